package com.garvovo.materialdesign.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity helpers: starting an activity from any context and hiding the soft keyboard.
 */
public final class ActivityUtils {

    // Constructors

    private ActivityUtils() {
    }

    // Public Methods

    /**
     * Starts {@code intent}; from a context that is not an activity it starts in a new task.
     */
    public static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideSoftKeyboard(@Nullable Activity activity) {
        hideSoftKeyboard(activity, false);
    }

    /**
     * Hides the soft keyboard of {@code activity}'s window; with {@code clearFocus} the focused
     * view also loses focus.
     */
    public static void hideSoftKeyboard(@Nullable Activity activity, boolean clearFocus) {
        if (activity == null) {
            return;
        }

        final View focusedView = activity.getCurrentFocus();
        final View view = (focusedView != null) ? focusedView : activity.getWindow().getDecorView();

        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (clearFocus && (focusedView != null)) {
            focusedView.clearFocus();
        }
    }
}
