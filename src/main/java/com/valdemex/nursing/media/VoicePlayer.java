/*
 * Plays one raw audio clip at a time through a single shared MediaPlayer and reports when it
 * finishes. play and playWithVoice store the device address, clip and listener, then prepareMedia
 * replaces the previous player and startPlayback sets the volume before starting. A clip is muted
 * rather than skipped when the device record is missing, its voice guidance is off, or the caller
 * disabled voice, so its completion callback still fires and callers' timing chains keep running.
 */
package com.valdemex.nursing.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.utilcode.util.Utils;

public class VoicePlayer {

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private AudioManager audioManager;
    private int duration;
    private int resourceId;
    private OnCompletedListener completionListener;
    private String deviceMac;
    private boolean voiceEnabled = true;

    private static class VoicePlayerHolder {
        static final VoicePlayer instance = new VoicePlayer();
    }

    public static VoicePlayer getInstance() {
        return VoicePlayerHolder.instance;
    }

    /**
     * Any earlier player is released before the next is created, so only one clip plays at a time.
     */
    private void prepareMedia() {
        if (mediaPlayer != null)
            mediaPlayer.release();

        mediaPlayer = MediaPlayer.create(Utils.getApp(), resourceId);
        duration = mediaPlayer.getDuration();

        // The listener field is read when playback ends, so release() clearing it suppresses the
        // callback.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null)
                completionListener.onCompleted();
        });
        prepared = true;
    }

    public void mute() {
        if (!prepared) return;

        if (mediaPlayer != null)
            mediaPlayer.setVolume(0f, 0f);
    }

    public int getDuration2() {
        return duration;
    }

    public int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void unmute() {
        if (!prepared) return;

        if (audioManager == null)
            audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);

        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void startPlayback() {
        DeviceInfo bindDeviceDetail = AppState.getInstance().findDeviceByMac(deviceMac);
        if (bindDeviceDetail == null || !bindDeviceDetail.isVoiceGuidance() ||
                !voiceEnabled)
            mute();
        else
            unmute();

        mediaPlayer.start();
    }

    public void play(String deviceMac, int audioResId, OnCompletedListener listener) {
        // Reset so a muted playWithVoice call does not carry over to this one.
        voiceEnabled = true;
        this.deviceMac = deviceMac;
        this.resourceId = audioResId;
        this.completionListener = listener;
        prepareMedia();
        startPlayback();
    }

    public void playWithVoice(boolean voiceEnabled, String deviceMac, int audioResId, OnCompletedListener listener) {
        this.voiceEnabled = voiceEnabled;
        this.deviceMac = deviceMac;
        this.resourceId = audioResId;
        this.completionListener = listener;
        prepareMedia();
        startPlayback();
    }

    public void release() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        completionListener = null;
        // With prepared false, mute and unmute do nothing until the next play.
        prepared = false;
    }

    private VoicePlayer() {
    }

    public interface OnCompletedListener {
        void onCompleted();
    }
}
