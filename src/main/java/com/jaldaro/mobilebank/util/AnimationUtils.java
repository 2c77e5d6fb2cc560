package com.jaldaro.mobilebank.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Show and hide a view by growing or shrinking its height together with a fade, so the views below
 * it slide instead of jumping.
 */
public final class AnimationUtils {

    private static final Map<View, Animator> COLLAPSING = new WeakHashMap<>();

    // Constructors

    private AnimationUtils() {
        // Do nothing
    }

    // Public methods

    /**
     * Makes the view visible: its height grows from 0 to its measured height over sizeDuration ms
     * while it fades in over fadeDuration ms. A view already shown is left as it is.
     */
    public static void expandWithFade(final View view, int sizeDuration, int fadeDuration) {
        final Animator running = COLLAPSING.remove(view);
        if (running != null) {
            running.removeAllListeners();
            running.cancel();
        }
        if (running == null && view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
            return;
        }

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                ((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(heightAnimator(view, 0, targetHeight, sizeDuration),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(fadeDuration));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view follows its content again once shown.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        set.start();
    }

    /**
     * Hides the view: it fades out over fadeDuration ms while its height shrinks to 0 over
     * sizeDuration ms; it ends GONE with its layout height restored.
     */
    public static void collapseWithFade(final View view, int sizeDuration, int fadeDuration) {
        if (view.getVisibility() == View.GONE) {
            return;
        }

        final int initialHeight = view.getHeight();

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(heightAnimator(view, initialHeight, 0, sizeDuration),
                ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(fadeDuration));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                COLLAPSING.remove(view);
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        COLLAPSING.put(view, set);
        set.start();
    }

    // Private methods

    private static ValueAnimator heightAnimator(final View view, int from, int to, int duration) {
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            view.requestLayout();
        });
        return animator;
    }
}
