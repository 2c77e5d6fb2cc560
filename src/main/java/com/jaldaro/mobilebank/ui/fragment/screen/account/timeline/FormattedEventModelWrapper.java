/*
 * Wraps a timeline event model so that its caption, title and description are formatted by
 * CommonUtils.processExtendedText only once and then served from a cache. Every other getter
 * passes straight through to the wrapped model, so callers can use the wrapper in place of the
 * model and reach the original through getWrappedEventModel.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.PaymentState;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import java.util.Date;

public class FormattedEventModelWrapper {

    /**
     * Not checked for null; a null model surfaces as a NullPointerException on the first getter
     * call.
     */
    private final BaseEventModel mEventModel;

    private CharSequence mFormattedCaption;
    private CharSequence mFormattedTitle;
    private CharSequence mFormattedDescription;

    // Constructors -----------------------------------------------------------------------------------------------------

    public FormattedEventModelWrapper(BaseEventModel eventModel) {
        mEventModel = eventModel;
    }

    public BaseEventModel getWrappedEventModel() {
        return mEventModel;
    }

    // Public API -------------------------------------------------------------------------------------------------------

    @Nullable
    public CharSequence getCaption() {
        // Only non-null results stay cached; if formatting returns null, it is repeated on every
        // call.
        if (mFormattedCaption == null) {
            mFormattedCaption = CommonUtils.processExtendedText(mEventModel.getCaption());
        }
        return mFormattedCaption;
    }

    @Nullable
    public CharSequence getTitle() {
        if (mFormattedTitle == null) {
            mFormattedTitle = CommonUtils.processExtendedText(mEventModel.getTitle());
        }
        return mFormattedTitle;
    }

    @Nullable
    public CharSequence getDescription() {
        if (mFormattedDescription == null) {
            mFormattedDescription = CommonUtils.processExtendedText(mEventModel.getDescription());
        }
        return mFormattedDescription;
    }

    // BaseEventModel ---------------------------------------------------------------------------------------------------

    public PaymentState getScheduledPaymentState() {
        return mEventModel.getScheduledPaymentState();
    }

    public String getPaymentServiceId() {
        return mEventModel.getPaymentServiceId();
    }

    public StatusModel getStatus() {
        return mEventModel.getStatus();
    }

    @Nullable
    public MoneyModel getAmount() {
        return mEventModel.getAmount();
    }

    public MiniCardModel getCardModel() {
        return mEventModel.getCardModel();
    }

    @Nullable
    public Date getTimeStamp() {
        return mEventModel.getTimeStamp();
    }

    public String getId() {
        return mEventModel.getId();
    }

    @Nullable
    public MoneyModel getOperationAmount() {
        return mEventModel.getOperationAmount();
    }

    @Nullable
    public MiniContractModel getContractModel() {
        return mEventModel.getContractModel();
    }

    public EventType getEventType() {
        return mEventModel.getEventType();
    }

    public String getImagesLocation() {
        return mEventModel.getImagesLocation();
    }

    public boolean isImportant() {
        return mEventModel.isImportant();
    }

    public Date getAccountingDate() {
        return mEventModel.getAccountingDate();
    }

    public MiniContractModel getCreditContractModel() {
        return mEventModel.getCreditContractModel();
    }

    @Nullable
    public String getTerm() {
        return mEventModel.getTerm();
    }

    public OperationType getOperationType() {
        return mEventModel.getOperationType();
    }

    public String getImageName() {
        return mEventModel.getImageName();
    }

}
