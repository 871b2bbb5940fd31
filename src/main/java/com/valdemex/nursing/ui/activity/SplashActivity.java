/*
 * Runs the launch screen. If the user has not agreed yet, a privacy dialog that cannot be
 * cancelled is shown first. Once agreement is given, now or earlier, a video view is added and
 * SplashHandler posts message -1 after 500 ms to run initApp. initApp sets up networking,
 * Bluetooth and the server host, then posts SPLASH_INIT_COMPLETED, which updateUserSetting turns
 * into startVideoPlayback. A logged-in user moves to MainActivity after 2 s. Otherwise the bundled
 * video starts at 2 s, and either its end or the skip button opens the login screen. Message codes
 * 0, 1, 2 and -1 link these steps.
 */
package com.valdemex.nursing.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.core.app.ActivityOptionsCompat;

import com.valdemex.nursing.R;
import com.valdemex.nursing.ValdemexApp;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.AppConfig;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.network.ApiClientConfig;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.valdemex.nursing.ui.fragment.user.LoginFragment;
import com.valdemex.nursing.ui.widget._VideoView;
import com.dornemex.base.activity.CommonActivity;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.ConnectOptions;
import com.dornemex.bluetooth.ScanOptions;
import com.dornemex.bluetooth.UuidConfig;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.Utils;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends CommonActivity {

    @BindView(R.id.iv_bg)
    View ivBg;

    @BindView(R.id.splash_rl_root)
    FrameLayout splashRlRoot;


    @BindView(R.id.tv_skip)
    TextView tvSkip;
    /**
     * Set only by message 2 and cleared before any navigation, so onPause and onResume touch only
     * a video that has started.
     */
    private boolean videoPlaying;
    private _VideoView videoView;
    /**
     * Created together with the video view, in loadFragment or on agreement. It stays null while
     * the privacy dialog is open.
     */
    private SplashHandler handler;

    /**
     * Built only by showPrivacyDialog and dismissed in onDestroy if still showing.
     */
    private Dialog privacyDialog;
    private View privacyView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private TextView userAgreementView;
    private TextView privacyAgreementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void loadFragment() {
        // Launched again while the app is already running: just close this instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The agreed branch matches the agree button's action, so both paths start in the same
        // way.
        if (!SessionHelper.isAgreed()) {
            showPrivacyDialog();
        } else {
            // Index 0 places the video beneath the layout's other children, so the background
            // image and skip text draw over it.
            videoView = new _VideoView(Utils.getApp());
            splashRlRoot.addView(videoView, 0);
            handler = new SplashHandler(this);
            handler.sendEmptyMessageDelayed(-1, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog, detaching the video listeners and removing all pending messages
        // keep the activity from being used after destruction.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (videoView != null) {
            videoView.suspend();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            splashRlRoot.removeView(videoView);
            videoView = null;
        }
        if (handler != null) {
            // A null token removes every queued message and callback, including delayed codes 0, 1
            // and 2.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash cannot be left until navigation happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlaying)
            videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlaying)
            videoView.start();
    }

    /**
     * Does the same as message 1: stops the video and opens the login screen with a fade. The skip
     * text is made visible only once the video reports info.
     */
    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        videoPlaying = false;
        videoView.pause();
        videoView.stopPlayback();
        ActivityJumper.from(activity).setTargetClassWithExtra(LoginFragment.class).setOptions(ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)).start();
        activity.finish();
    }

    /**
     * Static, and holds the activity through a weak reference, so delayed messages do not keep it
     * alive. Messages that arrive after the activity is gone or finishing are dropped.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            switch (msg.what) {
                // Logged-in path: the video never gets a URI, so this stops an idle view and opens
                // MainActivity.
                case 0:
                    activity.videoPlaying = false;
                    activity.videoView.pause();
                    activity.videoView.stopPlayback();
                    MainActivity.start(activity);
                    activity.finish();
                    break;
                // Sent 50 ms after the video completes; it leads to the login screen.
                case 1:
                    activity.videoPlaying = false;
                    activity.videoView.pause();
                    activity.videoView.stopPlayback();
                    ActivityJumper.from(activity).setTargetClassWithExtra(LoginFragment.class)
                            .setOptions(ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out))
                            .start();
                    activity.finish();
                    break;
                // Sent 2 s after playback setup; it makes the video visible and starts it.
                case 2:
                    activity.videoView.setVisibility(View.VISIBLE);
                    activity.videoView.start();
                    activity.videoPlaying = true;
                    break;
                // Posted 500 ms after the video view is added. It runs initApp and then falls
                // through to the empty default.
                case -1:
                    initApp();
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing until agreement is stored, so no setup runs before consent. The completion
     * event is posted last, so its subscribers see host, Bluetooth and image paths already
     * configured.
     */
    public static void initApp() {
        if (!SessionHelper.isAgreed()) {
            return;
        }
        RequestManager.getInstance().setHost(new ApiClientConfig());

        RxJavaPlugins.setErrorHandler(LogUtils::e);

        configureBluetooth();

        RxJavaPlugins.setErrorHandler(LogUtils::e);

        initServerHost();
        ImageLoader.setBasePath(AppConfig.serverHost);
        EventBus.getDefault().post(new BusEvent<>(EventType.SPLASH_INIT_COMPLETED));
    }

    /**
     * The metadata lookup only decides whether the assignments run. If it throws
     * NameNotFoundException, the host fields keep their earlier values and the error is logged.
     * Otherwise the host saved under SERVER_HOST is used, falling back to formalServerHost, and it
     * is copied into BASE_URL, currentServerHost and serverHost.
     */
    private static void initServerHost() {
        Application app = Utils.getApp();
        try {
            app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            AppConfig.serverHost = AppConfig.formalServerHost;
            AppConfig.BASE_URL = AppConfig.currentServerHost = AppConfig.serverHost = SessionHelper.getString("SERVER_HOST", AppConfig.formalServerHost);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Scans use a 10_000 search timeout with both classic and BLE durations at 0. Connections use
     * a 5_000 short timeout, a 15_000 long timeout and one retry after 5_000. The UUID config sets
     * the device name plus the service, write and notify characteristics.
     */
    private static void configureBluetooth() {
        BleManager bleManager = BleManager.getInstance();
        bleManager.setScanOptions(ScanOptions.builder()
                .searchTimeout(10_000)
                .classicDuration(0)
                .bleDuration(0)
                .build());
        bleManager.setConnectOptions(ConnectOptions.builder()
                .shortTimeout(5 * 1_000)
                .longTimeout(15 * 1_000)
                .retryCount(1)
                .retryDelay(5 * 1_000)
                .build());
        bleManager.setUuidConfig(UuidConfig.builder()
                .deviceName("valdemex")
                .serviceUuid("0000ffb0-0000-1000-8000-00805f9b34fb")
                .writeUuid("0000ffb1-0000-1000-8000-00805f9b34fb")
                .notifyUuid("0000ffb2-0000-1000-8000-00805f9b34fb")
                .build());
    }

    /**
     * Delivered on the main thread; only SPLASH_INIT_COMPLETED starts playback, so video work
     * waits for initApp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserSetting(BusEvent event) {
        if (event.getEventType() == EventType.SPLASH_INIT_COMPLETED) {


            startVideoPlayback();
        }
    }

    /**
     * The info listener can be installed only once the player is prepared, so it is added from
     * onPrepared. For a logged-in user no URI is set, the view never prepares, and message 0 alone
     * decides what comes next.
     */
    private void startVideoPlayback() {

        boolean isLogin = SessionHelper.isLoggedIn();
        boolean isGugong = SessionHelper.isFlagSet("SP_KEY_IS_CONTAIN_GUGONG");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // 视频启播时placeholder要消失，显示正常的视频
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer player, int what, int extra) {

                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {


                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            ivBg.setVisibility(View.GONE);
                        }
                        // The skip text appears on any info event unless the stored flag is set.
                        if (!isGugong) {
                            tvSkip.setVisibility(View.VISIBLE);

                        }
                        // Returning true marks every info event as handled.
                        return true;
                    }
                });


            }
        });
        if (isLogin) {
            handler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            // Not logged in: the raw resource named splash plays full screen, and message 2 at 2 s
            // makes it visible and starts it.
            videoView.setNeedFullScreen(true);
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "//raw/" + "splash"));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    handler.sendEmptyMessageDelayed(1, 50L);
                }
            });
            handler.sendEmptyMessageDelayed(2, 2000L);
        }
    }

    /**
     * The dialog ignores both back and outside touches, so one of its two buttons must be pressed.
     * The two agreement links open WebFragment with type 4 and type 5.
     */
    private void showPrivacyDialog() {
        privacyDialog = new Dialog(activity, R.style.custom_dialog_style);
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyView = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
        privacyView.findViewById(R.id.privacy_content);
        disagreeButton = privacyView.findViewById(R.id.privacy_disagree);
        agreeButton = privacyView.findViewById(R.id.privacy_agree);
        userAgreementView = privacyView.findViewById(R.id.user_agreement);
        privacyAgreementView = privacyView.findViewById(R.id.privacy_agreement);
        privacyDialog.setContentView(privacyView);
        privacyDialog.show();
        userAgreementView.setOnClickListener(view -> ActivityJumper.from(activity).setTargetClassWithExtra(WebFragment.class).withInt("type", 4).start());

        privacyAgreementView.setOnClickListener(view -> ActivityJumper.from(activity).setTargetClassWithExtra(WebFragment.class).withInt("type", 5).start());


        // Disagreeing closes this activity through the app's closeActivity, and no setup runs.
        disagreeButton.setOnClickListener(view -> {
            privacyDialog.dismiss();
            ValdemexApp.getInstance().closeActivity(activity);
        });
        // Agreement is saved before setup, because initApp checks it again when message -1
        // arrives.
        agreeButton.setOnClickListener(view -> {
            SessionHelper.setAgreed(true);
            privacyDialog.dismiss();
            videoView = new _VideoView(Utils.getApp());
            splashRlRoot.addView(videoView, 0);
            handler = new SplashHandler(this);
            handler.sendEmptyMessageDelayed(-1, 500L);
        });

    }

}
