/*
 * List row holding the button that toggles whether hidden contracts are listed; bind sets its
 * click listener and caption.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.diagnostics.Guard;

/**
 * ViewHolder for control to show/hide hidden contract
 */
public class ShowHiddenControlViewHolder
        extends RecyclerView.ViewHolder {

    private Button mButton;

    public ShowHiddenControlViewHolder(View itemView) {
        super(itemView);

        mButton = (Button) itemView.findViewById(R.id.button_show_hidden);

        // Guard.notNull checks when the holder is created that the layout contains the button.
        Guard.notNull(mButton);
    }

    public void bind(View.OnClickListener clickListener, boolean showHidden) {
        mButton.setOnClickListener(clickListener);

        // The caption names the next action: while hidden items are shown it reads hide, otherwise
        // show.
        int textId = showHidden ? R.string.button_hide_hidden_caps : R.string.button_show_hidden_caps;
        mButton.setText(textId);
    }
}
