/*
 * Builds the "what if" screen for a loan contract. When the base class passes in a ContractModel,
 * onInitInterfaceFromContractModel looks up each service type in the contract's service list. It
 * then sets captions, list items and bottom actions on five collapsible widgets, based on whether
 * each service exists, is available or active, and is blocked. Each enabled action is an
 * OperationClickListener that sends the service id to StartOperationPresenter. The presenter calls
 * back through the IStartOperationView methods to show or hide a blocking progress dialog and to
 * open OperationFragment for this contract. The presenter is attached in onStart and detached in
 * onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans;

import android.os.Bundle;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleActionView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CollapsibleMultiActionView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoanPaymentWhatIfFragment extends BaseProductFragment implements BaseFragment.ActivityTitleProvider, IStartOperationView {

    public static final String TAG = LoanPaymentWhatIfFragment.class.getSimpleName();

    // Views
    protected CollapsibleActionView mPayMoreWidget;
    protected CollapsibleActionView mPayAllWidget;
    protected CollapsibleMultiActionView mPassPaymentWidget;
    protected CollapsibleMultiActionView mDecreasePaymentWidget;
    protected CollapsibleMultiActionView mChangePaymentDateWidget;

    // Dependencies
    StartOperationPresenter mOperationPresenter;

    private class OperationClickListener implements View.OnClickListener {

        /**
         * Stores the service id as a string once, when the listener is built. For example, id 42
         * is stored as "42", and that string goes to startOperationRequest on every click.
         */
        private String mOperationId;

        private OperationClickListener(int serviceId) {
            mOperationId = Integer.toString(serviceId);
        }

        @Override
        public void onClick(View view) {
            mOperationPresenter.startOperationRequest(mOperationId);
        }

    }

    @Override
    public void showBlockingProgress() {
        // Dismisses any dialog already showing first, so the progress dialog does not stack on top
        // of another dialog.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        // The extras combine this screen's contract id with the operation model supplied by the
        // presenter.
        Bundle extras = OperationFragment.newExtras(getContractId(), operationModel, false);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, extras);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detachView in onStop.
        mOperationPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mOperationPresenter.detachView(this);
    }

    @Override
    protected void onInitInterfaceFromContractModel(final ContractModel contractModel) {
        // findServiceByType iterates this list directly, so a null list throws a
        // NullPointerException at the first lookup.
        List<ServiceStateModel> services = contractModel.getServices();
        // The postfix is a space, an opening parenthesis, the trimmed string and a closing
        // parenthesis. For example, a resource value of " temp " gives " (temp)".
        String disabledPostfix = " (" + getString(R.string.label_typical_situations_temp_postfix).trim() + ")";
        String disabledPostfixInverse = " (" + getString(R.string.label_typical_situations_temp_postfix_inverse).trim() + ")";

        {
            ServiceStateModel service = findServiceByType(services, ServiceType.kEasyPayment);
            // The pay-more widget is driven by the partial repayment service (kEasyPayment)
            // through the same helper as the pay-all widget below.
            configureRepaymentView(mPayMoreWidget,
                    service,
                    R.string.label_partial_repayment_description_active,
                    R.string.label_partial_repayment_description_inactive,
                    R.string.label_partial_repayment);
        }

        {
            ServiceStateModel service = findServiceByType(services, ServiceType.kFullPayment);
            configureRepaymentView(mPayAllWidget,
                    service,
                    R.string.label_full_repayment_description_active,
                    R.string.label_full_repayment_description_inactive,
                    R.string.label_full_repayment);
        }

        {
            ServiceStateModel service = findServiceByType(services, ServiceType.kSkipPayment);
            // There are four cases. If the service is missing, the widget shows only the header
            // and the unavailable sub-caption. If it is present but not available, only the header
            // is set. If it is available and not blocked, the widget shows the option and an
            // action. If it is available but blocked, the widget shows the option with the postfix
            // and no action. Bottom actions are cleared first so that actions from an earlier call
            // do not pile up.
            mPassPaymentWidget.clearBottomActions();
            if (service != null) {
                if (service.isAvailable()) {
                    mPassPaymentWidget.setListItems(R.string.label_caps_pass_payment_options,
                            new int[]{R.string.label_option_skip_payment});
                    // The empty sub-caption removes any unavailability text left from an earlier
                    // call.
                    mPassPaymentWidget.setHeaderSubCaption("");

                    if (!service.getService().isBlocked()) {
                        mPassPaymentWidget.addBottomAction(R.string.label_what_if_i_skip_payment, new OperationClickListener(service.getService().getId()));
                    } else {
                        // Replaces the list set just above with the same option plus the disabled
                        // postfix, and adds no bottom action.
                        mPassPaymentWidget.setListItems(getString(R.string.label_caps_pass_payment_options),
                                Collections.singletonList(getString(R.string.label_option_skip_payment) + disabledPostfix));
                    }
                } else {
                    mPassPaymentWidget.setListItems(R.string.label_caps_pass_payment_options);
                }
            } else {
                mPassPaymentWidget.setListItems(R.string.label_caps_pass_payment_options);
                mPassPaymentWidget.setHeaderSubCaption(getString(R.string.label_service_unavailable_for_contract));
            }
        }

        {
            // This widget combines two services. The reduce service counts when it is available,
            // and insurance counts when it is active. Each one that counts adds an item, with a
            // postfix if it is blocked, or a bottom action if it is not. For example, if reduce is
            // available and unblocked and insurance is active but blocked, the widget gets two
            // items, the second with the inverse postfix, and one action.
            ServiceStateModel reduce = findServiceByType(services, ServiceType.kReducePayment);
            ServiceStateModel insurance = findServiceByType(services, ServiceType.kInsurance);
            List<String> items = new ArrayList<>();

            if (reduce != null && reduce.isAvailable()) {
                if (reduce.getService().isBlocked()) {
                    items.add(getString(R.string.label_option_decrease_payment) + disabledPostfix);
                } else {
                    items.add(getString(R.string.label_option_decrease_payment));
                }
            }

            if (insurance != null && insurance.isActive()) {
                if (insurance.getService().isBlocked()) {
                    items.add(getString(R.string.label_option_disable_insurance) + disabledPostfixInverse);
                } else {
                    items.add(getString(R.string.label_option_disable_insurance));
                }
            }

            mDecreasePaymentWidget.setListItems(getString(R.string.label_caps_decrease_payment_options), items);
            // The sub-caption is cleared when at least one item was added. The unavailable text
            // appears only when both services are missing from the contract.
            if ((reduce != null && reduce.isAvailable()) || (insurance != null && insurance.isActive())) {
                mDecreasePaymentWidget.setHeaderSubCaption("");
            } else if (reduce == null && insurance == null) {
                mDecreasePaymentWidget.setHeaderSubCaption(getString(R.string.label_service_unavailable_for_contract));
            }

            mDecreasePaymentWidget.clearBottomActions();
            // Actions are added in the same order as the items: reduce first, then insurance.
            if ((reduce != null && reduce.isAvailable()) && !reduce.getService().isBlocked()) {
                mDecreasePaymentWidget.addBottomAction(R.string.label_what_if_i_decrease_payment, new OperationClickListener(reduce.getService().getId()));
            }

            if ((insurance != null && insurance.isActive()) && !insurance.getService().isBlocked()) {
                mDecreasePaymentWidget.addBottomAction(R.string.label_what_if_i_disable_insurance, new OperationClickListener(insurance.getService().getId()));
            }

        }
        {
            ServiceStateModel service = findServiceByType(services, ServiceType.kChangePaymentDate);
            // Follows the same four cases as the skip-payment widget, using the change-date
            // strings.
            mChangePaymentDateWidget.clearBottomActions();
            if (service != null) {
                if (service.isAvailable()) {
                    mChangePaymentDateWidget.setListItems(R.string.label_caps_change_payment_date_options,
                            new int[]{R.string.label_option_change_payment_date});
                    mChangePaymentDateWidget.setHeaderSubCaption("");
                    if (!service.getService().isBlocked()) {
                        mChangePaymentDateWidget.addBottomAction(R.string.label_what_if_i_change_payment_date, new OperationClickListener(service.getService().getId()));
                    } else {
                        mChangePaymentDateWidget.setListItems(getString(R.string.label_caps_change_payment_date_options),
                                Collections.singletonList(getString(R.string.label_option_change_payment_date) + disabledPostfix));
                    }
                } else {
                    mChangePaymentDateWidget.setListItems(R.string.label_caps_change_payment_date_options);
                }
            } else {
                mChangePaymentDateWidget.setListItems(R.string.label_caps_change_payment_date_options);
                mChangePaymentDateWidget.setHeaderSubCaption(getString(R.string.label_service_unavailable_for_contract));
            }
        }
    }

    // Sets caption, description and bottom action of a repayment widget from the service state
    private void configureRepaymentView(CollapsibleActionView view, ServiceStateModel service,
                                        int activeDescriptionResId, int inactiveDescriptionResId, int captionResId) {
        // The action is clickable only when the service is present and not blocked. An active
        // service shows the active description. An inactive service shows the inactive
        // description, and if it is blocked the raw postfix string is appended directly, without
        // the parentheses used elsewhere. A missing service gets an empty description and the
        // unavailable header.
        boolean clickable;
        String description;
        if (service != null) {
            view.setHeaderSubCaption(getString(captionResId));
            clickable = !service.getService().isBlocked();
            if (service.isActive()) {
                description = getString(activeDescriptionResId);
            } else {
                description = getString(inactiveDescriptionResId);
                if (service.getService().isBlocked()) {
                    description = description + getString(R.string.label_typical_situations_temp_postfix);
                }
            }
        } else {
            view.setHeaderSubCaption(getString(R.string.label_service_unavailable_for_contract));
            clickable = false;
            description = "";
        }
        view.setDescription(description);
        if (clickable) {
            // service is non-null here, because clickable can only be true in the branch where
            // service is not null.
            view.setOnBottomClickListener(new OperationClickListener(service.getService().getId()));
        } else {
            // Passing null removes any listener set by an earlier call.
            view.setOnBottomClickListener(null);
        }
    }

    private ServiceStateModel findServiceByType(List<ServiceStateModel> items, ServiceType serviceType) {
        // The loop scans the whole list and keeps the last match, so when two entries share a type
        // the later one wins. It returns null when nothing matches, and callers treat that as the
        // service being absent from the contract.
        ServiceStateModel result = null;
        for (ServiceStateModel item : items) {
            if (item.getServiceType() == serviceType) {
                result = item;
            }
        }
        return result;
    }

    /*
     *   BaseFragment
     * ----------------------------------------------------------------------------------------------------------------- */

    @Override
    public String getActivityTitle() {
        // Title shown by the hosting activity for this screen.
        return getString(R.string.label_what_if);
    }

}
