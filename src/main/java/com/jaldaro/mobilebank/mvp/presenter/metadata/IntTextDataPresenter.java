/*
 * Shows an integer field in an edit view. The view is filled from the controller's stored value,
 * or the model default when there is none, and input is limited to digits with no fraction. Typing
 * is handled by an IntEditTextChangedListener bounded by the model's min and max.
 * Integer.MIN_VALUE serves as the "no value" marker, and the base class fillView runs last.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.BaseMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IntEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionEditView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

public class IntTextDataPresenter extends BaseTextDataPresenter {

    public IntTextDataPresenter(MetadataModel model, String itemPath, IMetadataController controller) {
        super(model, itemPath, controller);
    }

    @Override
    protected BaseMetadataEditView makeView(Context context) {
        return CaptionEditView.newView(context);
    }

    @Override
    protected void fillView(BaseMetadataEditView view) {
        // Because Integer.MIN_VALUE is the marker, a stored value that really equals
        // Integer.MIN_VALUE is treated as absent, and the default replaces it.
        int iVal = JsonElementValueConverter.toInt(getController().getElement(getItemPath()), Integer.MIN_VALUE);
        int defVal = JsonElementValueConverter.toInt(getMetadataModel().getDefaultValue(), Integer.MIN_VALUE);
        iVal = iVal == Integer.MIN_VALUE ? defVal : iVal;

        fillCaptionDescriptionError(view);

        // Unlike the float presenter, this checks the type before casting, so any other view only
        // gets its caption filled.
        if (view instanceof CaptionEditView) {
            CaptionEditView realView = (CaptionEditView) view;
            if (iVal != Integer.MIN_VALUE) {
                realView.setText(Integer.toString(iVal));
            }
            // A scale of 0 allows no fraction digits.
            realView.enableNumbersOnly(0);
        }

        super.fillView(view);
    }

    @Override
    protected BaseMetadataValueChangedListener<CharSequence> createListener(MetadataModel metadataModel) {
        // Absent bounds widen to the full int range.
        int minInt = JsonElementValueConverter.toInt(getMetadataModel().getMin(), Integer.MIN_VALUE);
        int maxInt = JsonElementValueConverter.toInt(getMetadataModel().getMax(), Integer.MAX_VALUE);
        return new IntEditTextChangedListener(getItemPath(),
                getController(), getMetadataModel().isRefreshOnChange(), minInt, maxInt);
    }

    @Override
    protected CharSequence getDefaultValueAsString() {
        int defVal = JsonElementValueConverter.toInt(getMetadataModel().getDefaultValue(),
                Integer.MIN_VALUE);
        // Example: default 5 gives "5", and a missing or unconvertible default gives an empty
        // string.
        return defVal == Integer.MIN_VALUE ? "" : Integer.toString(defVal);
    }

}
