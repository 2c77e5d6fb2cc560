/*
 * Screen where the user renames a contract's display name and returns the new name to the calling
 * activity. onInit looks up the contract in the session by the id from the extras and keeps both
 * its default name and its current display name. onInitInterface puts the current name into the
 * field. Each text change toggles the confirm button and the empty-name error. Confirm finishes
 * the activity with OK and the new name, or with CANCELED when the name is unchanged.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ModelHolder;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen_change_contract_name)
public class ChangeContractNameFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider {

    /**
     * Result key under which the new name is returned to the caller.
     */
    public static final String EXTRA_CONTRACT_NAME = "urn:garvovo:shared:extra.EXTRA_CONTRACT_NAME";

    /**
     * Private, so callers must build the arguments with newExtras.
     */
    private static final String EXTRA_CONTRACT_ID = "urn:garvovo:shared:extra.EXTRA_CONTRACT_ID";

    // ------------------------------------------------------
    // Fields
    // ------------------------------------------------------

    private String mCurrentName;

    /**
     * Holds contract.getName(), while mCurrentName holds getDisplayName(); both stay null when no
     * contract matches the id.
     */
    private String mDefaultName;

    // ------------------------------------------------------
    // Extras
    // ------------------------------------------------------

    public static Bundle newExtras(String contractId) {
        Bundle extras = new Bundle();

        // A null or empty id leaves the key out, so onInit reads null for it.
        if (StringUtils.isNotEmpty(contractId)) {
            extras.putString(EXTRA_CONTRACT_ID, contractId);
        }

        return extras;
    }

    private static Intent packActivityResult(String contractName) {
        Intent result = new Intent();

        // An empty name leaves the extra out, so the caller would find no EXTRA_CONTRACT_NAME in
        // the result.
        if (StringUtils.isNotEmpty(contractName)) {
            result.putExtra(EXTRA_CONTRACT_NAME, contractName);
        }

        return result;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_change_display_name);
    }

    // ------------------------------------------------------
    @ViewById(R.id.text_layout_contract_name)
    TextInputLayout mContractNameLayout;
    @ViewById(R.id.text_contract_name)
    EditText mContractName;
    @ViewById(R.id.button_confirm)
    ProgressButton mConfirmButton;
    // ------------------------------------------------------
    // Override methods
    // ------------------------------------------------------

    @Override
    protected void onInit(@Nullable Intent beforeIntent, @NonNull Bundle extras, @Nullable Bundle savedState) {
        super.onInit(beforeIntent, extras, savedState);

        // Read parameters from the extras
        String contractId = extras.getString(EXTRA_CONTRACT_ID);

        // A null container means no contract matched, and both names keep their null defaults.
        ModelHolder<ContractModel> container = SessionUtils.getContractModelByContractId(getNetworkContext(), contractId);

        if (container != null) {
            ContractModel contract = container.getModel();

            mDefaultName = contract.getName();
            mCurrentName = contract.getDisplayName();
        }
    }

    @Override
    protected void onInitInterface(@Nullable Intent beforeIntent, @NonNull Bundle extras, @Nullable Bundle savedState) {
        super.onInitInterface(beforeIntent, extras, savedState);

        mContractName.setText(mCurrentName);
        // Runs the validation once for the initial name, so the button and error state match it
        // before any edit.
        onTextChangeLogin(mCurrentName);
    }

    // ------------------------------------------------------
    // Event handlers
    // ------------------------------------------------------

    @Click(R.id.button_display_name_default)
    protected void onDefaultNameClick() {
        mContractName.setText(mDefaultName);
        // Moves the cursor to the end of the restored default name.
        mContractName.setSelection(mContractName.getText().length());
    }

    @Click(R.id.button_confirm)
    protected void onConfirmClick() {
        String name = mContractName.getText().toString();

        // Compared against the display name loaded in onInit. If it is "Salary", leaving the text
        // as "Salary" returns CANCELED, while "Salary 2" returns OK with that name. When
        // mCurrentName is null, equals is false, so any text returns OK.
        if (name.equals(mCurrentName)) {
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            getActivity().setResult(Activity.RESULT_OK, packActivityResult(name));
        }

        getActivity().finish();
    }


    @TextChange(R.id.text_contract_name)
    protected void onTextChangeLogin(CharSequence text) {
        boolean enableConfirm = StringUtils.isNotEmpty(text);
        // The message is always set, but it is shown only while the field is empty, because error
        // display is enabled exactly when the confirm button is disabled.
        mContractNameLayout.setError(getString(R.string.label_contract_name_must_not_be_empty));
        mContractNameLayout.setErrorEnabled(!enableConfirm);
        mConfirmButton.setEnabled(enableConfirm);
    }

}
