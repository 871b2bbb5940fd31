/*
 * Builds a dropdown menu in a 160 dp wide PopupWindow whose rows are added at run time. Callers
 * construct it, then chain addItem calls that append icon-and-text rows into the inflated
 * container. It is then shown either 8 dp below an anchor or at the top of the anchor's window. A
 * row click runs that row's listener and then dismisses the popup.
 */
package com.valdemex.nursing.ui.dialog.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.dornemex.utilcode.util.ScreenUtils;

public class MorePopupWindow extends PopupWindow {
    private Context context;
    /**
     * anchorView stays null unless the two-argument constructor was used, and only showAtAnchor
     * reads it.
     */
    private View contentView,anchorView;
    private LinearLayout container;

    /**
     * Same setup as the anchored constructor but with no anchor. Show it with showDropDown or
     * showAtTop, not showAtAnchor.
     */
    public MorePopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = View.inflate(context, R.layout.more_popupwindow, null);
        container = contentView.findViewById(R.id.ll_container);
        setContentView(contentView);
        setHeight(ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        setWidth(ScreenUtils.dp2px(160));
        setOutsideTouchable(true);
    }


    public MorePopupWindow(Context context,View anchorView) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        contentView = View.inflate(context, R.layout.more_popupwindow, null);
        container = contentView.findViewById(R.id.ll_container);
        setContentView(contentView);
        setHeight(ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        setWidth(ScreenUtils.dp2px(160));
        setOutsideTouchable(true);
    }

    /**
     * Returns this so rows can be chained, and rows appear in call order. listener may be null, in
     * which case a tap only dismisses the popup.
     */
    public MorePopupWindow addItem(int icon, String text, MorePopupWindow.ItemClickListener listener) {
        if (contentView != null) {
            View itemView = View.inflate(context, R.layout.more_pop_item, null);
            ImageView itemIcon = itemView.findViewById(R.id.icon);
            TextView itemTitle = itemView.findViewById(R.id.text);
            View itemTopLine = itemView.findViewById(R.id.v_top_line);
            itemTitle.setText(text);
            itemIcon.setImageResource(icon);
            // The first row has nothing above it, so its top divider is hidden. Later rows keep
            // theirs as separators.
            if(container.getChildCount()==0){
                itemTopLine.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            });
            container.addView(itemView);
        }
        return this;
    }


    /**
     * Shows the popup 8 dp below the anchor given to the two-argument constructor. Without that
     * anchor it throws NullPointerException instead of showing.
     */
    public void showAtAnchor(){
        if(anchorView!=null){
            super.showAsDropDown(anchorView,0,ScreenUtils.dp2px(8));
        }else{
            throw new NullPointerException();
        }
    }

    /**
     * Same 8 dp downward offset as showAtAnchor, but the anchor is passed in for each call.
     */
    public void showDropDown(View anchor){
        super.showAsDropDown(anchor,0,ScreenUtils.dp2px(8));
    }

    /**
     * Places the popup against the top edge of the window that holds anchor. Here anchor supplies
     * only the window, not a position.
     */
    public void showAtTop(View anchor){
        super.showAtLocation(anchor, Gravity.TOP,0,0);
    }


    public interface ItemClickListener {
        void onClick(View v);
    }
}
