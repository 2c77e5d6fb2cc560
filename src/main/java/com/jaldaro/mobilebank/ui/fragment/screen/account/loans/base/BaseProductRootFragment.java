/*
 * Hosts a product's tabs in a ViewPager bound to the activity's tab layout, and asks the
 * ContractManager for a fresh copy of the contract when the interface is built. It marks the
 * contract as updating before the request. Every outcome of the callback (same, response, error
 * and cancel) marks the update as ended, so each start notification is matched by an end. The
 * request id is kept so onStop can cancel the request. Each rendered model sets the activity title
 * to the contract's display name.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.base.CacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.base.MainThreadCacheCallbackWrapper;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

/**
 * Базовый класс для фрагментов, хранящих вкладки информации и управления продуктом
 */
public abstract class BaseProductRootFragment extends BaseContractModelFragment {
    // Constants

    public static final String TAG = BaseProductRootFragment.class.getSimpleName();

    protected abstract ContractModel.ContractType getContractType();
    /**
     * Наследник должен доопределить адаптер для страниц PagerTab`ов
     * @return адаптер для использования в mViewPager
     */
    protected abstract PagerAdapter getPagerAdapter();


    // UI Components

    protected ViewPager mViewPager;


    // Members

    private int mContractRequestId = -1;


    // Methods of the BaseContractModelFragment inheriting classes

    @Override
    public void onStop() {
        super.onStop();

        final ContractManager contractManager = getContractManager();
        if (contractManager != null) {
            // mContractRequestId is -1 until requestContract runs; after that it holds the id of
            // the latest request.
            contractManager.cancelRequest(mContractRequestId);
        }
    }

    @Override
    protected void onInitInterfaceFromContractModel(ContractModel contractModel) {
        // The title follows each rendered model, so a rename picked up through a contract change
        // also updates the title.
        getActivity().setTitle(contractModel.getDisplayName());
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle savedState, Bundle arguments)
    {
        // super runs first, so the contract id, the initial model and the title are in place
        // before the pager is set up and the request is made.
        super.onInitInterface(intent, savedState, arguments);

        // Set PagerAdapters
        mViewPager.setAdapter(getPagerAdapter());

        // A one-pixel margin, painted with the drawable below, acts as a divider between pages.
        final int pageMargin = 1;
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setPageMarginDrawable(R.drawable.__drm__bg_screen_item_medium_normal);

        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        // The cast requires the host to be a DrawerFragmentActivity; any other host throws
        // ClassCastException here.
        DrawerFragmentActivity activity = (DrawerFragmentActivity)getActivity();
        activity.setTabsEnabled(true);
        activity.getTabLayout().setupWithViewPager(mViewPager);
        // A fresh request is made on every interface build, after the cached model has already
        // been shown.
        requestContract();
    }


    // Utils

    private void requestContract()
    {
        // Signed-out users get no request and no update notifications.
        if(!getNetworkContext().isUserSignedIn()) return;

        final ContractManager contractManager = getContractManager();
        if(null != contractManager) {
            // Marks the update as started before the request; each callback path below ends it.
            contractManager.notifyContractUpdateStarted(getContractId());

            final CacheCallbackWrapper<ContractResponse<ContractModel>> callback =
                    new CacheCallbackWrapper<ContractResponse<ContractModel>>(null) {
                        @Override
                        public void handleSame() {
                            super.handleSame();
                            SessionUtils.notifyContractUpdateEnded(getNetworkContext(), getContractId());
                        }

                        @Override
                        public void handleResponse(ContractResponse<ContractModel> contractModelContractResponse) {
                            super.handleResponse(contractModelContractResponse);
                            SessionUtils.notifyContractUpdateEnded(getNetworkContext(), getContractId());
                        }

                        @Override
                        public void handleError(ErrorAlertParamsHolder holder) {
                            super.handleError(holder);
                            SessionUtils.notifyContractUpdateEnded(getNetworkContext(), getContractId());
                            // getActivity returns null once the fragment is detached, and the
                            // toast is skipped in that case.
                            FragmentActivity activity = getActivity();
                            if(null != activity) {
                                Toast.makeText(activity, holder.resolve(activity).getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void handleCancel() {
                            super.handleCancel();
                            SessionUtils.notifyContractUpdateEnded(getNetworkContext(), getContractId());
                        }
                    };
            // The id is kept for cancellation in onStop, and getContractType lets each subclass
            // tell the manager which kind of contract to load.
            mContractRequestId = contractManager.requestContract(getContractId(), getContractType(),
                    new MainThreadCacheCallbackWrapper<>(callback));
        }
    }
}
