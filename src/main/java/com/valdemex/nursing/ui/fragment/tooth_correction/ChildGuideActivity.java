/*
 * Screen where a user picks the quadrant a brushing session starts from and switches voice
 * guidance for one device, looked up by the "macAddress" intent extra. initListeners reads the
 * device once, paints the music icon and highlights the stored quadrant. A tap on a quadrant or on
 * the music icon writes the new value into deviceInfo and posts UPDATE_BRUSHING_AREA on EventBus.
 * Both edits need binding state 4 and a live BLE connection; otherwise a dialog or a toast is
 * shown and nothing changes. A CHANGE_GUIDE_VOICE event syncs the voice flag from elsewhere, and
 * OPEN_BRUSHING_GUIDE replaces this screen with ChildrenActivity for the same device.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.base.activity.BaseActivity;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildGuideActivity extends BaseActivity {
    @BindView(R.id.iv_close_music)
    ImageView ivMusicClose;
    @BindView(R.id.tv_area_tip)
    TextView tvAreaTips;
    @BindView(R.id.iv_tooth_left_top)
    ImageView ivToothLeftTop;
    @BindView(R.id.iv_tooth_right_top)
    ImageView ivToothRightTop;
    @BindView(R.id.iv_tooth_left_bot)
    ImageView ivToothLeftBot;
    @BindView(R.id.iv_tooth_right_bot)
    ImageView ivToothRightBot;
    /**
     * Local copy of the device's voice flag. Taps flip it, the bus handler overwrites it, and a
     * tap writes it back to deviceInfo as 1 or 0.
     */
    private boolean voiceGuidanceOn;
    private Typeface typeface;
    /**
     * Set once in initListeners and read by every handler, so no handler may run before setup has
     * filled it.
     */
    private DeviceInfo deviceInfo;

    @Override
    protected void loadFragment() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_child_guide;
    }

    /**
     * Redraws all four quadrant images and sets the matching tip text. The chosen start quadrant
     * shows its washed image at full opacity, and the other three show the plain image at 0.6
     * alpha. Codes match the tap handler: 0 left-bottom, 1 right-bottom, 2 right-top, 3 left-top.
     * Any other value leaves the text and images unchanged.
     */
    private void showBrushingArea(int area) {
        switch (area) {
//                左下
            case 0:
                // Each case resets all four images, not only the new one, so the highlight of the
                // previously chosen quadrant is cleared.
                tvAreaTips.setText("您选择了左下区为起始位置\n        刷牙顺序为逆时针");
                ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt);
                ivToothLeftTop.setAlpha(0.6f);
                ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                ivToothLeftBot.setAlpha(1f);
                ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb);
                ivToothRightBot.setAlpha(0.6f);
                ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt);
                ivToothRightTop.setAlpha(0.6f);
                break;
//                右下
            case 1:
                tvAreaTips.setText("您选择了右下区为起始位置\n        刷牙顺序为逆时针");
                ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt);
                ivToothLeftTop.setAlpha(0.6f);
                ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb);
                ivToothLeftBot.setAlpha(0.6f);
                ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                ivToothRightBot.setAlpha(1f);
                ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt);
                ivToothRightTop.setAlpha(0.6f);
                break;
//                右上
            case 2:
                tvAreaTips.setText("您选择了右上区为起始位置\n        刷牙顺序为逆时针");
                ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt);
                ivToothLeftTop.setAlpha(0.6f);
                ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb);
                ivToothLeftBot.setAlpha(0.6f);
                ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb);
                ivToothRightBot.setAlpha(0.6f);
                ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                ivToothRightTop.setAlpha(1f);
                break;
//                左上
            case 3:
                tvAreaTips.setText("您选择了左上区为起始位置\n        刷牙顺序为逆时针");
                ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                ivToothLeftTop.setAlpha(1f);
                ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb);
                ivToothLeftBot.setAlpha(0.6f);
                ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb);
                ivToothRightBot.setAlpha(0.6f);
                ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt);
                ivToothRightTop.setAlpha(0.6f);
                break;
        }
    }

    /**
     * Only swaps the icon; callers store the flag themselves.
     */
    private void updateMusicIcon(boolean voiceGuidance) {
        if (voiceGuidance) ivMusicClose.setImageResource(R.mipmap.icon_music_open);
        else ivMusicClose.setImageResource(R.mipmap.icon_music_closed);
    }

    @Override
    protected void initListeners() {
        // The device is read from AppState here. The icon, the font and the highlighted quadrant
        // are all set up from it.
        deviceInfo = AppState.getInstance().findDeviceByMac(getIntent().getStringExtra("macAddress"));
        voiceGuidanceOn = deviceInfo.isVoiceGuidance();
        updateMusicIcon(voiceGuidanceOn);
        // The tip label is drawn in the zk.ttf font from the app's assets.
        typeface = Typeface.createFromAsset(activity.getAssets(), "zk.ttf");
        tvAreaTips.setTypeface(typeface);
        // Highlights the quadrant already stored on the device. For example, a stored 2 lights the
        // right-top image.
        showBrushingArea(deviceInfo.getBrushingArea());
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Events of any other type fall
     * through both branches and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent<Boolean> event) {
        if (event.getEventType() == EventType.CHANGE_GUIDE_VOICE) {
            // The field follows the new value, so the next music tap toggles from it.
            voiceGuidanceOn = event.getPayload().booleanValue();
            updateMusicIcon(voiceGuidanceOn);
        } else if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
                // Passes the same MAC to ChildrenActivity, then finishes, so this screen is not
                // left on the back stack.
                ActivityJumper.from(activity)
                        .withString("macAddress",deviceInfo.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class)
                        .start();
            activity.finish();
        }
    }

    /**
     * One handler serves all six bound views; the switch picks the branch by the tapped view's id.
     */
    @OnClick({R.id.iv_back, R.id.iv_close_music, R.id.iv_tooth_right_top, R.id.iv_tooth_left_top, R.id.iv_tooth_right_bot, R.id.iv_tooth_left_bot})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close_music:
                // Edits need binding state 4. Any other state shows the no-belong dialog and
                // changes nothing.
                if (deviceInfo.getBindingState() == 4) {
                    BleManager bleManager = BleManager.getInstance();
                    boolean isOpen = bleManager.getConnectionManager().isConnected(deviceInfo.getDeviceMac());
                    // When the device is not connected, a long toast is shown and the return skips
                    // the toggle. The flag, the icon and the device all stay as they were.
                    if (!isOpen) {
                        Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Steps run in order: flip the local flag, repaint the icon, store the flag on
                    // the device as 1 or 0, then post the event.
                    voiceGuidanceOn = !voiceGuidanceOn;
                    updateMusicIcon(voiceGuidanceOn);
                    deviceInfo.setIsVoiceGuidance(voiceGuidanceOn ? 1 : 0);
                    // The voice change is announced with the UPDATE_BRUSHING_AREA event type, the
                    // same one the quadrant taps post.
                    EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                } else
                    BrushingUtils.showNoBelongDialog(activity);
                break;
                // The four quadrant branches repeat the same checks and differ only in the stored
                // code: right-top 2, left-top 3, right-bottom 1, left-bottom 0.
                case R.id.iv_tooth_right_top:
                    if (deviceInfo.getBindingState() == 4) {
                        BleManager bleManager = BleManager.getInstance();
                        boolean isOpen = bleManager.getConnectionManager().isConnected(deviceInfo.getDeviceMac());
                        if (!isOpen) {
                            Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The area is stored on the device before the redraw and before the event
                        // is posted.
                        deviceInfo.setBrushingArea(2);
                        showBrushingArea(2);
                        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                    } else
                        BrushingUtils.showNoBelongDialog(activity);
                    break;
                case R.id.iv_tooth_left_top:
                    if (deviceInfo.getBindingState() == 4) {
                        BleManager bleManager = BleManager.getInstance();
                        boolean isOpen = bleManager.getConnectionManager().isConnected(deviceInfo.getDeviceMac());
                        if (!isOpen) {
                            Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                            return;
                        }
                        deviceInfo.setBrushingArea(3);
                        showBrushingArea(3);
                        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                    } else
                        BrushingUtils.showNoBelongDialog(activity);
                    break;
                case R.id.iv_tooth_right_bot:
                    if (deviceInfo.getBindingState() == 4) {
                        BleManager bleManager = BleManager.getInstance();
                        boolean isOpen = bleManager.getConnectionManager().isConnected(deviceInfo.getDeviceMac());
                        if (!isOpen) {
                            Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                            return;
                        }
                        deviceInfo.setBrushingArea(1);
                        showBrushingArea(1);
                        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                    } else
                        BrushingUtils.showNoBelongDialog(activity);
                    break;
                case R.id.iv_tooth_left_bot:
                    if (deviceInfo.getBindingState() == 4) {
                        BleManager bleManager = BleManager.getInstance();
                        boolean isOpen = bleManager.getConnectionManager().isConnected(deviceInfo.getDeviceMac());
                        if (!isOpen) {
                            Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                            return;
                        }
                        deviceInfo.setBrushingArea(0);
                        showBrushingArea(0);
                        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                    } else
                        BrushingUtils.showNoBelongDialog(activity);
                    break;
            // Back closes the screen without posting anything. Changes already made stay on
            // deviceInfo.
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
