/*
 * Shows the signed-in user's profile page. The name, score and avatar come from the app-wide user
 * held by AppState. They are read in onStart and again whenever an UPDATE_USER_SETTING bus event
 * arrives. Taps on the bound rows all land in onClick, which either shows a coming-soon toast,
 * opens another screen, asks the presenter to check for updates, or opens one of two confirmation
 * dialogs. Logging out clears the session, opens login and finishes the host activity; deleting
 * the account goes through the presenter's logout call, whose success callback logoutSuccess does
 * the same steps.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.MePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.other.AfterServiceFragment;
import com.valdemex.nursing.ui.fragment.other.FeedbackFragment;
import com.valdemex.nursing.ui.fragment.other.PolicyFragment;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.valdemex.nursing.ui.fragment.user.LoginFragment;
import com.valdemex.nursing.ui.fragment.user.UserInfoFragment;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.dornemex.base.model.glide.ImageLoader;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.ClickUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 *
 */

public class MyFragment extends ValdemexBaseFragment<MePresenter> implements MePresenter.MeView {
    /**
     * The binding class fills in these views when the layout is bound and sets them back to null
     * on unbind, so they are only usable between those two points.
     */
    @BindView(R.id.tv_nickname)
    TextView mTvName;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rl_common_problem)
    RelativeLayout rlCommonProblem;

    /**
     * Latest copy of the current user, refreshed in onStart and on each UPDATE_USER_SETTING event;
     * the account-deletion dialog reads the phone number from here.
     */
    private UserBean userBean;

    /**
     * Created lazily by exitLogin and cleared in onDestroy; it holds the activity only through a
     * weak reference.
     */
    private LoginRedirectHandler myHandler;

    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleState(BusEvent event) {
        if (event.getEventType() == EventType.UPDATE_USER_SETTING) {
            userBean = AppState.getInstance().getUser();
            if (TextUtils.isEmpty(userBean.getNickName())) {
                mTvName.setText(TextUtils.isEmpty(userBean.getPhone()) ? userBean.getEmail() : userBean.getPhone());
            } else {
                mTvName.setText(userBean.getNickName());
            }
            tvScore.setText(String.format(mActivity.getString(R.string.score_num), userBean.getScore()));
            if (!TextUtils.isEmpty(userBean.getAvatar())) {
                ImageLoader.loadDefault(mActivity, mIvAvatar, userBean.getAvatar());
            }
        }
    }


    /**
     * This fragment is passed in as the presenter's view, so the presenter reports back through
     * MeView callbacks such as logoutSuccess.
     */
    @Override
    public MePresenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Reached after the account-deletion request, started from the rl_log_out dialog, succeeds.
     */
    @Override
    public void logoutSuccess() {
        Toast.makeText(mActivity, "账号注销成功", Toast.LENGTH_SHORT).show();
        // After a successful account deletion the session ends as on log out, so the next start
        // goes to login; the login screen opens and the hosting activity closes.
        SessionHelper.logout();
        ActivityJumper.from(mActivity).setTargetClassWithExtra(LoginFragment.class).start();
        mActivity.finish();
    }


    /**
     * Asks for confirmation before logging out. The dialog cannot be cancelled, so the user must
     * press a button. Only confirm clears the session, opens login with a fade animation and
     * finishes the activity.
     */
    private void exitLogin() {
        if (myHandler == null) {
            myHandler = new LoginRedirectHandler(mActivity);
        }
        // The wrapper has to exist before the dialog because setPositiveButton takes it. It is
        // bound to the dialog only after create() returns one.
        SafeDialogClickListener confirmListener = SafeDialogClickListener.wrap((dlg, which) -> {
            SessionHelper.logout();
            ActivityJumper.from(mActivity).setTargetClassWithExtra(LoginFragment.class).setOptions(
                    ActivityOptionsCompat.makeCustomAnimation(mActivity, android.R.anim.fade_in, android.R.anim.fade_out)
            ).start();
            // The dialog is dismissed before finish() so it is not left attached to a finishing
            // activity.
            dlg.dismiss();
            mActivity.finish();
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(mActivity.getString(R.string.confirm_exit_login))
                .setNegativeButton(mActivity.getString(R.string.cancel), (dlg, which) -> dlg.dismiss())
                .setPositiveButton(mActivity.getString(R.string.confirm), confirmListener)
                .create();
        confirmListener.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * Being static and holding a WeakReference, a pending message does not keep the activity
     * reachable after it is gone.
     */
    private static class LoginRedirectHandler extends Handler {
        private WeakReference<Activity> activityRef;

        LoginRedirectHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A cleared reference or a finishing activity drops the message, so no navigation
            // starts from an activity that is closing. Only what == 0 has an action, and it
            // repeats the confirm button's logout and fade-to-login steps.
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (message.what) {
                    case 0:
                        SessionHelper.logout();
                        ActivityJumper.from(activity).setTargetClassWithExtra(LoginFragment.class).setOptions(
                                ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
                        ).start();
                        activity.finish();
                        break;
                }
            }
        }
    }

    /**
     * Every bound row routes here. A click that ClickUtils.isValidClick rejects is ignored. Ids
     * not listed in the switch go to the base class.
     */
    @Override
    @OnClick({R.id.me_tv_my_points, R.id.me_tv_points_mall, R.id.me_btn_exit_login,
            R.id.rl_after_sale_service, R.id.me_rl_about_as, R.id.rl_software_upgrade, R.id.rl_feedback,
            R.id.rl_user_agreement, R.id.ll_personal_info, R.id.fl_user_info, R.id.rl_log_out, R.id.rl_common_problem})
    public void onClick(View view) {
        if (ClickUtils.isValidClick(view)) {
            switch (view.getId()) {
                case R.id.me_tv_my_points: // 我的积分
                    Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                    break;
                case R.id.me_tv_points_mall: // 积分商城
                    Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                    break;
                case R.id.me_btn_exit_login: // 退出登录
                    exitLogin();
                    break;
                case R.id.rl_after_sale_service: // 售后服务
                    ActivityJumper.from(mActivity).setTargetClassWithExtra(AfterServiceFragment.class).start();
                    break;
                case R.id.me_rl_about_as:// 关于我们
                    // Opens the web screen with the int extra "type" set to 1.
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(WebFragment.class)
                            .withInt("type", 1).start();
                    break;
                case R.id.rl_software_upgrade:// 检查更新
                    mvpPresenter.checkUpdate();
                    break;
                case R.id.rl_feedback:// 投诉与反馈
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(FeedbackFragment.class).start();
                    break;
                case R.id.rl_user_agreement:// 用户隐私协议
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(PolicyFragment.class).start();
                    break;
                // The header frame and the personal info row both open the same user info screen.
                case R.id.fl_user_info:
                case R.id.ll_personal_info:
                    ActivityJumper.from(this.mActivity).setTargetClassWithExtra(UserInfoFragment.class).start();
                    break;
                case R.id.rl_common_problem: // 常见问题
                    Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                    break;
                case R.id.rl_log_out: // 注销账号
                    // Account deletion uses a full-screen custom dialog instead of an AlertDialog.
                    // Because touches outside are ignored, only its two buttons close it.
                    final Dialog d = new Dialog(mActivity, R.style.DialogTheme);
                    View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_logout, null, false);
                    d.setContentView(dialogView);
                    Window window = d.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes first, then the presenter is asked to delete the
                            // account for the cached user's phone; on success logoutSuccess runs.
                            d.dismiss();
                            mvpPresenter.logout(userBean.getPhone());
                        }
                    });
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                    break;
                default:
                    super.onClick(view);
                    break;
            }
        }
    }

    /**
     * Removes any queued messages so none is handled after the fragment is gone. The field is then
     * cleared so a later exitLogin builds a new handler.
     */
    @Override
    public void onDestroy() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes the header each time the fragment starts. Unlike handleState, an empty nickname
     * falls back only to the phone, and the score is turned into a string before formatting. The
     * default avatar image is passed for both image arguments, and with no URL nothing is loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        userBean = AppState.getInstance().getUser();
        String avatarImg = userBean.getAvatar();
        String nickName = userBean.getNickName();
        String phone = userBean.getPhone();
        if (!TextUtils.isEmpty(nickName)) {
            mTvName.setText(nickName);
        } else {
            mTvName.setText(phone);
        }
        tvScore.setText(String.format(mActivity.getString(R.string.score_num), userBean.getScore() + ""));
        if (!TextUtils.isEmpty(avatarImg)) {
            ImageLoader.loadWithPlaceholder(mActivity, mIvAvatar, avatarImg, R.mipmap.ic_me_avatar_default, R.mipmap.ic_me_avatar_default);
        }
    }
}
