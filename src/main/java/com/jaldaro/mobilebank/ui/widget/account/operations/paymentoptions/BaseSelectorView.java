/*
 * Base for metadata item views that let the user pick one of several available values. It holds a
 * single selection listener, which subclasses read through getListener and call when the user
 * picks a value. Subclasses load the choices through setItems.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.util.AttributeSet;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataItemView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.List;

public abstract class BaseSelectorView extends MetadataItemView {

    //region Fields

    private IMetadataValueChangedListener<AvailableValueModel> mListener;

    //endregion


    //region Constructors

    public BaseSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSelectorView(Context context) {
        super(context);
    }

    //endregion


    //region Methods

    public void setOnSelectedListener(IMetadataValueChangedListener<AvailableValueModel> listener) {
        // Replaces any earlier listener; getListener returns whatever was set last, including
        // null.
        mListener = listener;
    }

    /**
     * startPosition is the index of the preselected item; CaptionPaymentToolView treats a negative
     * value as no preselection.
     */
    public abstract void setItems(List<AvailableValueModel> items, CharSequence groupCaption, int startPosition);

    /**
     * Final, so subclasses always see the listener given to setOnSelectedListener.
     */
    protected final IMetadataValueChangedListener<AvailableValueModel> getListener() {
        return mListener;
    }

    //endregion

}
