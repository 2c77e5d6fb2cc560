/*
 * Renders the transfer part of a metadata-driven operation form, either through the generic
 * metadata group or through a custom layout of source and target payment tools, amounts and an
 * exchange rate. In the custom layout, each field view is bound to a wrapping controller that
 * routes updates by the last path segment to a TransferGroupPresenter. That presenter receives an
 * ITransferGroupView of callbacks, a shared ConverterProvider and a MetadataModelUpdater that
 * writes to the unwrapped controller. When the rate field carries rate-info hints, the content
 * stays hidden until currency rates are fetched into the converter provider. A failed fetch shows
 * a retry label, and a tap on it runs the fetch again.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Supplier;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCallbackWrapperNew;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyRatesManager;
import com.jaldaro.mobilebank.app.manager.currencyrates.CurrencyRatesRequestParameters;
import com.jaldaro.mobilebank.mvp.presenter.metadata.MoneyTextDataPresenter;
import com.jaldaro.mobilebank.mvp.presenter.metadata.SelectorPresenter;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.MetadataControllerWrapper;
import com.jaldaro.mobilebank.ui.widget.account.loans.CommentedCaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.operations.BaseMetadataEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CaptionPaymentToolView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.google.gson.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garvovo.android.managers.callback.CacheCallbackWrapper;
import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryListModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.CurrencyRateCategoryModel;
import com.garvovo.mobilebank.domainservices.data.model.currencyrates.ExchangeRateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.InputTypeModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.JsonElementValueConverter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the transfer part of a metadata schema. A dedicated layout with source and target tools,
 * amounts and an exchange rate is used only when all four transfer fields and the rate field are
 * present and at least one transfer field is editable. Otherwise the generic metadata group renders
 * the schema as it is.
 */
@EViewGroup(R.layout.metadata_transfer_group_view)
public class TransferGroupView extends FrameLayout {

    // Const
    public static final String FROM_PAYMENT_TOOL_META_NAME = "paymentTool";
    /**
     * Each name is matched against a schema entry name and against the last dot-separated segment
     * of an update path in makeControllerWrapper.
     */
    public static final String TO_PAYMENT_TOOL_META_NAME = "creditPaymentTool";
    public static final String FROM_AMOUNT_META_NAME = "amount";
    public static final String TO_AMOUNT_META_NAME = "creditAmount";
    public static final String CURRENCY_RATE_META_NAME = "currencyRate";

    // Static

    private static final String TAG = TransferGroupView.class.getSimpleName();

    // Variable

    @ViewById
    protected View mErrorIndicator, mLoadingIndicator;

    /**
     * Holds "loading" text from the layout until init saves it, and shows the retry text after a
     * failed rate request.
     */
    @ViewById
    protected TextView mLoadingLabel;

    /**
     * Used only in the generic mode, where it renders the whole schema itself.
     */
    @ViewById
    MetadataGroupView mMetadataGroupView;
    /**
     * The to-amount and exchange-rate containers are replaced by new FrameLayouts in setupViews,
     * so the visibility callbacks act on whichever instance setupViews created last.
     */
    @ViewById
    ViewGroup mCustomViewsContainer, mExchangeRateContainer, mToAmountContainer;

    /**
     * Covers the custom views while rates load and after a failure; hidden again only on a
     * successful response.
     */
    @ViewById
    ViewGroup mLoadingIndicatorView;

    @ViewById
    CaptionPaymentToolView mFromPaymentToolView, mToPaymentToolView;
    @ViewById
    CaptionMoneyEditView mFromAmountView, mToAmountView;
    @ViewById
    CommentedCaptionTextItemView mExchangeRateView;

    /**
     * Null while setupViews binds views, so updates fired during binding are ignored by the
     * wrapper's supplier.
     */
    private TransferGroupPresenter mCustomGroupPresenter;
    /**
     * Kept so a retry can reuse the same provider the presenter already holds.
     */
    private ConverterProvider mConverterProvider;
    /**
     * Digits after the decimal point in the shown rate; the schema's rate scale replaces it when
     * that scale is zero or more.
     */
    private int mRatePrecision = 4;
    /**
     * Set only by handleError and cleared at the start of each request, so taps do nothing while a
     * request is pending or after success.
     */
    private boolean mRequestIsFailed;
    /**
     * Original loading text, saved so requestCurrencyRates can restore it after the error text
     * replaced it.
     */
    private CharSequence mLoadingLabelText;

    // Constructor

    public static TransferGroupView newView(Context context) {
        return TransferGroupView_.build(context);
    }

    public TransferGroupView(Context context) {
        super(context);
    }

    public TransferGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransferGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs after view injection, so the injected views are non-null here and not before.
     */
    @AfterViews
    void init() {
        mFromAmountView.setComparatorModeEnabled(false);
        mToAmountView.setComparatorModeEnabled(false);
        mLoadingLabelText = mLoadingLabel.getText();
    }

    /**
     * Chooses the mode from the schema: generic rendering when any of the five transfer fields is
     * missing or all four tool and amount fields are read-only, custom rendering otherwise. The
     * rate field's read-only flag plays no part in that choice.
     */
    public void initFromMetadata(ModelWithMetadata modelWithMetadata, String path,
                                 IMetadataController controller) {
        MetadataModel fromPaymentToolMeta = findMetadataModel(modelWithMetadata.getSchema(), FROM_PAYMENT_TOOL_META_NAME);
        MetadataModel toPaymentToolMeta = findMetadataModel(modelWithMetadata.getSchema(), TO_PAYMENT_TOOL_META_NAME);
        MetadataModel fromAmountMeta = findMetadataModel(modelWithMetadata.getSchema(), FROM_AMOUNT_META_NAME);
        MetadataModel toAmountMeta = findMetadataModel(modelWithMetadata.getSchema(), TO_AMOUNT_META_NAME);
        // The index is kept as well, because the generic branch may replace this schema entry in
        // place.
        Pair<MetadataModel, Integer> exchangeRateMeta = findMetadataAndIndex(modelWithMetadata.getSchema(), CURRENCY_RATE_META_NAME);

        // The four transfer fields and the rate field decide the layout.
        boolean fullSetOfMetadataPresent = Stream.of(fromPaymentToolMeta,
                                                     toPaymentToolMeta,
                                                     fromAmountMeta,
                                                     toAmountMeta)
                                                 .allMatch(it -> it != null)
                && exchangeRateMeta != null;
        // Reached only when all five entries exist, so the isReadOnly calls cannot hit null.
        boolean allMetadataReadOnly = fullSetOfMetadataPresent
                && fromPaymentToolMeta.isReadOnly()
                && toPaymentToolMeta.isReadOnly()
                && fromAmountMeta.isReadOnly()
                && toAmountMeta.isReadOnly();

        // The generic group is used when a transfer or rate field is missing, or when nothing is editable
        // and no conversion has to run.
        if (!fullSetOfMetadataPresent || allMetadataReadOnly) {
            mMetadataGroupView.setVisibility(View.VISIBLE);
            mCustomViewsContainer.setVisibility(View.GONE);
            mMetadataGroupView.setFieldUpdateReceiver(controller);

            // If the element is missing or not numeric, the fallback NaN makes the comparison
            // below false, so the rate stays visible. For example, a stored rate of 0.9999 differs
            // from 1 by about 1e-4, which is well above DELTA, so it is shown.
            JsonElement exchangeRate = controller.getElement(composeElementPath(path, CURRENCY_RATE_META_NAME));
            float rateVal = JsonElementValueConverter.toFloat(exchangeRate, Float.NaN);
            // A read-only rate of one carries no information, so it is hidden
            if (exchangeRateMeta != null && exchangeRateMeta.first.isReadOnly()
                    && Math.abs(rateVal - EXCHANGE_RATE) < DELTA) {
                // Writes into the model's own schema list, so the hidden flag stays in that list
                // after this call.
                modelWithMetadata.getSchema().set(exchangeRateMeta.second,
                                                  exchangeRateMeta.first.withHidden(true));
            }
            mMetadataGroupView.setContent(modelWithMetadata,
                                          modelWithMetadata.getSchema(),
                                          false,
                                          false,
                                          path);
        } else {
            mMetadataGroupView.setVisibility(View.GONE);
            mCustomViewsContainer.setVisibility(View.VISIBLE);
            // The generic group gets no update receiver in this branch; all wiring goes through
            // initCustomTransferGroup.
            initCustomTransferGroup(modelWithMetadata, path, controller);
        }
    }

    /**
     * Tolerance for treating a float rate as exactly one.
     */
    private static final float DELTA = 1e-7f;

    private static final float EXCHANGE_RATE = 1.0f;

    @Click
    void onRequestClick() {
        // Only retries after a failure; a tap while loading or after success does nothing.
        if (mRequestIsFailed) {
            // Both are set only by initCustomTransferGroup, so a tap before that or in generic
            // mode is ignored.
            if (mConverterProvider != null && mCustomGroupPresenter != null) {
                requestCurrencyRates(mConverterProvider, mCustomGroupPresenter);
            }
        }
    }

    /**
     * Builds the custom layout and presenter. It reads each field's current value (or the schema
     * default when absent), builds the view callbacks and model updater, binds the field views
     * through a wrapper, then either publishes at once or waits for rates.
     */
    private void initCustomTransferGroup(ModelWithMetadata modelWithMetadata, String path,
                                         IMetadataController controller) {
        // A view can have only one parent in Android, and on a repeated call the field views still
        // sit in the containers from the previous run. Clearing these containers frees them to be
        // added again in setupViews.
        mCustomViewsContainer.removeAllViews();
        mToAmountContainer.removeAllViews();
        mExchangeRateContainer.removeAllViews();
        Map<String, MetadataModel> metaByNames = Stream
                .of(modelWithMetadata.getSchema())
                .collect(Collectors.toMap(MetadataModel::getName));

        MetadataModel fromPaymentToolMeta = metaByNames.get(FROM_PAYMENT_TOOL_META_NAME);
        // Cannot fail when reached from initFromMetadata, which already checked that every one of
        // the five names is present.
        Guard.notNull(fromPaymentToolMeta, "paymentToolis absent");
        boolean fromPaymentToolReadOnly = fromPaymentToolMeta.isReadOnly();
        String fromPaymentToolPath = composeElementPath(path, fromPaymentToolMeta.getName());
        IModelUpdater.IPaymentToolHolder fromToolHolder = getPaymentToolHolder(controller, fromPaymentToolPath,
                                                                               fromPaymentToolMeta.getDefaultValue());

        MetadataModel toPaymentToolMeta = metaByNames.get(TO_PAYMENT_TOOL_META_NAME);
        Guard.notNull(toPaymentToolMeta, "creditPaymentToolis absent");
        boolean toPaymentToolReadOnly = toPaymentToolMeta.isReadOnly();
        String toPaymentToolPath = composeElementPath(path, toPaymentToolMeta.getName());
        IModelUpdater.IPaymentToolHolder toToolHolder = getPaymentToolHolder(controller, toPaymentToolPath,
                                                                             toPaymentToolMeta.getDefaultValue());

        MetadataModel fromAmountMeta = metaByNames.get(FROM_AMOUNT_META_NAME);
        Guard.notNull(fromAmountMeta, "amountis absent");
        String fromAmountPath = composeElementPath(path, fromAmountMeta.getName());
        // Null when neither the stored value nor the default converts to money; the presenter
        // defaults then receive a null amount.
        MoneyModel fromAmount = getMoneyModel(controller, fromAmountPath, fromAmountMeta.getDefaultValue());

        MetadataModel toAmountMeta = metaByNames.get(TO_AMOUNT_META_NAME);
        Guard.notNull(toAmountMeta, "creditAmountis absent");
        String toAmountPath = composeElementPath(path, toAmountMeta.getName());
        MoneyModel toAmount = getMoneyModel(controller, toAmountPath, toAmountMeta.getDefaultValue());

        MetadataModel rateMeta = metaByNames.get(CURRENCY_RATE_META_NAME);
        Guard.notNull(rateMeta, "currencyRateis absent");
        String ratePath = composeElementPath(path, rateMeta.getName());

        // Stays null when the rate field has no rate-info input type, which selects the one-to-one
        // converter and skips the rate request.
        RateInfoHintModel rateInfoHintModel = null;
        for (InputTypeModel inputTypeModel : rateMeta.getInputTypeModels()) {
            if (inputTypeModel.getId().equals(InputTypeModel.Type.kRateInfo)) {
                try {
                    // toRateInfo catches its own errors and returns null, so the loop stops at the
                    // first rate-info input type even when its hints do not parse.
                    rateInfoHintModel = toRateInfo(inputTypeModel.getRawHints());
                    break;
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        }

        // The presenter drives the screen only through these callbacks. Source amount visibility
        // toggles the view itself, while target amount and rate toggle their wrapping containers.
        ITransferGroupView view = new ITransferGroupView() {
            @Override
            public void setFromAmount(long amount) {
                setNewAmount(mFromAmountView, amount);
            }

            @Override
            public void setToAmount(long amount) {
                setNewAmount(mToAmountView, amount);
            }

            @Override
            public void setExchangeRate(double rate) {
                TransferGroupView.this.showExchangeRate(rate);
            }

            @Override
            public void setFromAmountVisible(boolean visible) {
                mFromAmountView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setToAmountVisible(boolean visible) {
                mToAmountContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setExchangeRateVisible(boolean visible) {
                mExchangeRateContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };

        // Holds the unwrapped controller, so values the presenter writes do not pass back through
        // the update receiver.
        IModelUpdater modelUpdater = new MetadataModelUpdater(controller,
                                                              fromAmountPath,
                                                              toAmountPath,
                                                              fromPaymentToolPath,
                                                              toPaymentToolPath,
                                                              ratePath);
        mConverterProvider = new ConverterProvider(rateInfoHintModel);

        TransferGroupPresenter.DefaultValuesHolder defaultValues = new TransferGroupPresenter.DefaultValuesHolder(
                fromToolHolder,
                toToolHolder,
                fromAmount == null ? null : fromAmount.getAmount(),
                toAmount == null ? null : toAmount.getAmount()
        );
        // The payment tool read-only flags go to the presenter, while the amount flags are applied
        // by the amount views' own presenters.
        TransferGroupPresenter transferGroupPresenter = new TransferGroupPresenter(fromPaymentToolReadOnly,
                                                                                   toPaymentToolReadOnly,
                                                                                   defaultValues,
                                                                                   view,
                                                                                   mConverterProvider,
                                                                                   modelUpdater);

        // Cleared before binding because setupViews may push values through the wrapper. With a
        // null presenter those updates are dropped, instead of reaching a presenter from a
        // previous call or one not yet wired.
        mCustomGroupPresenter = null;
        setupViews(modelWithMetadata, makeControllerWrapper(controller, () -> mCustomGroupPresenter), path);
        // Assigned only after all views are bound, so later user edits reach this presenter.
        mCustomGroupPresenter = transferGroupPresenter;
        // Without rate info the converter is one-to-one and needs no data, so the presenter
        // publishes at once. With rate info the content is hidden until the rate response arrives.
        if (rateInfoHintModel == null) {
            mCustomGroupPresenter.updateAndPublish();
        } else {
            mCustomViewsContainer.setVisibility(View.GONE);
            requestCurrencyRates(mConverterProvider, mCustomGroupPresenter);
        }
    }

    /**
     * Wraps the controller given to field views so each update is dispatched by its last path
     * segment. For example, "transfer.creditAmount" goes to toAmountChanged.
     */
    private IMetadataController makeControllerWrapper(
            IMetadataController controller,
            Supplier<TransferGroupPresenter> presenter) {
        // The supplier is read on each update, so the wrapper sees whatever presenter is current
        // at that moment.
        return new MetadataUpdateReceiver(controller, (path, element) -> {
            TransferGroupPresenter groupPresenter = presenter.get();
            if (groupPresenter == null) return;

            // A path without dots yields a single token, the whole path, so plain names like
            // "amount" still match.
            String[] tokens = path.split("\\.");
            if (tokens.length == 0) return;

            switch (tokens[tokens.length - 1]) {
                case FROM_PAYMENT_TOOL_META_NAME:
                    // Null when the element is not a valid payment tool object; the presenter is
                    // then not told, but for the source tool the value is still written below.
                    IModelUpdater.IPaymentToolHolder paymentTool = makePaymentToolHolder(element);
                    if (paymentTool != null) groupPresenter.fromPaymentToolChanged(paymentTool);
                    // The wrapper's updateValue does not forward on its own, so only the source
                    // tool value is written straight to the wrapped controller here.
                    controller.updateValue(path, element);
                    break;
                case TO_PAYMENT_TOOL_META_NAME:
                    paymentTool = makePaymentToolHolder(element);
                    if (paymentTool != null) groupPresenter.toPaymentToolChanged(paymentTool);
                    break;
                case FROM_AMOUNT_META_NAME:
                    // Updates whose element does not convert to money are dropped for both amount
                    // fields.
                    MoneyModel amount = JsonElementValueConverter.toMoneyModel(element);
                    if (amount != null) groupPresenter.fromAmountChanged(amount.getAmount());
                    break;
                case TO_AMOUNT_META_NAME:
                    amount = JsonElementValueConverter.toMoneyModel(element);
                    if (amount != null) groupPresenter.toAmountChanged(amount.getAmount());
                    break;
                default:
                    // Includes the rate field and any other schema entry whose view writes through
                    // this wrapper.
                    Logger.d(TAG, "Update in unwatched field" + path);
                    break;

            }
        });
    }

    /**
     * The stored element wins; the schema default is used only when the controller has no element
     * at the path.
     */
    private MoneyModel getMoneyModel(IMetadataController controller, String path,
                                     JsonElement defValue) {
        JsonElement element = controller.getElement(path);
        return JsonElementValueConverter.toMoneyModel(element == null ? defValue : element);
    }

    /**
     * Same lookup as getMoneyModel, producing a payment tool holder or null.
     */
    private IModelUpdater.IPaymentToolHolder getPaymentToolHolder(
            IMetadataController controller,
            String path, JsonElement defaultValue) {
        JsonElement element = controller.getElement(path);
        return makePaymentToolHolder(element == null ? defaultValue : element);
    }

    /**
     * Returns null for a null element, a non-object element, or an object PaymentToolModel
     * rejects; rejections are logged.
     */
    private IModelUpdater.IPaymentToolHolder makePaymentToolHolder(JsonElement object) {
        PaymentToolHolder paymentToolHolder = null;
        if (object != null && object.isJsonObject()) {
            try {
                JsonObject jsonObject = object.getAsJsonObject();
                PaymentToolModel paymentToolModel = new PaymentToolModel(jsonObject);
                // Keeps the raw JSON next to the parsed model, so MetadataModelUpdater can write
                // back the exact value that was received.
                paymentToolHolder = new PaymentToolHolder(paymentToolModel, jsonObject);
            } catch (JsonValidationException e) {
                Logger.e(TAG, "Failed to convert to payment tool", e);
            }
        }

        return paymentToolHolder;
    }

    /**
     * Adds views in schema sort order, so display order follows the schema. Entries with other
     * names are not rendered in this layout. The controller passed here is the wrapper from
     * makeControllerWrapper.
     */
    private void setupViews(ModelWithMetadata modelWithMetadata,
                            IMetadataController controller,
                            String path) {
        for (MetadataModel metadataModel : Stream
                .of(modelWithMetadata.getSchema())
                .sortBy(MetadataModel::getSortOrder).collect(Collectors.toList())) {
            switch (metadataModel.getName()) {
                case FROM_PAYMENT_TOOL_META_NAME:
                    setupPaymentToolView(controller, metadataModel, path, mFromPaymentToolView);
                    mCustomViewsContainer.addView(mFromPaymentToolView);
                    break;
                case TO_PAYMENT_TOOL_META_NAME:
                    setupPaymentToolView(controller, metadataModel, path, mToPaymentToolView);
                    mCustomViewsContainer.addView(mToPaymentToolView);
                    break;
                case FROM_AMOUNT_META_NAME:
                    setupAmountView(metadataModel, controller, path, mFromAmountView);
                    mCustomViewsContainer.addView(mFromAmountView);
                    break;
                case TO_AMOUNT_META_NAME:
                    setupAmountView(metadataModel, controller, path, mToAmountView);
                    // Wrapped in a fresh container so visibility can be toggled on the container
                    // without touching the amount view's own visibility.
                    mToAmountContainer = new FrameLayout(getContext());
                    mToAmountContainer.addView(mToAmountView);
                    mCustomViewsContainer.addView(mToAmountContainer);
                    break;
                case CURRENCY_RATE_META_NAME:
                    // A negative scale keeps the previous precision, 4 by default or a value set
                    // by an earlier call.
                    mRatePrecision = metadataModel.getScale() >= 0 ? metadataModel.getScale() : mRatePrecision;
                    mExchangeRateView.setCaption(metadataModel.getDisplayName().toUpperCase());
                    mExchangeRateView.setComment(metadataModel.getDescription());
                    mExchangeRateView.setShowTopDivider(false);
                    mExchangeRateView.setShowBottomDivider(false);
                    // A fresh container here too, freeing showExchangeRate and
                    // setExchangeRateVisible from the rate view's own visibility.
                    mExchangeRateContainer = new FrameLayout(getContext());
                    mExchangeRateContainer.addView(mExchangeRateView);
                    mCustomViewsContainer.addView(mExchangeRateContainer);
                    break;
            }
        }
    }

    /**
     * Binds an amount view to its schema entry, so user edits go through the given controller,
     * which is the update wrapper.
     */
    private void setupAmountView(MetadataModel model, IMetadataController controller, String path,
                                 BaseMetadataEditView view) {
        new MoneyTextDataPresenter(model, path, controller,
                                  false, true)
                .attachToView(view);
    }

    private void setupPaymentToolView(IMetadataController controller,
                                      MetadataModel paymentToolMeta,
                                      String path,
                                      CaptionPaymentToolView toolView) {
        // The selector writes its chosen tool through the given controller, which lands in the
        // wrapper's payment tool cases.
        SelectorPresenter selectorPresenter = new SelectorPresenter(paymentToolMeta, path, controller);
        selectorPresenter.setTriggerCommissionRefresh(false);
        selectorPresenter.attachToView(toolView);
    }

    /**
     * Amounts arrive as long values from the presenter and are formatted by CommonUtils.
     */
    private void setNewAmount(CaptionMoneyEditView view, long amount) {
        view.setText(CommonUtils.formatMoney(amount, "", false));
    }

    /**
     * NaN means no rate is available, and the whole rate container is hidden.
     */
    private void showExchangeRate(double rate) {
        if (Double.isNaN(rate)) {
            mExchangeRateContainer.setVisibility(View.GONE);
        } else {
            mExchangeRateContainer.setVisibility(View.VISIBLE);
            // Builds "0." followed by one '#' per digit of precision. With precision 4, 1.234567
            // shows as "1.2346" and 1.0 shows as "1". Trailing zeros are dropped, and the
            // separator follows the default locale.
            StringBuilder rateStringFormat = new StringBuilder("0.");
            for (int i = 0; i < mRatePrecision; i++) {
                rateStringFormat.append("#");
            }
            DecimalFormat format = new DecimalFormat(rateStringFormat.toString());
            mExchangeRateView.setText(format.format(rate));
        }
    }

    /**
     * Returns the first entry with the name, or null when none matches.
     */
    private static MetadataModel findMetadataModel(List<MetadataModel> schema, String name) {
        return Stream.of(schema).filter(metadataModel ->
                                                metadataModel.getName().equals(name))
                     .findFirst().orElse(null);
    }

    /**
     * Linear scan for the first match; returns null when none matches, so callers must check
     * before reading first or second.
     */
    private static Pair<MetadataModel, Integer> findMetadataAndIndex(List<MetadataModel> schema, String name) {
        for (int i = 0; i < schema.size(); i++) {
            MetadataModel model = schema.get(i);
            if (model.getName().equals(name)) {
                return new Pair<>(model, i);
            }
        }
        return null;
    }

    /**
     * Joins with a dot unless the parent is empty or already ends in one. For example, ("",
     * "amount") gives "amount", ("transfer", "amount") gives "transfer.amount", and ("transfer.",
     * "amount") gives "transfer.amount".
     */
    private String composeElementPath(String parent, String child) {
        boolean endsWithDot = parent.endsWith(".");
        return (parent.isEmpty() || endsWithDot ? parent : parent + ".") + child;
    }

    /**
     * Any parse or validation failure is logged and yields null instead of throwing.
     */
    private RateInfoHintModel toRateInfo(String raw) {
        RateInfoHintModel rate = null;
        try {
            JsonObject jsonObject = GsonUtils.toJsonObject(raw);
            rate = new RateInfoHintModel(jsonObject);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        return rate;
    }

    /**
     * Shows the loading state, then fetches rates for the current endpoint. On success it fills
     * the converter provider, publishes through the presenter and reveals the custom views. On
     * error it switches to the retry label.
     */
    private void requestCurrencyRates(
            ConverterProvider converterProvider,
            TransferGroupPresenter transferGroupPresenter) {
        // Cleared first so taps during this request cannot start a second one.
        mRequestIsFailed = false;
        CurrencyRatesManager currencyRatesManager = CurrencyRatesManager
                .instance(EndpointManager.instance().getEndpoint().getTag());
        mLoadingIndicatorView.setVisibility(View.VISIBLE);
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mErrorIndicator.setVisibility(View.GONE);
        mLoadingLabel.setText(mLoadingLabelText);
        ICallback<Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>> callback
                = new ICallback<Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters>>() {
            @Override
            public void handleResponse(Response<CurrencyRateCategoryListModel, CurrencyRatesRequestParameters> response) {
                // Keyed by category id; if two categories share an id, the later one overwrites
                // the earlier.
                Map<String, List<ExchangeRateModel>> currencyRates = new HashMap<>();
                for (CurrencyRateCategoryModel item : response.getData().getItems()) {
                    currencyRates.put(item.getCategoryId(), item.getRates().getItems());
                }
                // Must run before updateAndPublish so the presenter's converters see the new
                // rates.
                converterProvider.updateRates(currencyRates);
                transferGroupPresenter.updateAndPublish();
                // Reverses the hiding done in initCustomTransferGroup before the request.
                mCustomViewsContainer.setVisibility(View.VISIBLE);
                mLoadingIndicatorView.setVisibility(View.GONE);
            }

            @Override
            public void handleError(IErrorAlertParamsHolder error) {
                // The overlay stays visible with the error indicator, so the retry label becomes
                // the only visible content.
                mLoadingIndicator.setVisibility(View.GONE);
                mErrorIndicator.setVisibility(View.VISIBLE);
                mLoadingLabel.setText(R.string.label_loading_error_tap_to_retry);
                mRequestIsFailed = true;
            }

            // Cancellation changes nothing on screen and leaves mRequestIsFailed false, so a tap
            // does not retry after it.
            @Override
            public void handleCancel() {

            }
        };
        // The callback is wrapped twice, with the main-thread wrapper inside the cache wrapper,
        // before being handed to the manager.
        MainThreadCallbackWrapperNew mainThreadCallback =
                new MainThreadCallbackWrapperNew<>(
                        callback);
        CacheCallbackWrapper mainCallback = new CacheCallbackWrapper<>(mainThreadCallback);
        currencyRatesManager.requestCurrencyRates(mainCallback, "", null);
    }

    /**
     * Controller wrapper whose updateValue goes only to the receiver, not to the wrapped
     * controller. Nested updateValue calls made while the receiver runs are dropped, not queued.
     */
    private static class MetadataUpdateReceiver extends MetadataControllerWrapper {

        private final BiConsumer<String, JsonElement> mUpdateReceiver;
        /**
         * True only while the receiver runs for one update.
         */
        private boolean mLocked;

        MetadataUpdateReceiver(
                IMetadataController controller,
                BiConsumer<String, JsonElement> receiver) {
            super(controller);
            mUpdateReceiver = receiver;
        }

        @Override
        public void updateValue(String path, JsonElement element) {
            // Updates raised while one is being handled are dropped
            if (!mLocked) {
                mLocked = true;
                mUpdateReceiver.accept(path, element);
                mLocked = false;
            }
        }
    }

    /**
     * Writes the presenter's results into the model at fixed paths, using the unwrapped controller
     * so the writes do not re-enter the update receiver.
     */
    private static class MetadataModelUpdater implements IModelUpdater {
        private final IMetadataController mController;
        private final String mFromAmountPath;
        private final String mToAmountPath;
        private final String mFromToolPath;
        private final String mToToolPath;
        private final String mRatePath;

        private MetadataModelUpdater(IMetadataController controller,
                                     String fromAmountPath, String toAmountPath, String fromToolPath,
                                     String toToolPath, String ratePath) {
            this.mController = controller;
            this.mFromAmountPath = fromAmountPath;
            this.mToAmountPath = toAmountPath;
            this.mFromToolPath = fromToolPath;
            this.mToToolPath = toToolPath;
            this.mRatePath = ratePath;
        }

        @Override
        public void updateFromPaymentTool(IPaymentToolHolder paymentToolHolder) {
            if (mFromAmountPath != null) mController.updateValue(mFromToolPath, paymentToolHolder.getValue());
        }

        @Override
        public void updateToPaymentTool(IPaymentToolHolder paymentToolHolder) {
            if (mToToolPath != null) mController.updateValue(mToToolPath, paymentToolHolder.getValue());
        }

        @Override
        public void updateFromAmount(MoneyModel amount) {
            if (mFromAmountPath != null) {
                mController.updateValue(mFromAmountPath, amount.toJsonObject());
            }
        }

        @Override
        public void updateToAmount(MoneyModel moneyModel) {
            if (mToAmountPath != null) mController.updateValue(mToAmountPath, moneyModel.toJsonObject());
        }

        @Override
        public void updateExchangeRate(double rate) {
            if (mRatePath != null) {
                // The rate is stored as a JSON number built from the double.
                mController.updateValue(mRatePath, new JsonPrimitive(rate));
            }
        }
    }

    /**
     * Pairs a parsed payment tool with the raw JSON it came from.
     */
    private static class PaymentToolHolder implements IModelUpdater.IPaymentToolHolder {

        private final PaymentToolModel mModel;
        private final JsonElement mValue;

        private PaymentToolHolder(PaymentToolModel model, JsonElement value) {
            this.mModel = model;
            this.mValue = value;
        }

        @Override
        public PaymentToolModel getModel() {
            return mModel;
        }

        @Override
        public JsonElement getValue() {
            return mValue;
        }
    }

    /**
     * Picks the conversion strategy once per currency pair: a factory-built converter over fetched
     * rates when rate info exists, otherwise a one-to-one converter. Rates start empty until
     * updateRates runs.
     */
    private static class ConverterProvider implements IConverterProvider {

        private final RateInfoHintModel mRateInfo;
        private Map<String, List<ExchangeRateModel>> mExchangeRates = Collections.emptyMap();

        private ConverterProvider(RateInfoHintModel rateInfo) {
            this.mRateInfo = rateInfo;
        }

        void updateRates(Map<String, List<ExchangeRateModel>> rates) {
            // Copies into a new map, so later changes to the caller's map do not reach the
            // converters.
            this.mExchangeRates = new HashMap<>(rates);
        }

        @Override
        public IConverter getConverter(String fromCurrency, String toCurrency) {
            return mRateInfo != null
                    ? ConverterFactory.makeConverter(mExchangeRates, fromCurrency, toCurrency, mRateInfo)
                    : new OneToOneConverter(fromCurrency, toCurrency);
        }
    }

    /**
     * Keeps the amount and relabels only the currency. For example, forwardConvert(1500) from "A"
     * to "B" gives 1500 in "B", and getRate is always 1.
     */
    private static class OneToOneConverter implements IConverter {
        private final String mFromCurrency;
        private final String mToCurrency;

        @Override
        public MoneyModel forwardConvert(long fromAmount) {
            return new MoneyModel(fromAmount, mToCurrency);
        }

        @Override
        public MoneyModel reverseConvert(long toAmount) {
            return new MoneyModel(toAmount, mFromCurrency);
        }

        @Override
        public double getRate() {
            return 1.;
        }

        /**
         * Null currencies become empty strings, so the MoneyModel values built here never carry a
         * null currency.
         */
        OneToOneConverter(String fromCurrency, String toCurrency) {
            this.mFromCurrency = fromCurrency == null ? "" : fromCurrency;
            this.mToCurrency = toCurrency == null ? "" : toCurrency;
        }
    }

}
