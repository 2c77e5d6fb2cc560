/*
 * Holds one row of a single-choice list. The constructor looks up the row's container, caption
 * label and radio button once, and bind shows a caption with its checked state.
 * setOnItemClickListener puts the click handler on the whole container rather than on the radio
 * button alone.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

public class CaptionSelectorChoiceViewHolder extends RecyclerView.ViewHolder
{
    // Constants
    // -------------------------------------------------------------------------

    private static final String TAG = CaptionSelectorChoiceViewHolder.class.getSimpleName();

    // Fields
    // -------------------------------------------------------------------------

    private final ViewGroup mContentView;
    private final TextView mCaption;
    private final RadioButton mSelectedRadioButton;

    // Constructor
    // -------------------------------------------------------------------------

    public CaptionSelectorChoiceViewHolder(View itemView) {
        super(itemView);

        // The lookups run once per holder, so rebinding a recycled row needs no further view
        // searches. Each id has to exist in the row layout; otherwise the field is null and bind
        // or setOnItemClickListener throws NullPointerException.
        mContentView = itemView.findViewById(R.id.smContentView);
        mCaption = itemView.findViewById(R.id.label_choice);
        mSelectedRadioButton = itemView.findViewById(R.id.radio_button_selected);
    }

    // Public

    public void bind(String caption, boolean isSelected) {

        mCaption.setText(caption);
        // The radio button does not track selection by itself; the state shown is whatever the
        // caller passes for this row.
        mSelectedRadioButton.setChecked(isSelected);
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {

        mContentView.setOnClickListener(onClickListener);
    }
}
