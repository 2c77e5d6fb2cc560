/*
 * Lists a contract's services as reusable caption, description and button rows, and starts an
 * operation when an available service is tapped. onInitInterfaceFromContractModel passes the
 * model's services to fillServiceList. That method filters the services, reuses or creates row
 * views, describes each service's state and hides leftover rows. Taps go to
 * StartOperationPresenter, which is attached between onStart and onStop, while the
 * IStartOperationView methods here show or hide a blocking progress dialog and open
 * OperationFragment in a leaf activity. While resumed, the screen also listens for contract
 * changes through SessionUtils.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.IStartOperationView;
import com.jaldaro.mobilebank.mvp.presenter.drawer.StartOperationPresenter;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.BaseContractTabFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardManageFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.operation.OperationFragment;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionButtonView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceStateModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Базовый класс для фрагментов, отображающих список услуг по продукту
 */
public abstract class BaseProductManageFragment extends BaseContractTabFragment implements IStartOperationView {

    public static final String TAG = CardManageFragment.class.getSimpleName();

    // UI Components

    protected LinearLayout mServiceListContainer;

    // Presenter

    protected StartOperationPresenter mOperationPresenter;

    // Methods of the IStartOperationView interface

    @Override
    public void showBlockingProgress() {
        // Any open dialog is dismissed first, so the progress dialog is the only one shown.
        getDialogManager().dismissActiveDialog();
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void startOperationScreen(OperationModel operationModel) {
        // The extras come from makeOperationsExtras, which subclasses can override.
        Bundle bundle = makeOperationsExtras(operationModel);
        LeafHolderActivity.actionStart(getActivity(), OperationFragment.class, bundle);
    }

    // Methods of inheriting classes

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        fillServiceList(contractModel.getServices());
    }

    // Setting fields

    private void fillServiceList(List<ServiceStateModel> services) {

        // i counts the rows shown so far and indexes the container's children, so views from
        // earlier fills are reused in order.
        int i = 0;
        for(ServiceStateModel model : services) {
            ServiceType type = model.getServiceType();

            // filter unsupported actions and services from mobile application
            if(type == ServiceType.kInsurance || type == ServiceType.kCloseCard || model.isHidden())
                continue;

            // The container grows only when it has fewer children than needed. Example: 1 existing
            // child and 3 shown services means 2 rows are appended.
            if(i >= mServiceListContainer.getChildCount()) {
                CaptionDescriptionButtonView view =
                        CaptionDescriptionButtonView.newView(getActivity());
                mServiceListContainer.addView(view);
            }

            CaptionDescriptionButtonView view =
                    (CaptionDescriptionButtonView) mServiceListContainer.getChildAt(i);

            // A reused row may have been hidden by an earlier, shorter fill, so each row is made
            // visible again.
            view.setVisibility(View.VISIBLE);
            configureView(view, model);

            // The listener is cleared explicitly because a reused row may still hold one from a
            // service it showed before.
            if (!model.isAvailable() || model.getService().isBlocked()) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(getServiceClickListener(model));
            }

            i++;
        }
        // Rows beyond the current count are hidden rather than removed. Example: 5 children and 3
        // shown services leave children 3 and 4 hidden.
        for(int j = i; j < mServiceListContainer.getChildCount(); j++) {
            View view = mServiceListContainer.getChildAt(j);
            view.setVisibility(View.GONE);
        }
    }

    private void configureView(CaptionDescriptionButtonView view, ServiceStateModel model) {
        view.setCaption(model.getService().getName());
        CharSequence state = getServiceState(model);
        String notes = model.getNotes();
        // Notes, when present, follow the state text after a blank line.
        if(StringUtils.isEmpty(notes)) {
            view.setDescription(state);
        } else {
            view.setDescription(TextUtils.concat(state, "\n\n", notes));
        }
        view.setButtonCaption(getString(R.string.label_more_info));
    }

    /**
     * Decides the text in this order: an active service, then an available one, then the
     * availability and activation dates.
     */
    private CharSequence getServiceState(ServiceStateModel model) {
        CharSequence state;

        if(model.isActive()) {
            state = getString(R.string.label_service_activated);
        } else if (model.isAvailable()) {
            state = getString(R.string.label_service_not_activated);
        } else {
            // A failed parse is logged and leaves date null before the emptiness check below.
            Date date = null;
            try {
                date = CommonUtils.parseDateString(model.getAvailabilityDate());
            } catch (ParseException e) {
                Logger.e(TAG, e);
            }
            // With no availability date, a recorded activation date means the service was already
            // used; without one, the service is unavailable.
            if(CommonUtils.isDateEmpty(date)) {
                if (CommonUtils.isDateEmpty(model.getActivationDate())) {
                    state = getString(R.string.label_service_not_available);
                } else {
                    state = getString(R.string.label_service_used);
                }
            } else {
                Locale locale = LocaleUtils.getViewLocale(getContext());
                // Formats the date as day number, full month name and four-digit year in the view
                // locale.
                SimpleDateFormat f = new SimpleDateFormat("d MMMM yyyy", locale);
                CharSequence dateString = f.format(date);
                CharSequence message = TextUtils.concat(getString(R.string.label_service_will_be_available), dateString);
                if (CommonUtils.isDateEmpty(model.getActivationDate())) {
                    state = message;
                } else {
                    // A used service that becomes available again gets the used label, a period,
                    // and then the availability message.
                    state = TextUtils.concat(getString(R.string.label_service_used),". ", message);
                }
            }
        }

        return state;
    }

    private View.OnClickListener getServiceClickListener(ServiceStateModel model) {
        // The service id is captured when the listener is built, and the contract id is read at
        // click time. Both are passed to the presenter as strings.
        int serviceId = model.getService().getId();
        return v -> mOperationPresenter.startContractOperationRequest(getContractId(), Integer.toString(serviceId));
    }

    // Lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes before subscribing, so changes made while paused are shown; onPause removes
        // the listener again.
        onContractChanged();
        SessionUtils.addContractChangedListener(getNetworkContext(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionUtils.removeContractChangedListener(getNetworkContext(), this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // mOperationPresenter is not assigned in this class and is dereferenced here, so it must
        // be set before onStart. The view is detached again in onStop.
        mOperationPresenter.attachView(BaseProductManageFragment.this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mOperationPresenter.detachView(BaseProductManageFragment.this);
    }

    // Utils

    protected Bundle makeOperationsExtras(OperationModel operationModel) {
        // Passes false as the third argument; subclasses override this method to change the
        // extras.
        return OperationFragment.newExtras(getContractId(), operationModel, false);
    }
}
