/*
 * Links each view field of RecordDetailFragment to the view with the matching id in the inflated
 * layout, and clears those links again. The constructor runs the base binding first and then looks
 * up every required view, failing if one is absent or of another type. unbind nulls the same
 * fields and then calls the base unbind. The ids here must stay in step with the @BindView ids in
 * the fragment.
 */
package com.valdemex.nursing.ui.fragment.control.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseFragment_ViewBinding;

public class RecordDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private RecordDetailFragment fragment;

    @UiThread
    public RecordDetailFragment_ViewBinding(RecordDetailFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        // The text argument names the field in the error raised when the view is missing.
        fragment.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        fragment.itvBrushingProposal = Utils.findRequiredViewAsType(source, R.id.itv_brushing_proposal, "field 'itvBrushingProposal'", TextView.class);
        fragment.ivBrushTopRight = Utils.findRequiredViewAsType(source, R.id.iv_brush_top_right, "field 'ivBrushTopRight'", ImageView.class);
        fragment.ivBrushTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_brush_top_left, "field 'ivBrushTopLeft'", ImageView.class);
        fragment.ivBrushBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_brush_bottom_right, "field 'ivBrushBottomRight'", ImageView.class);
        fragment.ivBrushBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_brush_bottom_left, "field 'ivBrushBottomLeft'", ImageView.class);
        fragment.itvBrushScore = Utils.findRequiredViewAsType(source, R.id.itv_brush_score, "field 'itvBrushScore'", TextView.class);
        fragment.itvBrushDuration = Utils.findRequiredViewAsType(source, R.id.itv_brush_duration, "field 'itvBrushDuration'", TextView.class);
        fragment.itvBrushScore2 = Utils.findRequiredViewAsType(source, R.id.itv_brush_score2, "field 'itvBrushScore2'", TextView.class);
        fragment.tvBrushingResult = Utils.findRequiredViewAsType(source, R.id.tv_brushing_result, "field 'tvBrushingResult'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordDetailFragment _this = this.fragment;
        if (_this == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that any later unbind call throws instead of running twice.
            this.fragment = null;
            _this.tvDate = null;
            _this.itvBrushingProposal = null;
            _this.ivBrushTopRight = null;
            _this.ivBrushTopLeft = null;
            _this.ivBrushBottomRight = null;
            _this.ivBrushBottomLeft = null;
            _this.itvBrushScore = null;
            _this.itvBrushDuration = null;
            _this.itvBrushScore2 = null;
            _this.tvBrushingResult = null;
            // Base bindings are released only after this class's own fields.
            super.unbind();
        }
    }
}
