/*
 * Pairs a non-null model with a millisecond timestamp, taken from System.currentTimeMillis()
 * unless the caller supplies one.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

public class ModelHolder<T extends BaseModel> {

    // ------------------------------------------------------
    // Private Fields

    private final T mModel;
    private final long mTimestamp;

    // ------------------------------------------------------
    // Constructors

    public ModelHolder(T model) {
        this(model, System.currentTimeMillis());
    }

    public ModelHolder(T model, long timestamp) {
        // Rejecting null at construction means getModel never returns null.
        if (model == null) {
            throw new NullPointerException("Supplied model is null");
        }

        mModel = model;
        mTimestamp = timestamp;
    }

    // ------------------------------------------------------
    // Public Methods

    public T getModel() {
        return mModel;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    // ------------------------------------------------------
    // Public Methods

    @SuppressWarnings("unchecked")
    public <K extends T> ModelHolder<K> castToClass(Class<K> klass) {
        // Class.cast throws ClassCastException when the model is not an instance of klass. On
        // success, the new holder keeps the original timestamp instead of taking a new one, so
        // narrowing does not change the recorded age.
        K model = klass.cast(mModel);
        return new ModelHolder<K>(model, mTimestamp);
    }

}
