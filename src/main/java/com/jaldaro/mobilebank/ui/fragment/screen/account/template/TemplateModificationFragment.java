/*
 * Screen for editing or deleting a payment template, acting as the view for
 * TemplateModificationFragmentPresenter. onInitInterface reads the template from the extras,
 * creates the presenter and asks it for the template data. The presenter then calls back into the
 * show methods to fill in the amount, caption, metadata and payment tool, and to switch between
 * the loading, error and content states. The save and delete clicks are forwarded to the presenter
 * with no arguments, so the state being edited lives there. The view fields are never assigned in
 * this class and must be bound before onInitInterface runs, because it already uses mSwipeLayout.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.payment.TemplateModificationFragmentPresenter;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMaskedEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CaptionPaymentToolView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.swiperefreshlayout.SwipeRefreshLayout;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

import java.util.List;

public class TemplateModificationFragment extends BasePersonalCabinetFragment implements BaseFragment.ActivityTitleProvider, TemplateModificationFragmentPresenter.TemplateModificationView {

    // Constants
    private static final String TAG = TemplateModificationFragment.class.getSimpleName();

    /**
     * These keys are written by newExtras and read back in onInitInterface.
     */
    private static final String EXTRA_TEMPLATE = "urn:garvovo:shared:extra.TEMPLATE";
    private static final String EXTRA_IS_FULL = "urn:garvovo:shared:extra.IS_FULL";

    // Static Methods

    public static Bundle newExtras(@NonNull TemplateModel templateModel) {
        // Only the template is stored. Because EXTRA_IS_FULL is left out, getBoolean reads it as
        // false.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_TEMPLATE, templateModel);
        return bundle;
    }

    public static Bundle newExtras(@NonNull TemplateModel templateModel, boolean isFull) {
        Bundle bundle = newExtras(templateModel);
        bundle.putBoolean(EXTRA_IS_FULL, isFull);
        return bundle;
    }

    // Protected Fields

    protected TemplateModificationFragmentPresenter mTemplateModificationFragmentPresenter;

    protected View mPaymentRootLayout;
    protected MetadataGroupView mMetadataContainer;
    protected CaptionMoneyEditView mCaptionMoneyEditView;
    protected CaptionMaskedEditView mCaptionMaskedEditView;
    protected CaptionPaymentToolView mCaptionPaymentToolView;
    protected View mSaveTemplateButtonContainer;
    protected View mDeleteTemplateButtonContainer;
    protected View mSaveTemplateButton;

    protected SwipeRefreshLayout mSwipeLayout;
    protected View mLoadingIndicatorContainer;
    protected View mLoadingIndicator;
    protected View mErrorIndicator;
    protected TextView mLoadingLabel;

    /**
     * Taken from the extras once and reused by every pull-to-refresh request.
     */
    private boolean mIsFullModel;

    // Event Handlers

    public void onClickDeleteTemplateButton() {
        mTemplateModificationFragmentPresenter.deleteTemplate();
    }

    public void onClickSaveTemplateButton() {
        mTemplateModificationFragmentPresenter.updateTemplate();
    }

    // Protected Methods

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // The presenter is created before any call to it, since getTemplateData below needs it.
        mTemplateModificationFragmentPresenter = new TemplateModificationFragmentPresenter(this);

        // extras must be non-null. If it holds no template, no request is made and no refresh
        // listener is installed.
        TemplateModel templateModel = extras.getParcelable(EXTRA_TEMPLATE);
        if (templateModel != null) {
            mIsFullModel = extras.getBoolean(EXTRA_IS_FULL);
            mTemplateModificationFragmentPresenter.getTemplateData(templateModel, mIsFullModel);

            mSwipeLayout.setColorSchemeColors(0, 0, 0, 0);
            // A refresh repeats the first request with the same template and flag. The swipe is
            // only enabled in showError, so pulling acts as a retry after a failure.
            mSwipeLayout.setOnRefreshListener(
                () -> mTemplateModificationFragmentPresenter.getTemplateData(templateModel,
                                                                             mIsFullModel));
        }
    }

    @Override
    public void showMoneyView(MoneyModel moneyModel,
                              IMetadataValidatingValueChangedListener<CharSequence> dataChangedListener) {
        mCaptionMoneyEditView.enableNumbersOnly(2);
        mCaptionMoneyEditView.setCurrency(moneyModel.getCurrencyCode());
        mCaptionMoneyEditView.setOnTextChangedListener(dataChangedListener);
        // Commission and total are set to empty strings, and the formatted amount is filled in
        // last.
        mCaptionMoneyEditView.setCommission("");
        mCaptionMoneyEditView.setTotal("");
        mCaptionMoneyEditView.setNoMode();
        mCaptionMoneyEditView.setText(CommonUtils.formatMoney(moneyModel.getAmount(),
                                                              moneyModel.getCurrencyCode(), false));
    }

    @Override
    @UiThread
    public void showMetadata(ModelWithMetadata modelWithMetadata,
                             IMetadataController metadataController) {
        // Passing null hides the whole container. Otherwise the metadata is shown with no
        // transaction agent, field updates go to metadataController, and the schema comes from the
        // model itself.
        if (modelWithMetadata != null) {
            mMetadataContainer.setVisibility(View.VISIBLE);
            mMetadataContainer.setTransactionAgent(null);
            mMetadataContainer.setFieldUpdateReceiver(metadataController);
            mMetadataContainer.setContent(modelWithMetadata, modelWithMetadata.getSchema(), false,
                                          true);
        } else {
            mMetadataContainer.setVisibility(View.GONE);
        }
    }

    public void showEditableCaption(String newCaption,
                                    IMetadataValidatingValueChangedListener<CharSequence> dataChangedListener) {
        mCaptionMaskedEditView.setVisibility(View.VISIBLE);
        // The caption goes through CommonUtils.processExtendedText before it is displayed, and the
        // change listener is attached after the text has been set.
        mCaptionMaskedEditView.setText(CommonUtils.processExtendedText(newCaption));
        mCaptionMaskedEditView.setOnTextChangedListener(dataChangedListener);
    }

    @Override
    public void closeView() {
        // getActivity returns null when the fragment is detached, and in that case nothing
        // happens.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showUi() {
        mPaymentRootLayout.setVisibility(View.VISIBLE);
        mDeleteTemplateButtonContainer.setVisibility(View.VISIBLE);
        mSaveTemplateButtonContainer.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        mLoadingIndicatorContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLoader() {
        mPaymentRootLayout.setVisibility(View.GONE);
        mDeleteTemplateButtonContainer.setVisibility(View.GONE);
        mSaveTemplateButtonContainer.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        // Refresh is turned off while loading, so a pull can't start a second request.
        mSwipeLayout.setEnabled(false);
        mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mErrorIndicator.setVisibility(View.GONE);
        mLoadingLabel.setText(R.string.label_loading);
    }

    @Override
    public void showError() {
        mPaymentRootLayout.setVisibility(View.GONE);
        mDeleteTemplateButtonContainer.setVisibility(View.GONE);
        mSaveTemplateButtonContainer.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.VISIBLE);
        // Refresh is turned on so that a pull starts the retry listener set in onInitInterface.
        // The label tells the user to pull.
        mSwipeLayout.setEnabled(true);
        mLoadingIndicatorContainer.setVisibility(View.VISIBLE);
        mLoadingIndicator.setVisibility(View.GONE);
        mErrorIndicator.setVisibility(View.VISIBLE);
        mLoadingLabel.setText(R.string.label_loading_error_pull_to_retry);
    }

    @UiThread
    @Override
    public void showToast(String message) {
        // A short toast shown in the hosting activity.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hidePaymentToolDialog() {
        mCaptionPaymentToolView.hideSelector();
    }

    @Override
    public void showErrorTemplatesRequest() {
        showErrorAlertDialog(R.string.alert_network_error);
    }


    @Override
    public void showTemplatePaymentTool(PaymentToolModel pt, List<AvailableValueModel> availablePts,
                                        int selectedPtIndex,
                                        IMetadataValueChangedListener<AvailableValueModel> ptListener) {

        // The available tools are listed with the preselected index, the template's own tool is
        // shown, and then the field is disabled so it can't be changed.
        mCaptionPaymentToolView.setItems(availablePts, "", selectedPtIndex);
        mCaptionPaymentToolView.setItem(pt);
        mCaptionPaymentToolView.setEnabled(false);

    }

    @Override
    public void showTheOnlyAvailablePaymentTool(PaymentToolModel pt) {
        // A non-null tool is shown, and tapping it opens an error alert about the failed payment
        // tools request. A null tool shows the empty state instead.
        if (pt != null) {
            mCaptionPaymentToolView.setItem(pt);
            mCaptionPaymentToolView.setOnClickListener(view -> showAlertDialog(R.string.mdg__title_alert_error, R.string.alert_payment_tools_request_failed));
        } else {
            mCaptionPaymentToolView.showEmpty();
        }
    }

    @Override
    public void setSaveButtonEnabled(boolean isEnabled) {
        mSaveTemplateButton.setEnabled(isEnabled);
    }

    @Override
    public String getActivityTitle() {
        // The title comes from a string resource.
        return getString(R.string.label_template_change_full);
    }
}
