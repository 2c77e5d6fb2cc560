package com.garvovo.androidcommons.data.model;

/**
 * An object that can tell whether its state is valid.
 */
public interface Validatable {

    boolean isValid();
}
