/*
 * Adds a product header to the contract screen: the contract name, a state badge, an edit button
 * and update progress views. The name comes from the session's cached contract model and falls
 * back to a name passed in the arguments. It is refreshed on resume and after every contract
 * change. Update start and end callbacks swap the edit button for the progress views. Editing
 * opens ChangeContractNameFragment for a result, and onEditResult stores a non-empty new name
 * through the ContractManager.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.info.ChangeContractNameFragment;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;

/**
 * Базовый класс для фрагментов, отображающих информацию по продукту, пришедшую с сервера
 */
public abstract class BaseProductFragment extends BaseContractModelFragment  {

    // Constants

    private static final String EXTRA_CONTRACT_NAME = "urn:garvovo:shared:extra.CONTRACT_NAME";
    /**
     * Request code passed when the rename screen is started for a result.
     */
    private static final int REQUEST_CODE_CHANGE_CONTRACT_NAME = 1337;

    // UI Components

    protected View mScreenHeader;
    /**
     * These views are dereferenced without null checks, so subclasses must bind them before the
     * header and update callbacks run.
     */
    protected View mUserDefinedNameContainer;
    protected TextView mUserDefinedNameText;
    protected TextView mContractStateText;
    protected View mEditButton;
    protected View mUpdateIndicator;
    protected View mContractLoadingProgress;


    // Fields

    private String mContractName;

    // Methods of inheriting classes


    public static Bundle newExtras(final String contractId, final String contractName)
    {
        // The name is added only when non-empty, so an empty name leaves the key absent and a
        // later read returns null.
        Bundle extras = BaseContractModelFragment.newExtras(contractId);

        if (!TextUtils.isEmpty(contractName))
        {
            extras.putString(EXTRA_CONTRACT_NAME, contractName);
        }

        return extras;
    }

    // Lifecycle

    @Override
    protected void extractDataFromBundle(Bundle bundle) {
        super.extractDataFromBundle(bundle);
        // This guard covers only the name read; super has already tried to read the contract id.
        if(bundle == null)
            return;

        mContractName = bundle.getString(EXTRA_CONTRACT_NAME);
    }

    // Get/Set data

    protected void setContractState(String state) {
        setContractState(state, false);
    }

    protected void setContractState(String state, boolean isRed) {
        // A null or empty state hides the badge instead of showing a blank one. isRed selects the
        // red background, and otherwise the gray one is used.
        if(!TextUtils.isEmpty(state)) {
            mContractStateText.setText(state);
            mContractStateText.setVisibility(View.VISIBLE);
            if (isRed) {
                mContractStateText.setBackgroundResource(R.drawable.ic_cards_status_red);
            } else {
                mContractStateText.setBackgroundResource(R.drawable.ic_cards_status_gray);
            }
        } else {
            mContractStateText.setVisibility(View.GONE);
        }
    }

    // Lifecycle

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after super.onResume, which has already refreshed the contract and subscribed to
        // changes.
        showCurrentContractName();
    }

    @Override
    public void onContractUpdateStart(String contractId) {
        super.onContractUpdateStart(contractId);
        // While an update runs, the edit button is hidden so the name cannot be edited mid-update;
        // onContractUpdateEnd reverses all three views.
        mEditButton.setVisibility(View.GONE);
        mContractLoadingProgress.setVisibility(View.VISIBLE);
        mUpdateIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContractUpdateEnd(String contractId) {
        super.onContractUpdateEnd(contractId);
        mEditButton.setVisibility(View.VISIBLE);
        mContractLoadingProgress.setVisibility(View.GONE);
        mUpdateIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onContractChanged() {
        super.onContractChanged();
        // The name and progress views are read again from the session after each change, because
        // the display name may have changed.
        showCurrentContractName();
    }


    protected void onEditResult(int resultCode, Intent data) {
        // Cancelled edits change nothing.
        if(resultCode != Activity.RESULT_OK) return;
        Guard.notNull(data, "data is null");
        final Bundle bundle = data.getExtras();
        final String name = bundle.getString(
                "urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME");
        // An empty name is ignored, so the stored name is never cleared from here.
        if(StringUtils.isNotEmpty(name))
            getContractManager().setContractDisplayName(getContractId(), name);
    }

    // Callbacks

    public void onEditButtonClick()
    {
        // Only the contract id is passed; the new name comes back in the result's extras.
        Bundle bundle = ChangeContractNameFragment.newExtras(getContractId());
        Intent intent = new LeafIntentBuilder()
                .activity(LeafHolderActivity.class)
                .fragment(ChangeContractNameFragment.class, bundle)
                .build(getActivity());
        startActivityForResult(intent, REQUEST_CODE_CHANGE_CONTRACT_NAME);
    }

    // Utils

    protected void showContractInfoHeader(final boolean status) {
        mScreenHeader.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    private void showCurrentContractName()
    {
        if(!getNetworkContext().isUserSignedIn())
            return;

        // The update state is read from the session rather than tracked through callbacks, because
        // listeners are removed while paused and a start or end event may have been missed.
        final boolean isBeingUpdated =
                SessionUtils.isContractBeingUpdated(getNetworkContext(), getContractId());
        mEditButton.setVisibility(isBeingUpdated ? View.GONE : View.VISIBLE);
        mContractLoadingProgress.setVisibility(isBeingUpdated ? View.VISIBLE : View.GONE);
        mUpdateIndicator.setVisibility(isBeingUpdated ? View.VISIBLE : View.GONE);

        final ModelHolder<ContractModel> modelHolder =
                SessionUtils.getContractModelByContractId(getNetworkContext(), getContractId());
        // For non-current contract types, the model's display name takes precedence; current
        // accounts, or a missing model, fall back to the argument name. Example: a loan with
        // display name X shows X even if the arguments carry Y. A current account with argument
        // name Y shows Y. With neither name, the row is hidden.
        if (modelHolder != null && modelHolder.getModel().getType() != ContractModel.ContractType.kCurrent) {
            final String displayName = modelHolder.getModel().getDisplayName();
            mUserDefinedNameText.setText(displayName);
            mUserDefinedNameContainer.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mContractName)) {
            mUserDefinedNameContainer.setVisibility(View.VISIBLE);
            mUserDefinedNameText.setText(mContractName);
        } else {
            mUserDefinedNameContainer.setVisibility(View.GONE);
        }
    }
}
