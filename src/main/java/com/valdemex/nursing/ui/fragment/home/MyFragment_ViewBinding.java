/*
 * Connects MyFragment to its inflated layout. The constructor finds the required views by id,
 * stores four of them in the fragment's fields, and gives twelve views a click listener that
 * forwards each tap to target.onClick. Each clickable view is also kept in a field so that unbind
 * can remove its listener later. unbind clears the fragment's view fields and every listener, then
 * hands over to the base binding, and can run only once.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private MyFragment target;

    /**
     * Each of these holds one clickable view so unbind can detach its listener; they are non-null
     * only while bound.
     */
    private View viewCommonProblem;
    private View viewPersonalInfo;
    private View viewMyPoints;
    private View viewPointsMall;
    private View viewExitLogin;
    private View viewAfterSaleService;
    private View viewAboutUs;
    private View viewSoftwareUpgrade;
    private View viewFeedback;
    private View viewUserAgreement;
    private View viewUserInfo;
    private View viewLogOut;

    /**
     * Must run on the UI thread, and the base binding is set up first. The find calls throw when a
     * view is missing or has the wrong type, and the quoted text names the field or method that
     * needed it.
     */
    @UiThread
    public MyFragment_ViewBinding(MyFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvName'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        // rl_common_problem is both a field and a click target, so it is looked up once and then
        // cast, rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.rl_common_problem, "field 'rlCommonProblem' and method 'onClick'");
        target.rlCommonProblem = Utils.castView(view, R.id.rl_common_problem, "field 'rlCommonProblem'", RelativeLayout.class);
        viewCommonProblem = view;
        // Every listener calls the same target.onClick, which chooses the action by view id.
        // DebouncingOnClickListener ignores further clicks on any of these listeners until its
        // reset, posted to the main thread, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_personal_info and fl_user_info have no fragment field; only their view reference and
        // listener are kept here.
        view = Utils.findRequiredView(source, R.id.ll_personal_info, "method 'onClick'");
        viewPersonalInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_tv_my_points, "method 'onClick'");
        viewMyPoints = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_tv_points_mall, "method 'onClick'");
        viewPointsMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_btn_exit_login, "method 'onClick'");
        viewExitLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_after_sale_service, "method 'onClick'");
        viewAfterSaleService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_rl_about_as, "method 'onClick'");
        viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_software_upgrade, "method 'onClick'");
        viewSoftwareUpgrade = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onClick'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_user_info, "method 'onClick'");
        viewUserInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_log_out, "method 'onClick'");
        viewLogOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    /**
     * The target check makes a second call fail with IllegalStateException. The fragment's fields
     * are nulled first, then each stored view loses its listener so no later tap reaches the
     * fragment.
     */
    @Override
    public void unbind() {
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mIvAvatar = null;
        target.tvScore = null;
        target.rlCommonProblem = null;

        // A listener still attached here would keep the fragment reachable from the view and could
        // call onClick after unbinding.
        viewCommonProblem.setOnClickListener(null);
        viewCommonProblem = null;
        viewPersonalInfo.setOnClickListener(null);
        viewPersonalInfo = null;
        viewMyPoints.setOnClickListener(null);
        viewMyPoints = null;
        viewPointsMall.setOnClickListener(null);
        viewPointsMall = null;
        viewExitLogin.setOnClickListener(null);
        viewExitLogin = null;
        viewAfterSaleService.setOnClickListener(null);
        viewAfterSaleService = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
        viewSoftwareUpgrade.setOnClickListener(null);
        viewSoftwareUpgrade = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewUserInfo.setOnClickListener(null);
        viewUserInfo = null;
        viewLogOut.setOnClickListener(null);
        viewLogOut = null;

        // The base binding is released last, which is the reverse of the constructor, where it was
        // bound first.
        super.unbind();
    }
}
