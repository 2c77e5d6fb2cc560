/*
 * Shows a decimal number field in a CaptionEditView. The view is filled with the controller's
 * stored value, or the model default when there is none, formatted to the model's scale. Typing is
 * handled by a DecimalEditTextChangedListener bounded by the model's min and max. Float.NaN marks
 * "no value" throughout, and the base class fillView runs only after the text and input mode are
 * set.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.BaseMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.DecimalEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionEditView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.text.DecimalFormat;

public class FloatTextDataPresenter extends BaseTextDataPresenter {

    /**
     * Used for formatting whenever the model scale is negative.
     */
    private static final int DEFAULT_SCALE = 3;

    public FloatTextDataPresenter(MetadataModel model, String itemPath, IMetadataController controller) {
        super(model, itemPath, controller);
    }

    @Override
    protected BaseMetadataEditView makeView(Context context) {
        return CaptionEditView.newView(context);
    }

    @Override
    protected void fillView(BaseMetadataEditView view) {
        // NaN is the fallback, so a missing or unconvertible stored value is replaced by the
        // default on the next line.
        float fValue = JsonElementValueConverter.toFloat(getController().getElement(getItemPath()), Float.NaN);
        float defValue = JsonElementValueConverter.toFloat(getMetadataModel().getDefaultValue(), Float.NaN);
        fValue = Float.isNaN(fValue) ? defValue : fValue;

        CaptionEditView realView = (CaptionEditView) view;
        fillCaptionDescriptionError(realView);

        // With neither a stored value nor a default, no text is set.
        if (!Float.isNaN(fValue)) {
            realView.setText(formatDecimal(fValue, getMetadataModel().getScale()));
        }
        // The raw model scale goes to enableNumbersOnly, so a negative scale is not replaced by
        // DEFAULT_SCALE here as it is in formatDecimal.
        realView.enableNumbersOnly(getMetadataModel().getScale());

        super.fillView(view);
    }

    @Override
    protected BaseMetadataValueChangedListener<CharSequence> createListener(MetadataModel metadataModel) {
        // Absent bounds become 0 and 1_000_000_000, so a model without a min gives the listener a
        // range that starts at zero.
        float minFloat = JsonElementValueConverter.toFloat(getMetadataModel().getMin(), 0);
        float maxFloat = JsonElementValueConverter.toFloat(getMetadataModel().getMax(), 1_000_000_000);
        return new DecimalEditTextChangedListener(getItemPath(),
                getController(), getMetadataModel().isRefreshOnChange(), minFloat, maxFloat);
    }

    @Override
    protected CharSequence getDefaultValueAsString() {
        float defVal = JsonElementValueConverter.toFloat(getMetadataModel().getDefaultValue(),
                Float.NaN);
        // Example: default 2.5 with scale 2 gives "2.5", and no default gives an empty string.
        return Float.isNaN(defVal) ? "" : formatDecimal(defVal, getMetadataModel().getScale());
    }

    /**
     * Builds a DecimalFormat pattern with scale optional fraction digits. Scale 2 gives "0.##", so
     * 3.456 prints as "3.46" and 3.5 as "3.5". Scale 0 gives "0", so 3.7 prints as "4". A negative
     * scale gives "0.###". DecimalFormat uses the default locale's symbols, so the decimal
     * separator can be a comma.
     */
    private CharSequence formatDecimal(float value, int scale) {
        scale = scale >= 0 ? scale : DEFAULT_SCALE;
        StringBuilder builder = new StringBuilder(scale > 0 ? "0." : "0");
        for (int i = 0; i < scale; i++) {
            builder.append("#");
        }
        DecimalFormat decimalFormat = new DecimalFormat(builder.toString());
        return decimalFormat.format(value);
    }

}
