/*
 * Shows a metadata money field in a CaptionMoneyEditView, reading the current value from the
 * controller (falling back to the metadata default) and the bounds from the metadata min and max.
 * fillView picks a currency from the value, the bounds or a linked payment tool. It passes that
 * currency through setCurrency, which applies the money limits, pushes the currency and limits to
 * the last created listener and, for the "amount" item, rewrites amount, fee and total in that
 * currency. createListener stores its listener in mLastListener, so payment-tool changes reach
 * notifyElementsChanged's currency update only once a listener exists. New-style amount editors
 * also show commission, total and a tariff description, and a "slider" hint with both bounds
 * switches on track mode.
 */
package com.jaldaro.mobilebank.mvp.presenter.metadata;

import android.content.Context;
import android.text.TextUtils;

import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.BaseMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.MoneyEditTextChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.MetadataItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.google.gson.JsonElement;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.ParseUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MoneyLimitModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MoneyTextDataPresenter extends BaseTextDataPresenter {

    // Logging
    private static final String TAG = MoneyTextDataPresenter.class.getSimpleName();

    // Constants
    private static final String AMOUNT_FIELD_NAME = "amount";
    private static final String FEE_FIELD_NAME = "fee";
    private static final String TOTAL_FIELD_NAME = "total";
    private static final String PAYMENT_TOOL_FIELD_NAME = "paymentTool";
    private static final String PAYMENT_TOOL_HINT = "currency.paymentTool";
    /**
     * Used when the slider hint gives no positive step, e.g. "slider" or "slider:0" both give a
     * step of 100.
     */
    private final static int DEFAULT_STEP = 100;

    // Data bindings
    private final boolean mUseOldMoneyStyle;
    /**
     * Lets createListener build a listener even when no currency code can be found.
     */
    private final boolean mAllowNoCurrency;

    private CaptionMoneyEditView mView;
    /**
     * Currency last applied by setCurrency; createListener prefers it over the currency derived
     * from the value and bounds.
     */
    private String mCurrency;
    /**
     * Set in fillView: true when the item is "amount" or the input type hints contain
     * "currency.paymentTool"; it gates currency updates from the payment tool.
     */
    private boolean mHasVariableCurrency;
    /**
     * Listener from the latest createListener call, null when none could be built; setCurrency
     * updates its limits and currency in place.
     */
    private MoneyEditTextChangedListener mLastListener;

    public MoneyTextDataPresenter(MetadataModel metadataModel, String itemPath, IMetadataController controller,
                                  boolean useOldMoneyStyle, boolean allowNoCurrency) {

        super(metadataModel, itemPath, controller);
        mAllowNoCurrency = allowNoCurrency;
        mUseOldMoneyStyle = useOldMoneyStyle;
    }

    public MoneyTextDataPresenter(MetadataModel metadataModel, String itemPath, IMetadataController controller,
                                  boolean useOldMoneyStyle) {

        // allowNoCurrency is false here, so no listener is built without a currency code.
        this(metadataModel, itemPath, controller, useOldMoneyStyle, false);
    }

    @Override
    protected BaseMetadataEditView makeView(Context context) {
        return CaptionMoneyEditView.newView(context);
    }

    @Override
    protected void fillCaptionDescriptionError(MetadataItemView view) {

        String caption = getMetadataModel().getDisplayName();

        // The view's locale is used so that uppercasing follows that locale's casing rules.
        Locale locale = LocaleUtils.getViewLocale(view.getContext());

        if (isCapitalizeCaption()) {
            caption = caption.toUpperCase(locale);
        }

        view.setCaption(CommonUtils.processExtendedText(caption));
        view.setErrorMessage(getMetadataModel().getErrorMessage());
    }

    @Override
    protected void fillView(BaseMetadataEditView baseView) {

        CaptionMoneyEditView view = (CaptionMoneyEditView) baseView;

        // The controller value wins over the metadata default; when both are missing, the text is
        // left as it was.
        MoneyModel currentVal = getValueOrDefault();

        fillCaptionDescriptionError(view);
        view.hideProgress();

        MoneyModel minVal = JsonElementValueConverter.toMoneyModel(getMetadataModel().getMin());
        MoneyModel maxVal = JsonElementValueConverter.toMoneyModel(getMetadataModel().getMax());

        long minValAmount = (minVal != null) ? minVal.getAmount() : 0;
        long maxValAmount = (maxVal != null) ? maxVal.getAmount() : Long.MAX_VALUE;

        view.enableNumbersOnly(2);

        CharSequence initialTotal = "";

        if (currentVal != null) {
            // A zero or negative amount leaves the field empty, except in read-only mode, where
            // the stored amount is shown as it is.
            if (currentVal.getAmount() > 0 || getMetadataModel().isReadOnly()) {
                String text = CommonUtils.formatMoney(currentVal.getAmount(), currentVal.getCurrencyCode(), false);
                view.setText(text);
            } else {
                view.setText("");
            }
        }

        super.fillView(baseView);

        InputTypeModel inputType = getFirstSupportedInputType(InputTypeModel.Type.kAmountEditor, InputTypeModel.Type.kMoneyEditor);

        if (inputType != null) {
            // The "amount" item is always treated as having a variable currency, whatever its
            // hints say.
            mHasVariableCurrency = getItemPath().equals(AMOUNT_FIELD_NAME) || inputType.getRawHints().contains(PAYMENT_TOOL_HINT);
        } else {
            mHasVariableCurrency = false;
        }

        String currency = getCurrencyCode(currentVal, minVal, maxVal);

        if (mHasVariableCurrency) {
            String paymentToolItemPath = PAYMENT_TOOL_FIELD_NAME;

            // The parent path is joined as it is, with no separator added between it and
            // "paymentTool".
            if (!StringUtils.isEmpty(getParentPath())) {
                paymentToolItemPath = getParentPath() + PAYMENT_TOOL_FIELD_NAME;
            }

            String paymentToolCurrency = retrieveCurrencyFromPaymentTool(paymentToolItemPath);

            // The payment tool's currency overrides the one from the value or bounds only when it
            // is non-empty.
            if (!StringUtils.isEmpty(paymentToolCurrency)) {
                currency = paymentToolCurrency;
            }
        }

        // setCurrency may swap the currency for the one on the chosen money limit, so its return
        // value, not the input, is shown.
        currency = setCurrency(currency);

        if (!StringUtils.isEmpty(currency)) {
            // A formatted zero in the currency becomes the placeholder for commission and total;
            // it stays "" when there is no currency.
            initialTotal = CommonUtils.formatMoney(0, currency, false);
            view.setCurrency(currency);
        }

        boolean isAmountEditor = inputType != null && (inputType.getId() == InputTypeModel.Type.kAmountEditor);

        // Resets to plain mode first; the sum-breakdown and slider branches below may then switch
        // it.
        view.setNoMode();

        if (isAmountEditor && !mUseOldMoneyStyle) {
            view.setSumBreakdownMode();

            // Resets the caption to the display name without the uppercasing applied in
            // fillCaptionDescriptionError.
            view.setCaption(CommonUtils.processExtendedText(getMetadataModel().getDisplayName()));

            // The subscription returns the current tariff text for the initial description; later
            // tariff updates replace it through the callback.
            view.setDescription(getController().subscribeForPaymentTariffUpdates(
                    (value) -> view.setDescription(CommonUtils.processExtendedText(value))));

            MoneyModel fee = JsonElementValueConverter.toMoneyModel(getController().getElement(FEE_FIELD_NAME));

            if (fee != null) {
                view.setCommission(CommonUtils.formatMoney(fee.getAmount(), fee.getCurrencyCode(), false));
            } else {
                view.setCommission(initialTotal);
            }

            MoneyModel total = JsonElementValueConverter.toMoneyModel(getController().getElement(TOTAL_FIELD_NAME));

            if (total != null) {
                view.setTotal(CommonUtils.formatMoney(total.getAmount(), total.getCurrencyCode(), false));
            } else {
                view.setTotal(initialTotal);
            }

            view.setEmptyTotal(initialTotal);
            view.setEmptyCommission(initialTotal);
        }

        // The slider needs both bounds, so the 0 and Long.MAX_VALUE fallbacks above never reach
        // it.
        if (inputType != null && minVal != null && maxVal != null) {
            processPossibleSliderMode(inputType, minValAmount, maxValAmount, view);
        }
    }

    @Override
    public void notifyElementsChanged(String itemPath) {
        super.notifyElementsChanged(itemPath);

        // Reacts to any path containing "paymentTool", but only for variable-currency fields with
        // a listener; an empty currency keeps the previous one.
        if (itemPath.contains(PAYMENT_TOOL_FIELD_NAME) && mHasVariableCurrency && mLastListener != null) {
            String currency = retrieveCurrencyFromPaymentTool(itemPath);

            if (!StringUtils.isEmpty(currency)) {
                setCurrency(currency);
            }
        }
    }

    @Override
    protected BaseMetadataValueChangedListener<CharSequence> createListener(MetadataModel metadataModel) {

        // Derives the currency as fillView does, but without the payment-tool lookup; a currency
        // already applied by setCurrency overrides it.
        MoneyModel defaultValue = getValueOrDefault();
        MoneyModel minValue = JsonElementValueConverter.toMoneyModel(getMetadataModel().getMin());
        MoneyModel maxValue = JsonElementValueConverter.toMoneyModel(getMetadataModel().getMax());

        String currencyCode = getCurrencyCode(defaultValue, minValue, maxValue);

        if (!StringUtils.isEmpty(mCurrency)) {
            currencyCode = mCurrency;
        }

        MoneyEditTextChangedListener result = null;

        // With no currency and mAllowNoCurrency false, null is returned and mLastListener is
        // cleared.
        if (!TextUtils.isEmpty(currencyCode) || mAllowNoCurrency) {
            long minVal = (minValue != null) ? minValue.getAmount() : 0;
            long maxVal = (maxValue != null) ? maxValue.getAmount() : Long.MAX_VALUE;

            Set<InputTypeModel.Type> types = new HashSet<>();
            Collections.addAll(types, InputTypeModel.Type.kAmountEditor, InputTypeModel.Type.kMoneyEditor);
            InputTypeModel inputType = getFirstSupportedInputType(types);

            // Amount editors always use light refresh and refresh on change, even when the
            // metadata does not ask for refresh.
            boolean performLightRefresh = inputType != null && inputType.getId() == InputTypeModel.Type.kAmountEditor;

            boolean refreshOnChange = getMetadataModel().isRefreshOnChange() || performLightRefresh;

            result = new MoneyEditTextChangedListener(getItemPath(), getController(), currencyCode, refreshOnChange, minVal, maxVal);

            result.setPerformLightRefresh(performLightRefresh);
        }

        mLastListener = result;

        return result;
    }

    @Override
    protected CharSequence getDefaultValueAsString() {

        // Returns "" when the metadata has no default or it does not convert to money.
        MoneyModel defaultValue = JsonElementValueConverter.toMoneyModel(getMetadataModel().getDefaultValue());

        if (defaultValue == null) {
            return "";
        }

        return CommonUtils.formatMoney(defaultValue.getAmount(), defaultValue.getCurrencyCode(), false);
    }

    // Private Methods

    private String setCurrency(String currency) {

        // Falls back to the first limit of any currency, e.g. an unknown currency with limits
        // present takes the first limit's currency.
        MoneyLimitModel moneyLimit = getMetadataModel().getMoneyLimit(currency);

        if (moneyLimit == null && !getMetadataModel().getMoneyLimits().isEmpty()) {
            moneyLimit = getMetadataModel().getMoneyLimits().get(0);
        }

        if (moneyLimit != null) {
            currency = moneyLimit.getMinLimit().getCurrencyCode();

            long minAmount = moneyLimit.getMinLimit().getAmount();
            // A limit without a maximum means no upper bound.
            long maxAmount = moneyLimit.getMaxLimit() == null ? Long.MAX_VALUE : moneyLimit.getMaxLimit().getAmount();

            // Without a listener, only mCurrency is kept; a later createListener reads its bounds
            // from the metadata min and max, not from these limits.
            if (mLastListener != null) {
                mLastListener.setMinValue(minAmount);
                mLastListener.setMaxValue(maxAmount);
            }
        }

        mCurrency = currency;

        if (mLastListener != null) {
            mLastListener.setCurrency(currency);
        }

        // Keep amount, fee and total in the same currency
        if (getItemPath().equals(AMOUNT_FIELD_NAME)) {
            updateMoneyFieldCurrency(getController(), AMOUNT_FIELD_NAME, currency);
            updateMoneyFieldCurrency(getController(), FEE_FIELD_NAME, currency);
            updateMoneyFieldCurrency(getController(), TOTAL_FIELD_NAME, currency);
        }

        return currency;
    }

    /**
     * Keeps the stored amount and replaces only its currency; does nothing when the element is
     * absent or does not convert to money.
     */
    private static void updateMoneyFieldCurrency(IMetadataController controller, String itemPath, String newCurrencyCode) {
        MoneyModel money = JsonElementValueConverter.toMoneyModel(controller.getElement(itemPath));

        if (money != null) {
            MoneyModel updatedMoneyModel = new MoneyModel(money.getAmount(), newCurrencyCode);
            controller.updateValue(itemPath, updatedMoneyModel.toJsonObject());
        }
    }

    /**
     * Never returns null: gives "" when the element is missing, is not an object, fails conversion
     * (logged) or has no currency.
     */
    private String retrieveCurrencyFromPaymentTool(String paymentToolItemPath) {

        String currency = "";
        JsonElement model = getController().getElement(paymentToolItemPath);

        if (model != null && model.isJsonObject()) {
            try {
                PaymentToolModel paymentToolModel = JsonElementValueConverter.toPaymentTool(model);

                if (paymentToolModel != null) {
                    currency = paymentToolModel.getCurrency();
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        return currency != null ? currency : "";
    }

    /**
     * A missing or unconvertible controller value falls back to the metadata default, which may
     * also be null.
     */
    private MoneyModel getValueOrDefault() {

        JsonElement element = getController().getElement(getItemPath());
        MoneyModel result = null;

        if (element != null) {
            result = JsonElementValueConverter.toMoneyModel(element);
        }

        MoneyModel defaultValue = JsonElementValueConverter.toMoneyModel(getMetadataModel().getDefaultValue());

        return result != null ? result : defaultValue;
    }

    /**
     * Priority is value, then min, then max; when all three are null the result is "".
     */
    private String getCurrencyCode(MoneyModel defaultValue, MoneyModel minValue, MoneyModel maxValue) {
        return defaultValue != null ? defaultValue.getCurrencyCode() :
                (minValue != null ? minValue.getCurrencyCode() : (maxValue != null ? maxValue.getCurrencyCode() : ""));
    }

    private void processPossibleSliderMode(InputTypeModel inputType, long minValAmount, long maxValAmount, CaptionMoneyEditView moneyEditView) {
        // Track mode is enabled only when some hint token starts with "slider".
        String sliderHint = getSliderHint(inputType.getRawHints());

        if (sliderHint != null) {
            int step = getSliderStep(sliderHint);
            moneyEditView.setTrackMode(minValAmount, maxValAmount, step > 0 ? step : DEFAULT_STEP);
        }
    }

    private String getSliderHint(String rawHints) {
        // Hints are comma-separated and the first trimmed token starting with "slider" wins, e.g.
        // "x, slider:500" gives "slider:500".
        String[] tokens = rawHints.split(",");

        for (String hint : tokens) {
            hint = hint.trim();

            if (hint.startsWith("slider")) {
                return hint;
            }
        }

        return null;
    }

    private int getSliderStep(String sliderHint) {
        // The step is the text after the first colon, e.g. "slider:500" gives 500; without a colon
        // it stays -1, so the caller uses DEFAULT_STEP.
        int stepVal = -1;

        String[] tokens = sliderHint.split(":");

        if (tokens.length > 1) {
            stepVal = ParseUtils.parseInt(tokens[1].trim(), -1);
        }

        return stepVal;
    }
}
