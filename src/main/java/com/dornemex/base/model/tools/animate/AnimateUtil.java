/*
 * Runs one-shot property animations that show or hide a view: an alpha fade, a layout-height
 * change and a vertical slide. Each short method forwards to its WithDuration twin with a fixed
 * length in milliseconds, 500 for fade and height and 600 for slide. That twin builds the
 * animator, attaches its listeners and starts it right away. The AnimateAction picks the direction
 * of the value range and, for height and slide, when visibility changes. No state is shared, and
 * every call creates its own animator.
 */
package com.dornemex.base.model.tools.animate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimateUtil {

    public static void fade(View view, AnimateAction action) {
        fadeWithDuration(view, action, 500);
    }

    public static void fadeWithDuration(final View view, AnimateAction action, int duration) {
        ObjectAnimator alpha;
        // HIDDEN runs alpha from 1 to 0. Any other value, null included, runs it from 0 to 1, and
        // the view's visibility is left as it is.
        if (action == AnimateAction.HIDDEN) {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        } else {
            alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        }
        alpha.setupStartValues();
        alpha.setDuration(duration);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
            }
        });
        alpha.start();
    }

    public static void animateHeight(View view, int height, AnimateAction action) {
        animateHeightWithDuration(view, height, action, 500);
    }

    public static void animateHeightWithDuration(final View view, final int height, final AnimateAction action, int duration) {
        ValueAnimator animator;
        int start = 0;
        int end = 0;
        // For HIDDEN the range becomes height down to 0, and otherwise it is 0 up to height. With
        // height 200, a hide gives ofInt(200, 0).
        if (action == AnimateAction.HIDDEN) {
            end = start;
            start = height;
        } else {
            end = height;
        }
        animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int mHeight = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the new height into the view's existing layout params, so the
                // view must already have them. requestLayout makes the parent measure again with
                // the new value.
                view.getLayoutParams().height = mHeight;
                view.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animeta) {
                // Visibility is set to VISIBLE for both actions, so a view that was GONE can grow
                // from 0.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (action == AnimateAction.HIDDEN) {
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    public static void slideVertical(View view, int height, AnimateAction action) {
        slideVerticalWithDuration(view, height, action, 600);
    }

    public static void slideVerticalWithDuration(final View view, int height, final AnimateAction action, int duration) {
        ObjectAnimator translation;
        if (action == AnimateAction.HIDDEN) {
            // Hiding moves the view up by height pixels from its place. Showing starts height
            // pixels above and ends at translation 0.
            translation = ObjectAnimator.ofFloat(view, "translationY", 0, -height);
        } else {
            translation = ObjectAnimator.ofFloat(view, "translationY", -height, 0);
        }
        translation.setDuration(duration);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible when a show starts and turns GONE only after a hide
                // ends, so it stays visible for the whole slide.
                if (action == AnimateAction.SHOW) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (action == AnimateAction.HIDDEN) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }
}
