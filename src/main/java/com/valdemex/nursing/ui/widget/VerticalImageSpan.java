/*
 * An ImageSpan that centres its drawable vertically in the line. getSize reports the drawable's
 * width and rewrites the font metrics around the drawable's middle, so the line height matches the
 * image. draw translates the canvas so the drawable sits midway between the line's top and bottom.
 */
package com.valdemex.nursing.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class VerticalImageSpan extends ImageSpan{

    public VerticalImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top,
                     int y, int bottom, Paint paint) {
        // The drawable's bounds must already be set, and its height is read as bounds.bottom,
        // which assumes a top of 0.
        Drawable b = getDrawable();
        canvas.save();
        //获取图片高度
        int drawableHeight = b.getBounds().bottom;

        int textHeight = bottom - top;
        //行内垂直居中：top 加上 (行高 - 图片高度) 的一半 就是图片所在的位置

        int transY = (textHeight - drawableHeight) / 2+top;

        // save and restore keep this translation from affecting whatever is drawn after the span.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //文字总高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            //drawable高度
            int drHeight = rect.bottom - rect.top;
            /**
             * 以图片高度的一半为中心，上下各扩展四分之一的文字高度
             */

            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's width is the drawable's right bound.
        return rect.right;
    }
}
