/*
 * Shows the state of an operation as an icon, a status name, an optional description and a button
 * back to the contract. setStatus fills the icon and texts and remembers the status type.
 * setShowAnimatedPause stores a flag that, together with that type, decides whether a progress
 * view replaces the icon. Both setters end in configureProgressVisibility, so their call order
 * does not matter. setContractModel picks which of two return buttons is visible and its label
 * from the contract type. The view fields are assigned only by the StatusView_ subclass after
 * inflation, so the setters need an instance made through newView or its build methods.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseLinearSectionItemView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.StatusModel;

public class StatusView extends BaseLinearSectionItemView {
    /**
     * Assigned by StatusView_.onViewChanged from the inflated layout; null until then.
     */
    protected ImageView mStatusIcon;
    protected View mLoadingView;
    protected TextView mStatusText;
    protected TextView mStatusDescriptionText;
    protected TextView mReturnToParentButton;
    protected TextView mReturnToParentLinkButton;

    /**
     * Starts false, so a processing status shows its icon until setShowAnimatedPause(true) is
     * called.
     */
    private boolean mShowAnimatedProgress = false;
    /**
     * Null until setStatus runs; configureProgressVisibility then treats it like any
     * non-processing status.
     */
    private StatusModel.Type mCurrentStatus;
    /**
     * When null, onReturnClick finishes the hosting activity instead of calling a listener.
     */
    private View.OnClickListener mReturnClickListener;

    // region Lifecycle

    public static StatusView newView(Context context) {
        // Builds the StatusView_ subclass, which inflates the layout and binds the view fields
        // before returning.
        return StatusView_.build(context);
    }

    public StatusView(Context context) {
        super(context);
        configure();
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * Shared by every constructor: children stack vertically, medium padding goes above and below
     * with none at the sides, and the view itself is not clickable.
     */
    private void configure() {
        setOrientation(VERTICAL);

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        setPadding(0, padding, 0, padding);
        setClickable(false);
    }

    // endregion

    public void setStatus(StatusModel status) {
        mCurrentStatus = status.getId();

        // -1 means the type has no icon; the drawable is then cleared rather than left over from
        // an earlier status.
        int resId = getIconResId(status.getId());
        if (resId != -1) {
            mStatusIcon.setImageResource(resId);
        } else {
            mStatusIcon.setImageDrawable(null);
        }
        mStatusText.setText(status.getDisplayName());

        // An empty description hides the label so it takes no space; otherwise the text is
        // processed before display.
        if (StringUtils.isNotEmpty(status.getDescription())) {
            mStatusDescriptionText.setVisibility(VISIBLE);
            CharSequence description = CommonUtils.processExtendedText(status.getDescription());
            mStatusDescriptionText.setText(description);
        } else {
            mStatusDescriptionText.setVisibility(GONE);
        }

        // Re-run because the new type may start or end the processing state.
        configureProgressVisibility();
    }

    /**
     * Maps kNew and kProcessing to the same in-progress icon, kCompleted to success and kRejected
     * to rejected; any other type keeps the initial -1.
     */
    private int getIconResId(StatusModel.Type type) {
        int result = -1;
        switch (type) {
            case kNew:
                result = R.drawable.__drm__ic_in_progress;
                break;

            case kProcessing:
                result = R.drawable.__drm__ic_in_progress;
                break;

            case kCompleted:
                result = R.drawable.__drm__ic_success;
                break;

            case kRejected:
                result = R.drawable.__drm__ic_rejected;
                break;
        }
        return result;
    }

    /**
     * Stores the flag and reapplies visibility at once, so it works before or after setStatus.
     */
    public void setShowAnimatedPause(boolean showAnimatedProgress) {
        mShowAnimatedProgress = showAnimatedProgress;
        configureProgressVisibility();
    }

    private void configureProgressVisibility() {
        // The progress view appears only when the status is kProcessing and the flag is set, and
        // it then hides the icon; for example, kNew with the flag set still shows the icon.
        if (mCurrentStatus == StatusModel.Type.kProcessing && mShowAnimatedProgress) {
            mLoadingView.setVisibility(View.VISIBLE);
            mStatusIcon.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mStatusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Card, deposit and loan contracts get the link-style button with a fixed label. Current and
     * wallet contracts get the full button, whose label includes the contract display name. Any
     * other type, or a null model, hides both buttons.
     */
    public void setContractModel(@Nullable ContractModel model) {
        if (model != null) {
            switch (model.getType()) {
                case kCard:
                    mReturnToParentButton.setVisibility(View.GONE);
                    mReturnToParentLinkButton.setVisibility(View.VISIBLE);
                    mReturnToParentLinkButton.setText(getResources().getString(R.string.label_return_to_card));
                    break;

                case kDeposit:
                    mReturnToParentButton.setVisibility(View.GONE);
                    mReturnToParentLinkButton.setVisibility(View.VISIBLE);
                    mReturnToParentLinkButton.setText(getResources().getString(R.string.label_return_to_deposit));
                    break;

                case kLoan:
                    mReturnToParentButton.setVisibility(View.GONE);
                    mReturnToParentLinkButton.setVisibility(View.VISIBLE);
                    mReturnToParentLinkButton.setText(getResources().getString(R.string.label_return_to_loan));
                    break;

                case kCurrent:
                case kWallet:
                    mReturnToParentButton.setVisibility(View.VISIBLE);
                    mReturnToParentLinkButton.setVisibility(View.GONE);
                    mReturnToParentButton.setText(getResources().getString(R.string.label_return_to_wallet, model.getDisplayName()));
                    break;

                default:
                    mReturnToParentButton.setVisibility(View.GONE);
                    mReturnToParentLinkButton.setVisibility(View.GONE);
            }
        } else {
            mReturnToParentButton.setVisibility(View.GONE);
            mReturnToParentLinkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the default return action; passing null restores finishing the activity.
     */
    public void setReturnClickListener(View.OnClickListener listener) {
        mReturnClickListener = listener;
    }

    // region Event handlers

    protected void onReturnClick() {
        // The listener receives null rather than the clicked view.
        if (mReturnClickListener != null) {
            mReturnClickListener.onClick(null);
        } else {
            ((Activity)getContext()).finish();
        }
    }

    // endregion
}
