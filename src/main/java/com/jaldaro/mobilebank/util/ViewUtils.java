/*
 * Android view helpers: enabling or disabling a whole view tree, finding the Activity behind a
 * Context, showing the soft keyboard after a delay, and applying the theme's selectable-item
 * drawable.
 */
package com.jaldaro.mobilebank.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Recurses depth-first through every descendant of a ViewGroup; a null view is ignored.
     */
    public static void setViewEnabled(View aView, boolean aState) {
        if (aView != null) {
            aView.setEnabled(aState);

            if (aView instanceof ViewGroup) {
                final ViewGroup aGroup = (ViewGroup) aView;

                for (int lp = 0; lp < aGroup.getChildCount(); ++lp) {
                    setViewEnabled(aGroup.getChildAt(lp), aState);
                }
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity is found; returns
     * null for null input or for a context that is neither.
     */
    public static Activity contextToActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return contextToActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }
    /**
     * A new Timer is made for each call, and run cancels it so its thread ends after the single
     * task; aDelay is in milliseconds, and the task runs on the timer's thread, not the UI thread.
     */
    public static void showKeyboardDelayed(final Activity activity, long aDelay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(activity != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager)  activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }
                }
            }
        }, aDelay);
    }

    /**
     * Resolves the theme's selectableItemBackground attribute into a drawable, recycles the
     * TypedArray once the drawable has been read, and sets it as the layout's foreground.
     */
    public static void setRippleForeground(FrameLayout aLayout) {
        int[] attrs = new int[]{(android.R.attr.selectableItemBackground)};
        TypedArray typedArray = aLayout.getContext().obtainStyledAttributes(attrs);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        aLayout.setForeground(drawable);
    }

    /**
     * Same attribute lookup, but the drawable is set as the layout's background.
     */
    public static void setRippleBackground(LinearLayout aLayout) {
        int[] attrs = new int[]{(android.R.attr.selectableItemBackground)};
        TypedArray typedArray = aLayout.getContext().obtainStyledAttributes(attrs);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        aLayout.setBackgroundDrawable(drawable);
    }
}
