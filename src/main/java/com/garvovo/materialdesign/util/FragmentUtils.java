package com.garvovo.materialdesign.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;

/**
 * Fragment helpers: creation with arguments, request tags and guarded activity starts.
 */
public final class FragmentUtils {

    // Constants

    private static final String TAG = FragmentUtils.class.getSimpleName();

    // Constructors

    private FragmentUtils() {
    }

    // Public Methods

    @Nullable
    public static <T extends Fragment> T instantiate(@Nullable Class<T> clazz) {
        return instantiate(clazz, null);
    }

    /**
     * Creates a fragment of {@code clazz} with {@code args} (an empty bundle when null) as its
     * arguments. Returns null when clazz is null.
     */
    @Nullable
    public static <T extends Fragment> T instantiate(@Nullable Class<T> clazz, @Nullable Bundle args) {
        if (clazz == null) {
            return null;
        }

        final T fragment;
        try {
            fragment = clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + clazz.getName(), e);
        }
        fragment.setArguments((args != null) ? args : new Bundle());
        return fragment;
    }

    /**
     * Returns a tag that names {@code object} alone, for tagging the requests it starts.
     */
    @NonNull
    public static String newTag(@NonNull Object object) {
        Guard.notNull(object, "object == null");
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * Starts {@code intent} from {@code fragment}; an intent that no installed activity handles
     * is logged instead of thrown.
     */
    public static void startActivity(@NonNull Fragment fragment, @NonNull Intent intent) {
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, e);
        }
    }
}
