/*
 * Keeps the state of a two-sided transfer, namely the source and destination payment tools and
 * their amounts. It recomputes one amount from the other through a converter for the two tools'
 * currencies, then pushes the results first to the model updater and then to the view. Either side
 * can be locked at construction; changing a locked side's tool throws. Which amount gets
 * recomputed depends on the locks and on which amount was edited last. Each public change method
 * updates state, recomputes, and then publishes.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.transfer;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public class TransferGroupPresenter {

    private static final String TAG = TransferGroupPresenter.class.getSimpleName();

    /**
     * Fixed for the presenter's lifetime; a locked side keeps its payment tool and its amount
     * drives the other side.
     */
    private final boolean mFromLocked;
    private final boolean mToLocked;

    private IModelUpdater.IPaymentToolHolder mFromPaymentTool;
    private IModelUpdater.IPaymentToolHolder mToPaymentTool;

    /**
     * Null means no amount yet; a recomputation whose source amount is null leaves the target
     * unchanged.
     */
    private Long mFromAmount;
    private Long mToAmount;

    /**
     * Starts at FROM, so until "To" is edited, tool changes recompute "To" from "From".
     */
    private Destination mLastChangedAmountField = Destination.FROM;
    /**
     * Stays null until a converter first exists, and keeps its last value whenever no converter is
     * available.
     */
    private Double mRate;

    private final ITransferGroupView mView;
    private final IConverterProvider mConverterProvider;
    private final IModelUpdater mModelUpdater;

    public TransferGroupPresenter(
            boolean fromLocked, boolean toLocked, DefaultValuesHolder defaultValueHolder,
            ITransferGroupView view, IConverterProvider converterProvider,
            IModelUpdater modelUpdater) {
        mFromLocked = fromLocked;
        mToLocked = toLocked;
        mFromPaymentTool = defaultValueHolder.getFromPaymentTool();
        mToPaymentTool = defaultValueHolder.getToPaymentTool();
        mFromAmount = defaultValueHolder.getFromAmount();
        mToAmount = defaultValueHolder.getToAmount();
        mView = view;
        mConverterProvider = converterProvider;
        mModelUpdater = modelUpdater;
    }

    public void fromPaymentToolChanged(IModelUpdater.IPaymentToolHolder paymentTool) {
        if (mFromLocked) {
            throw new IllegalStateException("Cannot change locked payment tool");
        } else if (mFromPaymentTool != null && samePaymentToolId(mFromPaymentTool, paymentTool)) {
            return;
        } else if (mToLocked && mToPaymentTool == null) {
            // The locked "To" payment tool is missing, so the change is ignored.
            return;
        }
        IModelUpdater.IPaymentToolHolder oldPaymentTool = mFromPaymentTool;
        mFromPaymentTool = paymentTool;

        if (mToLocked) {
            // Output (To) amount is supposed to be fixed.
            if (oldPaymentTool == null) {
                // First payment tool is specified.
                if (!isSameCurrency(paymentTool, mToPaymentTool)) {
                    // Currencies differ. Then fix output amount and calculate input.
                    mToAmount = mFromAmount;
                    recalcFrom();
                } else {
                    // Currencies are similar. Just calculate output value.
                    recalcTo();
                }
            } else {
                boolean oldSameAsTo = isSameCurrency(oldPaymentTool, mToPaymentTool);
                boolean newSameAsTo = isSameCurrency(paymentTool, mToPaymentTool);
                // When both the old and the new tool share the To currency, no amount is
                // recomputed.
                if (oldSameAsTo && !newSameAsTo) {
                    // Currencies differ. Then fix output amount and calculate input.
                    mToAmount = mFromAmount;
                    recalcFrom();
                } else if (!oldSameAsTo && newSameAsTo) {
                    // Currencies coincide. Calculate input value.
                    recalcFrom();
                } else if (!oldSameAsTo) {
                    // Payment tool has been changed on another with different currency.
                    // Calculate input value.
                    recalcFrom();
                }
            }
        } else if (mLastChangedAmountField == Destination.FROM) {
            // "From" value was specified more recently, so recalculate "To".
            recalcTo();
        } else {
            // Value of the "To" field is preserved. Recalculate input.
            recalcFrom();
        }
        // The rate is refreshed before publishing so that the model and the view get the rate for
        // the new currency pair.
        updateCurrentRate();
        publishToModel();
        publishToView();
    }

    public void toPaymentToolChanged(IModelUpdater.IPaymentToolHolder paymentTool) {
        if (mToLocked) {
            throw new IllegalStateException("Cannot change locked payment tool");
        } else if (mToPaymentTool != null && samePaymentToolId(mToPaymentTool, paymentTool)) {
            return;
        } else if (mFromLocked && mFromPaymentTool == null) {
            // The locked "From" payment tool is missing, so the change is ignored.
            return;
        }
        IModelUpdater.IPaymentToolHolder oldPaymentTool = mToPaymentTool;
        mToPaymentTool = paymentTool;

        if (mFromLocked) {
            // Input (From) amount is supposed to be fixed.
            if (oldPaymentTool == null) {
                // First payment tool is specified.
                if (!isSameCurrency(mFromPaymentTool, paymentTool)) {
                    // Currencies differ.
                    recalcTo();
                } else {
                    // Currencies are similar.
                    recalcTo();
                }
            } else {
                boolean oldSameAsFrom = isSameCurrency(mFromPaymentTool, oldPaymentTool);
                boolean newSameAsFrom = isSameCurrency(mFromPaymentTool, paymentTool);
                // When both the old and the new tool share the From currency, To is left as it
                // was.
                if (oldSameAsFrom && !newSameAsFrom) {
                    // Currencies differ.
                    recalcTo();
                } else if (!oldSameAsFrom && newSameAsFrom) {
                    // Currencies coincide.
                    recalcTo();
                } else if (!oldSameAsFrom) {
                    // Currencies do not coincide with fixed input.
                    recalcTo();
                }
            }
        } else {
            // Output (To) amount is editable thus allowed to be recalculated in any case.
            if (mLastChangedAmountField == Destination.FROM) {
                recalcTo();
            } else {
                recalcFrom();
            }
        }
        updateCurrentRate();
        publishToModel();
        publishToView();
    }

    public void fromAmountChanged(long amount) {
        // Unboxes the stored Long for the comparison; an equal amount changes nothing.
        if (mFromAmount != null && mFromAmount == amount) {
            return;
        }
        mFromAmount = amount;
        // Recorded so later tool changes keep this amount and recompute the other one.
        mLastChangedAmountField = Destination.FROM;

        recalcTo();
        publishToModel();
        // Only the recomputed To amount goes to the view; the rate and visibility stay untouched
        // because the tools did not change.
        publishToAmountToView();
    }

    public void toAmountChanged(long amount) {
        if (mToAmount != null && mToAmount == amount) {
            return;
        }
        mToAmount = amount;
        mLastChangedAmountField = Destination.TO;

        recalcFrom();
        publishToModel();
        publishFromAmountToView();
    }

    /**
     * Full recompute and publish, e.g. for the first display. With either tool missing nothing is
     * recomputed, but the known values are still published.
     */
    public void updateAndPublish() {
        if (mFromPaymentTool != null && mToPaymentTool != null) {
            // To drives the calculation only when it is locked and already has an amount;
            // otherwise From drives it.
            if (mToLocked && mToAmount != null) {
                // We have fixed a value for output amount thus calculate input one.
                recalcFrom();
            } else {
                // Calculate output amount.
                recalcTo();
            }
        }
        updateCurrentRate();
        publishToModel();
        publishToView();
    }

    private boolean samePaymentToolId(
            IModelUpdater.IPaymentToolHolder holder1, IModelUpdater.IPaymentToolHolder holder2) {
        // Compares model ids with equals; a null holder on either side gives false.
        return holder1 != null && holder2 != null && holder1.getModel().getId().equals(holder2.getModel().getId());
    }

    /**
     * Example: From 100 with a forward rate of 90 gives To 9000. With no converter, To is left
     * unchanged.
     */
    private void recalcTo() {
        IConverter converter = getConverter(mFromPaymentTool, mToPaymentTool);
        if (converter != null && mFromAmount != null) {
            mToAmount = converter.forwardConvert(mFromAmount).getAmount();
        }
    }

    private void recalcFrom() {
        IConverter converter = getConverter(mFromPaymentTool, mToPaymentTool);
        if (converter != null && mToAmount != null) {
            mFromAmount = converter.reverseConvert(mToAmount).getAmount();
        }
    }

    private void updateCurrentRate() {
        IConverter converter = getConverter(mFromPaymentTool, mToPaymentTool);
        if (converter != null) {
            mRate = converter.getRate();
        }
    }

    /**
     * Returns null when either tool or either currency is missing; otherwise the provider decides,
     * and callers also accept a null from it.
     */
    private IConverter getConverter(
            IModelUpdater.IPaymentToolHolder fromPaymentTool, IModelUpdater.IPaymentToolHolder toPaymentTool) {
        IConverter converter = null;
        if (fromPaymentTool != null && toPaymentTool != null) {
            String fromCurrency = getCurrency(fromPaymentTool);
            String toCurrency = getCurrency(toPaymentTool);
            if (fromCurrency != null && toCurrency != null) {
                converter = mConverterProvider.getConverter(fromCurrency, toCurrency);
            }
        }
        return converter;
    }

    /**
     * Each value is sent only when it is known. Amounts also need their tool's currency to build a
     * MoneyModel.
     */
    private void publishToModel() {
        if (mFromPaymentTool != null) {
            mModelUpdater.updateFromPaymentTool(mFromPaymentTool);
        }
        if (mToPaymentTool != null) {
            mModelUpdater.updateToPaymentTool(mToPaymentTool);
        }
        if (mFromAmount != null && mFromPaymentTool != null) {
            String currency = getCurrency(mFromPaymentTool);
            if (currency != null) {
                MoneyModel money = new MoneyModel(mFromAmount, currency);
                mModelUpdater.updateFromAmount(money);
            }
        }
        if (mToAmount != null && mToPaymentTool != null) {
            String currency = getCurrency(mToPaymentTool);
            if (currency != null) {
                MoneyModel money = new MoneyModel(mToAmount, currency);
                mModelUpdater.updateToAmount(money);
            }
        }
        if (mRate != null) {
            mModelUpdater.updateExchangeRate(mRate);
        }
    }

    private void publishToView() {
        // Presuming input amount is valid in any case.
        publishFromAmountToView();
        publishToAmountToView();
        if (mRate != null) {
            mView.setExchangeRate(mRate);
        }
        // To and the rate are shown only when both tools exist and their currencies differ,
        // compared case-insensitively; From is always shown.
        boolean shouldShowCalculation = mToPaymentTool != null
                && mFromPaymentTool != null
                && !isSameCurrency(mFromPaymentTool, mToPaymentTool);
        mView.setFromAmountVisible(true);
        mView.setToAmountVisible(shouldShowCalculation);
        mView.setExchangeRateVisible(shouldShowCalculation);
    }

    private void publishFromAmountToView() {
        if (mFromAmount != null) {
            mView.setFromAmount(mFromAmount);
        }
    }

    private void publishToAmountToView() {
        if (mToAmount != null) {
            mView.setToAmount(mToAmount);
        }
    }

    private boolean isSameCurrency(
            IModelUpdater.IPaymentToolHolder holder1, IModelUpdater.IPaymentToolHolder holder2) {
        String currency1 = getCurrency(holder1);
        String currency2 = getCurrency(holder2);
        // Two null currencies count as the same, one null does not, and "usd" matches "USD".
        return (currency1 == null && currency2 == null)
                || (currency1 != null && currency1.equalsIgnoreCase(currency2));
    }

    private String getCurrency(IModelUpdater.IPaymentToolHolder holder) {
        // Needs a non-null holder with a non-null model.
        return holder.getModel().getCurrency();
    }

    /**
     * Which amount field the user edited most recently.
     */
    private enum Destination {
        FROM,
        TO
    }

    /**
     * Starting tools and amounts for the presenter; any of them may be null.
     */
    public static final class DefaultValuesHolder {

        private final IModelUpdater.IPaymentToolHolder mFromPaymentTool;
        private final IModelUpdater.IPaymentToolHolder mToPaymentTool;
        private final Long mFromAmount;
        private final Long mToAmount;

        public DefaultValuesHolder(
                IModelUpdater.IPaymentToolHolder fromPaymentTool,
                IModelUpdater.IPaymentToolHolder toPaymentTool,
                Long fromAmount,
                Long toAmount) {
            mFromPaymentTool = fromPaymentTool;
            mToPaymentTool = toPaymentTool;
            mFromAmount = fromAmount;
            mToAmount = toAmount;
        }

        public IModelUpdater.IPaymentToolHolder getFromPaymentTool() {
            return mFromPaymentTool;
        }

        public IModelUpdater.IPaymentToolHolder getToPaymentTool() {
            return mToPaymentTool;
        }

        public Long getFromAmount() {
            return mFromAmount;
        }

        public Long getToAmount() {
            return mToAmount;
        }

    }

}
