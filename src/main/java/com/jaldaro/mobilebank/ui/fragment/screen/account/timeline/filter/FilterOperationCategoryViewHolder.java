/*
 * Draws one row of the operation category filter: the category name and a radio button checked
 * when the row matches the current selection. The string overload of bind serves the "all" row and
 * checks it only when nothing is selected. The model overload checks a category when it equals the
 * selection. Clicks are taken by the content view.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;

@SuppressWarnings({"WeakerAccess"})
public class FilterOperationCategoryViewHolder extends RecyclerView.ViewHolder {

    // region Constants

    @SuppressWarnings("unused")
    private static final String TAG = FilterOperationCategoryViewHolder.class.getSimpleName();

    // endregion

    // region Fields

    private final ViewGroup mContentView;

    private final TextView mOperationCategoryName;

    private final RadioButton mSelectedRadioButton;

    // endregion

    // region Constructors

    public FilterOperationCategoryViewHolder(@NonNull View view) {
        super(view);
        mContentView = view.findViewById(R.id.smContentView);
        mOperationCategoryName = view.findViewById(R.id.label_operation_category);
        mSelectedRadioButton = view.findViewById(R.id.radio_button_selected);
    }

    // endregion

    // region Methods

    public void bind(String displayName, OperationCategoryModel selectedItem) {
        mOperationCategoryName.setText(displayName);
        mSelectedRadioButton.setChecked(selectedItem == null);
    }

    public void bind(OperationCategoryModel operationCategory, OperationCategoryModel selectedItem) {
        mOperationCategoryName.setText(operationCategory.getName());
        // operationCategory must not be null, since its name is read. The check state is rebuilt
        // on each bind, so a reused holder never keeps a stale mark.
        mSelectedRadioButton.setChecked(operationCategory.equals(selectedItem));
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        mContentView.setOnClickListener(clickListener);
    }

    // endregion
}
