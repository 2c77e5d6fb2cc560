/*
 * Base for screens bound to one contract. It keeps the contract id, looks up the cached
 * ContractModel through a per-user ContractManager, and passes that model to subclasses through
 * onInitInterfaceFromContractModel. onInit gets the manager, and onInitInterface reads the id and
 * renders the first model. While resumed, the fragment listens for contract changes and renders
 * again only when the cached response carries a newer timestamp. mLastContractUpdateTimeStamp is
 * the shared state that links the first render to later refreshes, and subclasses may override
 * allowNoContract to accept screens without a contract.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.contract.ContractManager;
import com.jaldaro.mobilebank.app.manager.contract.ContractResponse;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

public abstract class BaseContractModelFragment extends BasePersonalCabinetFragment implements ContractManager.IOnContractStateListener
{
    // Constants
    private static final String EXTRA_CONTRACT_ID = "urn:garvovo:shared:extra.CONTRACT_ID";
    private static final String TAG = BaseContractModelFragment.class.getSimpleName();

    // Methods of inheriting classes

    protected abstract void onInitInterfaceFromContractModel(ContractModel contractModel);

    /**
     * Builds the arguments bundle for a subclass. A null id is left out, so a later read of
     * EXTRA_CONTRACT_ID returns null and onInitInterface takes the branch for a missing id.
     */
    public static Bundle newExtras(String contractId)
    {
        Bundle extras = new Bundle();
        if (contractId != null)
        {
            extras.putString(EXTRA_CONTRACT_ID, contractId);
        }
        return extras;
    }

    // Fields

    private String mContractId;
    /**
     * Stays null when the network context has no user identity; the lifecycle methods here then
     * skip their contract work.
     */
    private ContractManager mContractManager;
    private boolean mDataCorrupted = false;

    /**
     * Timestamp of the last response that was rendered; onContractChanged renders again only for a
     * strictly greater one. Example: it starts at 0 and the first render stores 1000. A change
     * event still at 1000 is ignored, while one at 1500 renders and stores 1500.
     */
    private long mLastContractUpdateTimeStamp = 0;

    // Lifecycle

    @Override
    protected void onInit(Intent intent, Bundle savedInstanceState, Bundle arguments)
    {
        super.onInit(intent, savedInstanceState, arguments);

        // The manager is per user, so without an identity it stays null and every contract lookup
        // below is skipped.
        PersonalCabinetContext.UserIdentity userIdentity = getNetworkContext().getUserIdentity();
        if (userIdentity != null)
        {
            mContractManager = ContractManager.instance(userIdentity);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle arguments)
    {
        super.onInitInterface(intent, savedInstanceState, arguments);

        // Restores the contract id from saved state when the fragment is recreated; subclasses
        // read their own keys in overrides of extractDataFromBundle.
        if (savedInstanceState != null)
        {
            extractDataFromBundle(savedInstanceState);
        }

        if (!isDataCorrupted() && mContractManager != null)
        {
            if (!TextUtils.isEmpty(mContractId))
            {
                // A null result means the manager holds no model for this id.
                ContractResponse<ContractModel> responseData = mContractManager.getContractModelByContractId(mContractId);
                if (responseData != null)
                {
                    // The timestamp is stored before rendering, so later change events that carry
                    // the same timestamp do not render the same data again.
                    mLastContractUpdateTimeStamp = responseData.getTimestamp();
                    onInitInterfaceFromContractModel(responseData.getData());
                }
                else
                {
                    if (allowNoContract())
                    {
                        onInitInterfaceFromContractModel(null);
                        // Long.MAX_VALUE means no response timestamp can be greater, so
                        // onContractChanged never renders this screen again after the empty
                        // render.
                        mLastContractUpdateTimeStamp = Long.MAX_VALUE;
                    }
                    else
                    {
                        Logger.e(TAG, "No contract present for " + getClass().getSimpleName());
                        setDataCorrupted(true);
                    }
                }
            }
            else
            {
                // When allowNoContract is true, a missing id is accepted and
                // onInitInterfaceFromContractModel is not called at all.
                if (allowNoContract())
                {
                    // do nothing
                }
                else
                {
                    String errorMessage = "No contract id supplied for " + getClass().getSimpleName();
                    setDataCorrupted(true, new RuntimeException(errorMessage));
                }
            }
        }
    }

    /**
     * Reads only the contract id; subclasses that override this method call super first and then
     * read their own keys.
     */
    protected void extractDataFromBundle(Bundle bundle)
    {
        try
        {
            mContractId = bundle.getString(EXTRA_CONTRACT_ID);
        }
        catch (Exception e)
        {
            Logger.w(TAG, e);
            setDataCorrupted(true, e);
        }
    }

    protected final boolean isDataCorrupted()
    {
        return mDataCorrupted;
    }

    protected final void setDataCorrupted(boolean dataCorrupted)
    {
        setDataCorrupted(dataCorrupted, R.string.mdg__title_alert_error, R.string.alert_invalid_response);
    }

    protected final void setDataCorrupted(boolean dataCorrupted, Throwable throwable)
    {
        setDataCorrupted(dataCorrupted, R.string.mdg__title_alert_error, R.string.alert_invalid_response, throwable);
    }

    protected final void setDataCorrupted(boolean dataCorrupted, int titleId, int messageId)
    {
        setDataCorrupted(dataCorrupted, titleId, messageId, null);
    }

    @SuppressWarnings("unused")
    protected final void setDataCorrupted(boolean dataCorrupted, int titleId, int messageId, Throwable throwable)
    {
        if (throwable != null)
        {
            throw new RuntimeException(throwable);
        }
        else
        {
            throw new RuntimeException("Contract data is corrupted");
        }
    }

    // Getters / Setters

    protected String getContractId()
    {
        return mContractId;
    }

    public ContractManager getContractManager() {
        return mContractManager;
    }

    // Lifecycle

    @Override
    public void onResume()
    {
        super.onResume();

        if(getNetworkContext().isUserSignedIn()) {
            // Refreshes once before subscribing, to pick up changes made while paused, when no
            // listener was registered. The matching removal is in onPause.
            onContractChanged();
            if (mContractManager != null)
            {
                mContractManager.addContractChangedListener(BaseContractModelFragment.this);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (mContractManager != null)
        {
            // Unsubscribing here keeps change events from reaching a paused fragment.
            mContractManager.removeContractChangedListener(BaseContractModelFragment.this);
        }
    }

    /**
     * Empty hooks that subclasses override to show or hide update progress.
     */
    @Override
    public void onContractUpdateStart(String contractId) {
    }

    @Override
    public void onContractUpdateEnd(String contractId) {
        // transfer control to child, if needed
    }

    @Override
    public void onContractChanged() {
        if(getNetworkContext().isUserSignedIn()) {
            if (mContractManager != null)
            {
                ContractResponse<ContractModel> responseData = mContractManager.getContractModelByContractId(getContractId());
                if(responseData != null) {
                    final long timeStamp = responseData.getTimestamp();
                    // Strictly greater, so a repeated event for data already shown does nothing.
                    if (timeStamp > mLastContractUpdateTimeStamp) {
                        mLastContractUpdateTimeStamp = timeStamp;
                        onInitInterfaceFromContractModel(responseData.getData());
                    }
                }
            }
        }
    }
    /**
     * Subclasses return true for screens that can be shown with no contract id, or with no cached
     * model for their id.
     */
    protected boolean allowNoContract() {
        return false;
    }
}
