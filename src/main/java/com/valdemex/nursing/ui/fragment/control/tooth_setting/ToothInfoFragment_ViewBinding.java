/*
 * Binds the tooth-info fragment's views by id and wires its completed button, in the pattern of
 * Butter Knife generated bindings. The constructor first lets the base binding handle inherited
 * fields. It then looks up each required view in source, casts it and stores it on the fragment; a
 * missing id or a wrong view type raises an exception at bind time. The completed button is routed
 * through a debouncing listener to onViewClicked. unbind undoes all of this, clearing each field
 * and the listener before handing on to the base class, and may run only once.
 */
package com.valdemex.nursing.ui.fragment.control.tooth_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class ToothInfoFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private ToothInfoFragment target16;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View completeButton;

    @UiThread
    public ToothInfoFragment_ViewBinding(ToothInfoFragment target, View source) {
        // The base class binds its own fields first.
        super(target, source);
        this.target16 = target;

        target.rv_habit = Utils.findRequiredViewAsType(source, R.id.rv_habit, "field 'rv_habit'", RecyclerView.class);

        target.ivTooth1 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_1, "field 'ivTooth1'", ImageView.class);
        target.ivTooth2 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_2, "field 'ivTooth2'", ImageView.class);
        target.ivTooth3 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_3, "field 'ivTooth3'", ImageView.class);
        target.ivTooth4 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_4, "field 'ivTooth4'", ImageView.class);

        target.tvTooth1 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_1, "field 'tvTooth1'", TextView.class);
        target.tvTooth2 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_2, "field 'tvTooth2'", TextView.class);
        target.tvTooth3 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_3, "field 'tvTooth3'", TextView.class);
        target.tvTooth4 = Utils.findRequiredViewAsType(source, R.id.tv_tooth_4, "field 'tvTooth4'", TextView.class);

        target.ivToothColor0 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color0, "field 'ivToothColor0'", ImageView.class);
        target.ivToothColor1 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color1, "field 'ivToothColor1'", ImageView.class);
        target.ivToothColor2 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color2, "field 'ivToothColor2'", ImageView.class);
        target.ivToothColor3 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color3, "field 'ivToothColor3'", ImageView.class);
        target.ivToothColor4 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color4, "field 'ivToothColor4'", ImageView.class);
        target.ivToothColor5 = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color5, "field 'ivToothColor5'", ImageView.class);

        target.ivToothColor = Utils.findRequiredViewAsType(source, R.id.iv_tooth_color, "field 'ivToothColor'", ImageView.class);

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FlexLayout.class);

        // tv_completed has no field on the fragment; only its click is bound.
        View view = Utils.findRequiredView(source, R.id.tv_completed, "method 'onViewClicked'");
        completeButton = view;
        // Butter Knife's debouncing listener drops a rapid repeat click that arrives before the
        // first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ToothInfoFragment target = this.target16;
        // A second unbind fails at once instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target16 = null;

        target.rv_habit = null;

        target.ivTooth1 = null;
        target.ivTooth2 = null;
        target.ivTooth3 = null;
        target.ivTooth4 = null;

        target.tvTooth1 = null;
        target.tvTooth2 = null;
        target.tvTooth3 = null;
        target.tvTooth4 = null;

        target.ivToothColor0 = null;
        target.ivToothColor1 = null;
        target.ivToothColor2 = null;
        target.ivToothColor3 = null;
        target.ivToothColor4 = null;
        target.ivToothColor5 = null;

        target.ivToothColor = null;

        target.flContainer = null;

        // Removing the listener stops the button from holding the fragment through the anonymous
        // listener.
        completeButton.setOnClickListener(null);
        completeButton = null;

        // Base fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
