/*
 * Shows a caption with the chosen value from a list of AvailableValueModel items and hands the
 * choosing to a listener supplied by the caller. setItems copies the list and prompt and selects
 * an index. A click on the enabled view passes the prompt, list and current index to
 * ISelectItemClickListener. The choice comes back through selectItem(AvailableValueModel), which
 * notifies the base listener and maps the item to a position by value. Selecting marks the field
 * valid and shows the display name plus a description behind a toggle button; disabling swaps the
 * value for a read-only copy and hides the arrow.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.BaseSelectorView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.ArrayList;
import java.util.List;

public class CaptionSelectorView extends BaseSelectorView {

    protected View mRightArrowView;
    protected TextView mSpinnerTextView;
    protected TextView mCommentText;
    protected TextView mReadOnlyText;
    /**
     * Holds a copy of the list given to setItems. It is null until setItems runs, so the click
     * listener and selectItem depend on that call coming first.
     */
    private List<AvailableValueModel> mItems;
    private CharSequence mPrompt;
    /**
     * Index into mItems of the value shown; it changes only when selectItem receives an index
     * within range.
     */
    private int mSelectedItem;

    protected ImageButton mShowDescriptionButton;
    /**
     * Becomes true on the first in-range selection and is not reset here; onRequiredStateChanged
     * uses it to decide validity.
     */
    private boolean mValueSelected;

    public static CaptionSelectorView newView(Context context) {
        // Instances are built through the subclass, so the layout is inflated and the child view
        // fields are filled before use.
        return CaptionSelectorView_.build(context);
    }

    public CaptionSelectorView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onInit() {
        super.onInit();

        // The click is ignored while the view is disabled or no listener is set; otherwise the
        // picker receives the prompt as a String, the list and the current index.
        setOnClickListener(view -> {
            boolean enabled = isEnabled();
            if (enabled && mSelectClickListener != null) {
                mSelectClickListener.onClick(mPrompt.toString(), mItems, mSelectedItem);
            }
        });
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (!enabled) {
            // The current value text is copied before the spinner label is hidden, so the
            // read-only label shows the same value.
            mReadOnlyText.setText(mSpinnerTextView.getText());
        }

        if (enabled) {
            mRightArrowView.setVisibility(VISIBLE);
        } else {
            mRightArrowView.setVisibility(GONE);
        }
        mReadOnlyText.setVisibility(enabled ? GONE : VISIBLE);
        mSpinnerTextView.setVisibility(!enabled ? GONE : VISIBLE);
    }

    @Override
    public void setItems(List<AvailableValueModel> availableValueModels, CharSequence prompt, int selectedIndex)
    {
        mItems = new ArrayList<>(availableValueModels);
        mPrompt = prompt;

        selectItem(selectedIndex);
    }

    public void selectItem(AvailableValueModel item) {
        if (getListener() != null)
            getListener().onValueChanged(item);

        // Items are matched by getValue equality, not by reference, so an equal model from another
        // list still finds its row, and the first match wins. If nothing matches, position stays
        // -1, the index overload leaves the selection unchanged, and the listener has already been
        // told.
        int position = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getValue().equals(item.getValue())) {
                position = i;
                break;
            }
        }
        mItems.indexOf(item);
        selectItem(position);
    }

    private void selectItem(int selectedIndex) {
        // Out-of-range indexes, including -1, change nothing. For a three-item list, index 3 keeps
        // the previous selection, while index 2 shows the third item and marks the field valid.
        if (selectedIndex >= 0 && selectedIndex < mItems.size()) {
            mSelectedItem = selectedIndex;
            mValueSelected = true;
            setValueIsValid(true);

            final AvailableValueModel item = mItems.get(selectedIndex);
            mSpinnerTextView.setText(item.getDisplayName());
            setDescription(item.getDescription());
        }
    }

    @Override
    public void setDescription(final CharSequence valueDescription) {
        // The old text and visibility are read before the superclass replaces them, so the method
        // can tell whether a description was already open.
        final boolean wasEmpty = TextUtils.isEmpty(mDescriptionView.getText());
        final boolean wasVisible = mDescriptionView.getVisibility() == VISIBLE;

        super.setDescription(valueDescription);

        if (TextUtils.isEmpty(valueDescription)) {
            mShowDescriptionButton.setVisibility(GONE);
        } else {
            mShowDescriptionButton.setVisibility(VISIBLE);
            // A new description starts hidden behind the question icon unless the old one was
            // non-empty and visible. In that case it stays open, so changing the selection does
            // not collapse a description the user expanded.
            if (wasEmpty || !wasVisible){
                mDescriptionView.setVisibility(GONE);
                mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
            }
        }
    }


    protected void onShowCommentClicked() {
        // Toggles the description and switches the button between the plain and pressed icons to
        // mirror that state.
        if (mDescriptionView.getVisibility() == VISIBLE) {
            mDescriptionView.setVisibility(GONE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question);
        } else {
            mDescriptionView.setVisibility(VISIBLE);
            mShowDescriptionButton.setImageResource(R.drawable.__mak__ic_question_pressed);
        }
    }

    @Override
    protected void onRequiredStateChanged() {
        // A required field counts as valid only once something has been selected, while an
        // optional one is valid at any time.
        if (isRequired()) {
            setValueIsValid(mValueSelected);
        } else {
            setValueIsValid(true);
        }
    }

    public interface ISelectItemClickListener {
        void onClick(String prompt, List<AvailableValueModel> items, int selectedItem);
    }

    private ISelectItemClickListener mSelectClickListener;

    public void setSelectClickListener(ISelectItemClickListener selectClickListener) {
        mSelectClickListener = selectClickListener;
    }
}
