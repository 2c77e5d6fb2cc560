/*
 * Forwards a changed form value to an IMetadataController under a fixed path. Subclasses convert
 * the value to JSON. The refresh flag from the constructor and the light-refresh setter then
 * choose between a recalculation, a full refresh or a plain value update. Validity is reported to
 * the same controller under the same path.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata.listeners;

import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.google.gson.JsonElement;

public abstract class BaseMetadataValueChangedListener<T> implements IMetadataValidatingValueChangedListener<T> {
    protected IMetadataController mUpdateReceiver;
    protected final String mValuePath;
    protected final boolean mPerformRefresh;
    /**
     * Only read when mPerformRefresh is true; it then picks a recalculation over a full refresh.
     */
    private boolean mPerformLightRefresh = false;


    public BaseMetadataValueChangedListener(String valuePath, IMetadataController updateReceiver, boolean performRefresh) {
        mUpdateReceiver = updateReceiver;
        mValuePath = valuePath;
        mPerformRefresh = performRefresh;
    }

    public final void notifyIsInvalid() {
        mUpdateReceiver.notifyValueIncorrect(mValuePath);
    }

    public void notifyIsValid() {
        mUpdateReceiver.notifyValueCorrect(mValuePath);
    }

    public final void setUpdateReceiver(IMetadataController updateReceiver) {
        mUpdateReceiver = updateReceiver;
    }

    public final void setPerformLightRefresh(boolean performLightRefresh) {
        mPerformLightRefresh = performLightRefresh;
    }

    /**
     * By default every input is accepted and nothing is reported to the controller; the number
     * listeners override this.
     */
    public boolean validate(T input) {
        return true;
    }

    @Override
    public void onValueChanged(T value) {

        // With no receiver the change is dropped; setUpdateReceiver can attach one later.
        if (mUpdateReceiver != null) {
            JsonElement inputElement = convertInputToJsonElement(value);

            if (mPerformRefresh) {
                if (mPerformLightRefresh) {
                    mUpdateReceiver.triggerRecalculateWithField(mValuePath, inputElement);
                } else {
                    mUpdateReceiver.triggerRefreshWithField(mValuePath, inputElement);
                }
                // A refresh already carries the value, so updateValue is not called as well.
                return;
            }
            mUpdateReceiver.updateValue(mValuePath, inputElement);
        }
    }

    protected abstract JsonElement convertInputToJsonElement(T inputData);
}
