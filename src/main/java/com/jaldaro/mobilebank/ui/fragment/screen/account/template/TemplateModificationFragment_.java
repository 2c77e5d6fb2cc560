/*
 * Subclass of TemplateModificationFragment that finds its widgets and attaches click handlers
 * through an AndroidAnnotations view notifier, and that drops view-updating calls while no view
 * exists. onCreate registers this object on its own notifier. onCreateView uses the parent's view
 * or inflates a fallback layout, and onViewCreated fires the notifier, which runs onViewChanged to
 * look up each widget by id. onDestroyView nulls those references and raises viewDestroyed_. Every
 * overridden show, hide, close or set method below returns early while that flag is up, so
 * presenter callbacks that arrive between onDestroyView and the next onCreateView have no effect.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValidatingValueChangedListener;
import com.jaldaro.mobilebank.mvp.presenter.metadata.listeners.IMetadataValueChangedListener;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.IMetadataController;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMaskedEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.CaptionMoneyEditView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CaptionPaymentToolView;
import com.jaldaro.mobilebank.ui.widget.account.timeline.MetadataGroupView;
import com.jaldaro.mobilebank.ui.widget.common.swiperefreshlayout.SwipeRefreshLayout;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.ModelWithMetadata;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateModificationFragment_ extends com.jaldaro.mobilebank.ui.fragment.screen.account.template.TemplateModificationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so guarded calls made before the first onCreateView are dropped; volatile so a
     * change made on one thread is seen by guarded calls on another without locking.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so that init_ registers on it, and
        // restores the previous notifier once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup that onViewChanged uses; it yields null whenever no view is held, i.e. before
     * onCreateView or after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; the layout below is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.jaldaro.mobilebank.R.layout.__mak__fragment_template_modification, container, false);
        }
        // Cleared only once a view is in place, which re-enables the guarded methods.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Parent teardown runs first, then the references are dropped so the destroyed hierarchy
        // is not kept alive by this fragment until the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        mCaptionMaskedEditView = null;
        mCaptionPaymentToolView = null;
        mCaptionMoneyEditView = null;
        mPaymentRootLayout = null;
        mMetadataContainer = null;
        mDeleteTemplateButtonContainer = null;
        mLoadingIndicatorContainer = null;
        mSaveTemplateButton = null;
        mSaveTemplateButtonContainer = null;
        mSwipeLayout = null;
        mLoadingIndicator = null;
        mErrorIndicator = null;
        mLoadingLabel = null;
        // Set last; from here on every guarded method returns without reaching the parent.
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made this instance's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so code there still sees the widget fields as
        // null or as left by onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup either fills the field or leaves it null when the id is absent from the
        // view; a view of another type under the same id would throw ClassCastException on the
        // cast.
        mCaptionMaskedEditView = ((CaptionMaskedEditView) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.widget_caption_mask_edit_view));
        mCaptionPaymentToolView = ((CaptionPaymentToolView) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.widget_payment_tool));
        mCaptionMoneyEditView = ((CaptionMoneyEditView) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.widget_money_edit_view));
        mPaymentRootLayout = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.root_payment_layout);
        mMetadataContainer = ((MetadataGroupView) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.widget_metadata_container));
        mDeleteTemplateButtonContainer = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.layout_delete_template_button);
        mLoadingIndicatorContainer = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.layout_loading_indicator);
        mSaveTemplateButton = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.button_save_template);
        mSaveTemplateButtonContainer = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.layout_save_template_button);
        mSwipeLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.layout_swipe_container));
        mLoadingIndicator = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.progress_network_loading);
        mErrorIndicator = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.image_error);
        mLoadingLabel = ((TextView) hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.label_loading));
        {
            // The delete button keeps no field; its listener is attached only if the view is
            // found.
            View view = hasViews.internalFindViewById(com.jaldaro.mobilebank.R.id.button_delete_template);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TemplateModificationFragment_.this.onClickDeleteTemplateButton();
                    }

                }
                );
            }
        }
        // Uses the field assigned just above, so a missing save button gets no listener and causes
        // no crash.
        if (mSaveTemplateButton!= null) {
            mSaveTemplateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TemplateModificationFragment_.this.onClickSaveTemplateButton();
                }

            }
            );
        }
        // Parent hook runs after all fields and listeners are set, so it can rely on them.
        onViewChanged();
    }

    @Override
    public void showMoneyView(final MoneyModel moneyAmount, final IMetadataValidatingValueChangedListener<CharSequence> listener) {
        // Example: if the presenter delivers an amount after the user has left the screen, this
        // returns and the parent never touches the nulled money widget.
        if (viewDestroyed_) {
            return ;
        }
        super.showMoneyView(moneyAmount, listener);
    }

    @Override
    public void showMetadata(final ModelWithMetadata metadata, final IMetadataController fieldUpdateReceiver) {
        if (viewDestroyed_) {
            return ;
        }
        super.showMetadata(metadata, fieldUpdateReceiver);
    }

    @Override
    public void showEditableCaption(final String editableCaption, final IMetadataValidatingValueChangedListener<CharSequence> listener) {
        if (viewDestroyed_) {
            return ;
        }
        super.showEditableCaption(editableCaption, listener);
    }

    @Override
    public void closeView() {
        // A close request made while no view exists is dropped, not deferred.
        if (viewDestroyed_) {
            return ;
        }
        super.closeView();
    }

    @Override
    public void showUi() {
        if (viewDestroyed_) {
            return ;
        }
        super.showUi();
    }

    @Override
    public void showLoader() {
        if (viewDestroyed_) {
            return ;
        }
        super.showLoader();
    }

    @Override
    public void showError() {
        if (viewDestroyed_) {
            return ;
        }
        super.showError();
    }

    @Override
    public void showToast(final String message) {
        if (viewDestroyed_) {
            return ;
        }
        super.showToast(message);
    }

    @Override
    public void hidePaymentToolDialog() {
        if (viewDestroyed_) {
            return ;
        }
        super.hidePaymentToolDialog();
    }

    @Override
    public void showErrorTemplatesRequest() {
        if (viewDestroyed_) {
            return ;
        }
        super.showErrorTemplatesRequest();
    }

    @Override
    public void showTemplatePaymentTool(final PaymentToolModel selectedPayment, final List<AvailableValueModel> paymentList, final int selectedPosition, final IMetadataValueChangedListener<AvailableValueModel> valueChangedListener) {
        // The selected payment tool, the choices, the position and the listener are all discarded
        // when the view is gone.
        if (viewDestroyed_) {
            return ;
        }
        super.showTemplatePaymentTool(selectedPayment, paymentList, selectedPosition, valueChangedListener);
    }

    @Override
    public void showTheOnlyAvailablePaymentTool(final PaymentToolModel availableValueModel) {
        if (viewDestroyed_) {
            return ;
        }
        super.showTheOnlyAvailablePaymentTool(availableValueModel);
    }

    @Override
    public void setSaveButtonEnabled(final boolean isEnabled) {
        if (viewDestroyed_) {
            return ;
        }
        super.setSaveButtonEnabled(isEnabled);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TemplateModificationFragment>
    {


        @Override
        public TemplateModificationFragment build() {
            // Returns this subclass so that the wiring above applies; the arguments collected by
            // the builder are attached before the fragment is handed out.
            TemplateModificationFragment_ fragment_ = new TemplateModificationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
