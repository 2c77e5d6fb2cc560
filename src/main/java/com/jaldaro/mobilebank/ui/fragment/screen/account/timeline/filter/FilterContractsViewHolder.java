/*
 * Draws one row of the contract filter: an icon chosen by contract type, a display name, and a
 * radio button checked when the row matches the selection. The string overload of bind serves the
 * "all" row and checks it only when nothing is selected. The model overload checks a contract when
 * it equals the selection. Clicks are taken by the content view rather than the whole item.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

@SuppressWarnings({"WeakerAccess"})
public class FilterContractsViewHolder extends RecyclerView.ViewHolder {

    // region Constants

    @SuppressWarnings("unused")
    private static final String TAG = FilterContractsViewHolder.class.getSimpleName();

    // endregion

    // region Fields

    private final ViewGroup mContentView;

    private final ImageView mContractIcon;

    private final TextView mContractDisplayName;

    private final RadioButton mSelectedRadioButton;

    // endregion

    // region Constructors

    public FilterContractsViewHolder(@NonNull View view) {
        super(view);
        // All four views must exist in the row layout, because bind and setOnItemClickListener use
        // them without null checks.
        mContentView = view.findViewById(R.id.smContentView);
        mContractIcon = view.findViewById(R.id.image_contract_icon);
        mContractDisplayName = view.findViewById(R.id.label_contract_display_name);
        mSelectedRadioButton = view.findViewById(R.id.radio_button_selected);
    }

    // endregion

    // region Methods

    public void bind(String displayName, ContractModel selectedItem) {
        // The "all" row asks for the kUndefined icon, which the switch below maps to its default
        // drawable.
        mContractIcon.setImageDrawable(ContextCompat.getDrawable(mContractIcon.getContext(), getImageForType(ContractModel.ContractType.kUndefined)));
        mContractDisplayName.setText(displayName);
        mSelectedRadioButton.setChecked(selectedItem == null);
    }

    public void bind(ContractModel contract, ContractModel selectedItem) {
        mContractIcon.setImageDrawable(ContextCompat.getDrawable(mContractIcon.getContext(), getImageForType(contract.getType())));
        mContractDisplayName.setText(contract.getDisplayName());
        // contract must not be null, since its type and name are read. The check state is set on
        // every bind, so a reused holder drops any earlier mark.
        mSelectedRadioButton.setChecked(contract.equals(selectedItem));
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        mContentView.setOnClickListener(clickListener);
    }

    // endregion

    // region Implementation

    @DrawableRes
    private int getImageForType(@NonNull ContractModel.ContractType type) {
        // kCurrent and kWallet share one icon. Every other type, kUndefined included, falls to the
        // default drawable. type must be non-null, since a switch on null throws.
        switch (type) {
            case kCard:
                return R.drawable.ic_vector_filter_card;
            case kLoan:
                return R.drawable.ic_vector_filter_loan;
            case kDeposit:
                return R.drawable.ic_vector_filter_deposit;
            case kCurrent:
            case kWallet:
                return R.drawable.ic_vector_filter_wallet;
            default:
                return R.drawable.ic_vector_vtb_logo;
        }
    }

    // endregion
}
