/*
 * Drives the spoken brushing guide: it picks a morning, noon or night greeting by the hour,
 * announces the current mouth area, then plays three timed cues across that area's quarter of the
 * session. Each clip's completion callback from VoicePlayer feeds back into playSegment, which
 * picks the next step from the finished clip's resource id. The main-thread handler fires the
 * second and third cues after delayMs. The single instance keeps device address, area, period and
 * timing between calls, so setupWithMinutes or setupWithSeconds must run before any prompt, and
 * stop cancels pending cues and releases the player.
 */
package com.valdemex.nursing.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.base.date.DateUtils;
import com.dornemex.utilcode.util.LogUtils;

/**
 * Brushing reminder
 */
public class BrushTimer {

    /**
     * Area being guided, 0 to 3; playSegment overwrites it, and completion callbacks read it when
     * they fire, so they continue with the latest area rather than the one current when the clip
     * started.
     */
    private int partIndex = 0;
    /**
     * Each area's share of the session in ms, e.g. setupWithSeconds(mac, 0, 120) gives 120000 / 4
     * = 30000.
     */
    private int quarterMs;

    private long delayMs;
    /**
     * When the current area announcement started, so the cue spacing can subtract the
     * announcement's own length.
     */
    private long lastTimeMillis;
    private int durationMs;
    /**
     * Resource id of the chosen greeting clip, 0 until one is chosen; restartArea replays from it.
     */
    private int period;

    private String deviceMac;

    private static class BrushTimerHolder {
        static final BrushTimer instance = new BrushTimer();
    }

    public static BrushTimer getInstance() {
        return BrushTimerHolder.instance;
    }

    /**
     * Queued cues are cancelled first so cues from the previous area can't fire during the new
     * one; the stored period sends playSegment down its announcement branch.
     */
    public void restartArea(int areaIndex) {
        handler.removeCallbacksAndMessages(null);
        playSegment(period, areaIndex);
    }

    public void playPrompt(int promptResId, int currAreaIndex) {
        switch (promptResId) {
            case R.raw.morning:
            case R.raw.noon:
            case R.raw.night:
                period = promptResId;

                handler.removeCallbacksAndMessages(null);

                playSegment(promptResId, currAreaIndex);
                break;
            default:
                // Any other clip only refreshes period from the hour (0–11 morning, 12–16 noon,
                // 17–23 night), then plays the clip unless it is -1.
                int currentHour24 = DateUtils.getCurrentHour24();
                if (currentHour24 < 12 && currentHour24 >= 0) {
                    period = R.raw.morning;
                } else if (currentHour24 < 17 && currentHour24 >= 12) {
                    period = R.raw.noon;
                } else if (currentHour24 < 24 && currentHour24 >= 17) {
                    period = R.raw.night;
                }

                if (promptResId != -1) {
                    // Spreads the quarter, less 5500 ms, over three gaps: quarterMs 30000 gives
                    // 24500 / 3 = 8166 by integer division. The message's what is the clip id, so
                    // the handler only continues for brush_area_1 or brush_area_2.
                    delayMs = (quarterMs - 5500) / 3;
                    handler.sendEmptyMessageDelayed(promptResId, delayMs);
                    playAudio(promptResId);
                }
                break;
        }
        LogUtils.d("playId-->" + promptResId + " currAreaIndex-->" + currAreaIndex);
    }

    public void setupWithMinutes(String deviceMac, int areaIndex, int minutes) {
        this.partIndex = areaIndex;
        this.deviceMac = deviceMac;
        durationMs = BrushingUtils.toDeviceCode(minutes) * 60 * 1000;
        quarterMs = durationMs / 4;
    }

    public void setupWithSeconds(String deviceMac, int areaIndex, int seconds) {
        this.partIndex = areaIndex;
        this.deviceMac = deviceMac;
        durationMs = seconds * 1000;
        quarterMs = durationMs / 4;
    }

    /**
     * A greeting leads to the announcement for areaIndex, an announcement leads to the cues, and
     * any other id ends the chain here.
     */
    private void playSegment(int promptResId, int areaIndex) {
        partIndex = areaIndex;

        if (promptResId == R.raw.morning || promptResId == R.raw.noon || promptResId == R.raw.night) {
            DeviceInfo deviceInfo = AppState.getInstance()
                    .findDeviceByMac(deviceMac);
            // Without a device record nothing plays and no callback follows, so guidance stops
            // without notice.
            if (deviceInfo == null) {
                return;
            }
            // Indexes outside 0 to 3 play nothing and end the chain.
            switch (areaIndex) {
                case 0:
                    lastTimeMillis = System.currentTimeMillis();
                    playAudioWithReminder(R.raw.left_down, deviceInfo.isPartitionReminder());
                    break;
                case 1:
                    lastTimeMillis = System.currentTimeMillis();
                    playAudioWithReminder(R.raw.right_down, deviceInfo.isPartitionReminder());
                    break;
                case 2:
                    lastTimeMillis = System.currentTimeMillis();
                    playAudioWithReminder(R.raw.right_top, deviceInfo.isPartitionReminder());
                    break;
                case 3:
                    lastTimeMillis = System.currentTimeMillis();
                    playAudioWithReminder(R.raw.left_top, deviceInfo.isPartitionReminder());
                    break;
                default:
                    break;
            }
        } else if (promptResId == R.raw.left_down || promptResId == R.raw.right_down || promptResId == R.raw.right_top || promptResId == R.raw.left_top) {
            // Splits what is left of the quarter, less 3000 ms, into three gaps: quarterMs 30000
            // and a 2000 ms announcement give (30000 - 3000 - 2000) / 3 = 8333, so cues play now,
            // at 8333 ms and at 16666 ms.
            delayMs = (quarterMs - 3000 - (System.currentTimeMillis() - lastTimeMillis)) / 3;
            handler.sendEmptyMessageDelayed(R.raw.brush_area_1, delayMs);
            playAudio(R.raw.brush_area_1);
        }
    }

    /**
     * brush_area_1 queues brush_area_2 one delayMs later; brush_area_2 plays the last cue and
     * queues nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case R.raw.brush_area_1:
                    handler.sendEmptyMessageDelayed(R.raw.brush_area_2, delayMs);
                    playAudio(R.raw.brush_area_2);
                    break;
                case R.raw.brush_area_2:
                    playAudio(R.raw.brush_area_3);
                    break;
            }
        }
    };

    private BrushTimer() {
    }

    /**
     * The finished clip is routed back into playSegment with the area current at completion time.
     */
    public void playAudio(int resId) {
        VoicePlayer.getInstance().play(deviceMac, resId, () -> {
            BrushTimer.this.playSegment(resId, partIndex);
        });
    }

    public void playAudioWithReminder(int resId, boolean voiceReminder) {
        VoicePlayer.getInstance().playWithVoice(voiceReminder, deviceMac, resId, () -> {
            BrushTimer.this.playSegment(resId, partIndex);
        });
    }

    public void playCurrentPeriod() {
        int currentHour24 = DateUtils.getCurrentHour24();
        if (currentHour24 < 12 && currentHour24 >= 0) {
            period = R.raw.morning;
        } else if (currentHour24 < 17 && currentHour24 >= 12) {
            period = R.raw.noon;
        } else if (currentHour24 < 24 && currentHour24 >= 17) {
            period = R.raw.night;
        }
        // The hour checks cover 0–23; this guard skips playback if period was never set.
        if (period != 0)
            VoicePlayer.getInstance()
                    .play(deviceMac, period, () -> {
                        // Goes through restartArea so leftover cues are cancelled before the area
                        // is announced again.
                        BrushTimer.getInstance().restartArea(partIndex);
                    });
    }

    public void stop() {
        // Messages are cleared before the player is released so no queued cue starts another clip
        // after stop.
        handler.removeCallbacksAndMessages(null);
        VoicePlayer.getInstance().release();
    }
}
