package com.garvovo.materialdesign.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvovo.androidcommons.diagnostics.Guard;

/**
 * Maps an annotated class X to the class X_ that the annotation processor generated for it.
 */
public final class ClassUtils {

    // Constants

    private static final String GENERATED_CLASS_SUFFIX = "_";

    // Constructors

    private ClassUtils() {
    }

    // Public Methods

    /**
     * Returns the generated class of {@code clazz}; throws IllegalArgumentException when none exists.
     */
    @NonNull
    public static <T> Class<T> getGeneratedClass(@NonNull Class<?> clazz) {
        Guard.notNull(clazz, "clazz == null");

        final Class<T> generated = nullSafeGeneratedClass(clazz);
        if (generated == null) {
            throw new IllegalArgumentException("No generated class for " + clazz.getName());
        }
        return generated;
    }

    /**
     * Returns the generated class of {@code clazz}, or null when clazz is null or has no generated class.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> Class<T> nullSafeGeneratedClass(@Nullable Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        try {
            return (Class<T>) Class.forName(clazz.getName() + GENERATED_CLASS_SUFFIX, true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
