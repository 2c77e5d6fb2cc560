/*
 * Renders one account-timeline row for an operation or hold event. It writes a caption, a title
 * line made of a signed, coloured amount and the event title, a description and an optional status
 * badge into labels that TimeLinePaymentEventView_ binds. For debit-credit operations, setModel
 * hands off to setModelForDebitCreditOperation, which picks the sign and colour by comparing the
 * event's contracts with the id from setContractId. Every other event takes its sign from the
 * operation type or from the amount. Per-row state is kept so a recycled view can be reset, and
 * setDescriptionImage reads the caption and hold flag that the latest setModel left.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.FormattedEventModelWrapper;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.CustomImageSpan;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

@Deprecated
public class TimeLinePaymentEventView extends BaseTimeLineEventView {

    protected ImageView mStatusIcon;

    protected TextView mStatusLabel;

    /**
     * Holds the status icon and label; showStatus shows or hides it as one unit, and events that
     * are not operations hide it.
     */
    protected View mStatusContainer;

    protected ImageView mDescriptionIcon;

    /**
     * The last text passed to setDescription, kept so showPauseIndicatorInDescription can rebuild
     * the label with the pause image in front of it.
     */
    private CharSequence mOriginalDescription = "";
    /**
     * True when the latest model was a hold event; setDescriptionImage then hides the icon
     * whatever bitmap it is given.
     */
    private boolean mIsOldFashionedHold = false;
    /**
     * The id of the account whose timeline is shown. Debit-credit rows compare both contract ids
     * against it to choose caption, sign and colour, so set it through setContractId before
     * calling setModel.
     */
    private String mContractId = "";
    /**
     * Description colours as first found on the label, restored for rows that are not holds.
     */
    private ColorStateList mDefaultDescriptionColors;

    /**
     * Returns the subclass instance, because only that subclass loads the layout and binds the
     * label fields this class writes.
     */
    public static TimeLinePaymentEventView newView(Context context) {
        return TimeLinePaymentEventView_.build(context);
    }

    public TimeLinePaymentEventView(Context context) {
        super(context);
    }

    public TimeLinePaymentEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeLinePaymentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(FormattedEventModelWrapper eventModel) {
        // Captures the layout's own description colours once, before any branch below overwrites
        // them, so later rows that are not holds can get them back on a reused view.
        if (mDefaultDescriptionColors == null) {
            mDefaultDescriptionColors = mDescriptionLabel.getTextColors();
        }
        if (eventModel.getEventType() == EventType.kOperation && eventModel.getOperationType() == OperationType.kDebitCredit) {
            mIsOldFashionedHold = false;
            mTitleLabel.setTextColor(getResources().getColor(R.color.text_gray_dark));
            mDescriptionLabel.setTextColor(mDefaultDescriptionColors);
            setModelForDebitCreditOperation(eventModel);
        } else {
            // The description must be set before showPauseIndicatorInDescription further down,
            // because that method rebuilds the label from the stored text.
            setDescription(eventModel.getDescription());
            setCaption(eventModel.getCaption());

            mIsOldFashionedHold = (eventModel.getEventType() == EventType.kHold);

            MoneyModel originalAmount = eventModel.getOperationAmount();
            if (originalAmount == null) {
                originalAmount = eventModel.getAmount();
            }

            CharSequence streamedAmount = CommonUtils.formatMoney(Math.abs(originalAmount.getAmount()), originalAmount.getCurrencyCode(), false);

            // With an undefined operation type, the amount's sign decides: -250 gives false and a
            // "-" prefix, and 0 counts as credit. Any other type counts as credit only when it is
            // kCredit.
            boolean isOperationWithCredit = ((eventModel.getOperationType() == OperationType.kUndefined) ?
                    originalAmount.getAmount() >= 0 : eventModel.getOperationType() == OperationType.kCredit);

            if (isOperationWithCredit) {
                streamedAmount = TextUtils.concat("+", streamedAmount);
            } else {
                streamedAmount = TextUtils.concat("-", streamedAmount);
            }

            StatusModel status = eventModel.getStatus();
            // A row is held if it is a hold event or its status is processing. A held amount keeps
            // the label colour and the title turns light gray; other amounts become green for
            // credit or orange for debit.
            boolean isOnHold = (eventModel.getEventType() == EventType.kHold) | ((status != null) && (status.getId() == StatusModel.Type.kProcessing));

            if (isOnHold) {
                mTitleLabel.setTextColor(getResources().getColor(R.color.text_gray_light));
            } else {
                streamedAmount = setTextColor(streamedAmount, isOperationWithCredit ? R.color.text_green_dark : R.color.text_orange_dark);
                mTitleLabel.setTextColor(getResources().getColor(R.color.text_gray_dark));
            }

            // Hold rows put a pause image before the description, red when the event is important
            // and light gray otherwise.
            if (eventModel.getEventType() == EventType.kHold) {
                showPauseIndicatorInDescription();
                if (eventModel.isImportant()) {
                    mDescriptionLabel.setTextColor(getResources().getColor(R.color.text_red_dark));
                } else {
                    mDescriptionLabel.setTextColor(getResources().getColor(R.color.text_gray_light));
                }
            } else {
                mDescriptionLabel.setTextColor(mDefaultDescriptionColors);
            }

            if (eventModel.getEventType() == EventType.kOperation) {
                showStatus(status);
                if (eventModel.isImportant()) {
                    mStatusLabel.setTextColor(getResources().getColor(R.color.text_red_dark));
                } else {
                    mStatusLabel.setTextColor(getResources().getColor(R.color.text_gray_light));
                }
            } else {
                mStatusContainer.setVisibility(View.GONE);
            }

            CharSequence eventTitle = eventModel.getTitle();
            // A zero amount leaves the title bare. Otherwise the title reads, for example, "+",
            // then the formatted 100, then the dash, then the event title.
            if (originalAmount.getAmount() != 0) {
                eventTitle = TextUtils.concat(streamedAmount, " — ", eventTitle);
            }
            setTitle(eventTitle);
        }
    }

    /**
     * Judges the side from this account's view. If the debit contract is this account, the amount
     * is red with "-"; if the credit contract is, it is green with "+"; otherwise it is brand blue
     * with no sign. The caption names the matching contract, falling back to the event caption,
     * the description is cleared only on the credit side, and the status badge is refreshed in
     * every case.
     */
    private void setModelForDebitCreditOperation(FormattedEventModelWrapper eventModel) {
        MiniContractModel debitContract = eventModel.getContractModel();
        if ((debitContract != null) && debitContract.getId().equals(mContractId)) {
            setCaption(debitContract.getDisplayName());
        } else if (eventModel.getCreditContractModel().getId().equals(mContractId)) {
            setCaption(eventModel.getCreditContractModel().getDisplayName());
        } else {
            setCaption(eventModel.getCaption());
        }

        CharSequence streamedAmount = CommonUtils.formatMoney(Math.abs(eventModel.getAmount().getAmount()), eventModel.getAmount().getCurrencyCode(), false);

        int color = R.color.brand_blue;
        if ((debitContract != null) && debitContract.getId().equals(mContractId)) {
            color = R.color.text_red_dark;
            streamedAmount = TextUtils.concat("-", streamedAmount);
        } else if (eventModel.getCreditContractModel().getId().equals(mContractId)) {
            color = R.color.text_green_dark;
            streamedAmount = TextUtils.concat("+", streamedAmount);
        }

        streamedAmount = setTextColor(streamedAmount, color);

        CharSequence title = TextUtils.concat(streamedAmount, " — ", eventModel.getTitle());
        setTitle(title);

        if (eventModel.getCreditContractModel().getId().equals(mContractId)) {
            setDescription(null);
        } else {
            setDescription(eventModel.getDescription());
        }
        showStatus(eventModel.getStatus());
    }

    /**
     * Wraps the whole text in a single foreground colour span, so the colour survives when the
     * result is concatenated into the title.
     */
    private CharSequence setTextColor(CharSequence text, int colorId) {
        Spannable spannable = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(colorId));
        spannable.setSpan(colorSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The image span covers the first of the two characters and the space separates it from the
     * stored description, so the label reads as image, space, then text.
     */
    private void showPauseIndicatorInDescription() {
        Spannable spannable = new SpannableString("# ");
        spannable.setSpan(new CustomImageSpan(getContext(), R.drawable.__drm__ic_pause, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence newDescription = TextUtils.concat(spannable, mOriginalDescription);

        mDescriptionLabel.setText(newDescription);
    }

    /**
     * Only rejected and processing statuses get a badge, with a reject or pause icon and the
     * status description as its label. A null status counts as undefined and hides the container
     * like any other status, so status is read only after a non-null one chose an icon.
     */
    private void showStatus(StatusModel status) {
        int iconResourceId = 0;

        switch ((status != null) ? status.getId() : StatusModel.Type.kUndefined) {
            case kRejected:
                iconResourceId = R.drawable.ic_check_mark_small_reject_red;
                break;
            case kProcessing:
                iconResourceId = R.drawable.__drm__ic_pause;
                break;
        }

        if (iconResourceId != 0) {
            mStatusContainer.setVisibility(View.VISIBLE);
            mStatusLabel.setText(status.getDescription());
            mStatusIcon.setImageResource(iconResourceId);
        } else {
            mStatusContainer.setVisibility(View.GONE);
        }
    }

    public void setContractId(String contractId) {
        this.mContractId = contractId;
    }

    @Override
    public void setDescription(CharSequence description) {
        super.setDescription(description);

        mOriginalDescription = description;
    }

    /**
     * Shows the bitmap only when one is given, the caption is not empty and the last model was not
     * a hold. Call it after setModel, since it reads state that setModel sets.
     */
    public void setDescriptionImage(Bitmap image) {
        if ((image == null) || TextUtils.isEmpty(mCaptionLabel.getText()) || mIsOldFashionedHold) {
            mDescriptionIcon.setVisibility(View.GONE);
        } else {
            mDescriptionIcon.setVisibility(View.VISIBLE);
            mDescriptionIcon.setImageBitmap(image);
        }
    }
}
