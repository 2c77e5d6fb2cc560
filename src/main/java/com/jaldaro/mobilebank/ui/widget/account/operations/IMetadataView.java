package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.view.View;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;

/**
 * A field of an operation form, filled by its metadata presenter (BaseDataPresenter).
 */
public interface IMetadataView<V extends View> {

    /**
     * The view to add to the form and to show, hide or enable.
     */
    V getAsView();

    void setRequired(boolean required);

    /**
     * While disabled, the field may lose an invalid mark but gets no new one.
     */
    void setInvalidMarkDisplayEnabled(boolean enable);

    boolean isComparatorModeEnabled();

    void setComparatorModeEnabled(boolean enabled);

    /**
     * The hint of the field's input type (good, bad, info...), or null.
     */
    void setStateHint(InputTypeModel.Hint hint);
}
