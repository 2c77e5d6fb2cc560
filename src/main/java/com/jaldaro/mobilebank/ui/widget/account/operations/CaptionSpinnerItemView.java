/*
 * Shows a caption above a Spinner of AvailableValueModel items, with a comment label below that
 * shows the selected item's description. setItems builds a new adapter over a copy of the list,
 * installs an internal selection listener and may preselect an index. The internal listener
 * updates the comment and forwards selections to the listener set through
 * setOnItemSelectedListener, skipping the one report of the preselection. Drop-down rows show the
 * display name, plus the description when it is not empty.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionItemViewWithDividers;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.ArrayList;
import java.util.List;

public class CaptionSpinnerItemView extends CaptionItemViewWithDividers {

    protected Spinner mSpinner;
    protected TextView mCommentText;

    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * Index of a preselection made in setItems whose report should not reach the outside listener;
     * -1 means none is pending. The marker is cleared the first time that index is reported.
     */
    private int mFirstSelectionToIgnore = -1;

    public static CaptionSpinnerItemView newView(Context context)
    {
        return CaptionSpinnerItemView_.build(context);
    }

    public CaptionSpinnerItemView(Context context)
    {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionSpinnerItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public CaptionSpinnerItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setItems(List<AvailableValueModel> availableValueModels, CharSequence prompt, int firstSelectionToIgnore)
    {
        AdapterImpl adapter = new AdapterImpl(getContext(), availableValueModels);
        // The internal listener replaces any earlier one on each setItems call and is installed
        // before the adapter, so selection reports for the new adapter go through it.
        mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Adapter adapter = adapterView.getAdapter();
                // The comment is taken from the item only when the adapter is this class's own; in
                // every other case it is hidden through an empty string.
                if (adapter instanceof AdapterImpl) {
                    AdapterImpl impl = (AdapterImpl) adapter;
                    setComment(impl.getItem(i).getDescription());
                } else {
                    setComment("");
                }

                // Spinner reports a selection set in code through onItemSelected like a user's
                // pick, so the matching report is swallowed once and the marker is reset. With
                // firstSelectionToIgnore 2, the first report of index 2 is dropped, and a later
                // pick of 0 reaches the outside listener.
                if (i == mFirstSelectionToIgnore) {
                    mFirstSelectionToIgnore = -1;
                } else {
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(adapterView, view, i, l);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The comment label is hidden before the outside listener hears that nothing is
                // selected.
                setComment("");

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onNothingSelected(adapterView);
                }
            }
        });
        mSpinner.setAdapter(adapter);
        mSpinner.setPrompt(prompt);

        // Out-of-range indexes, such as -1 or the list size, select nothing and set no marker.
        // Passing false makes the spinner jump to the item without animating.
        if (firstSelectionToIgnore >= 0 && firstSelectionToIgnore < adapter.getCount()) {
            mFirstSelectionToIgnore = firstSelectionToIgnore;
            mSpinner.setSelection(firstSelectionToIgnore, false);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setComment(String item) {
        // Empty or null text hides the label and keeps its old text, while non-empty text is
        // shown.
        if (!TextUtils.isEmpty(item)) {
            mCommentText.setText(item);
            mCommentText.setVisibility(VISIBLE);
        } else {
            mCommentText.setVisibility(GONE);
        }
    }

    private class AdapterImpl extends BaseAdapter {

        private final List<AvailableValueModel> mAvailableValueModels;
        private LayoutInflater mInflater;

        public AdapterImpl(Context context, List<AvailableValueModel> availableValueModels)
        {
            // The adapter works on its own copy, so later changes to the caller's list do not
            // appear until setItems runs again.
            mAvailableValueModels = new ArrayList<>(availableValueModels);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return mAvailableValueModels.size();
        }

        @Override
        public AvailableValueModel getItem(int position)
        {
            return mAvailableValueModels.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Positions serve as ids, so an id identifies a row only within this adapter's list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled view is reused only if it is a TextView, as the cast below requires;
            // anything else, null included, is replaced by a new inflation.
            if (!(convertView instanceof TextView)) {
                convertView = mInflater.inflate(R.layout.__drm__layout_spinner_item, parent, false);
            }

            AvailableValueModel model = getItem(position);
            final TextView textView = (TextView) convertView;
            textView.setText(model.getDisplayName());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView commentView = null;
            TextView mainView = null;

            // A recycled drop-down row is reused only if it holds both labels. If it lacks one, or
            // no row was passed in, the commented layout is inflated and searched again.
            if (convertView != null) {
                mainView = (TextView) convertView.findViewById(R.id.label_main_text);
                commentView = (TextView) convertView.findViewById(R.id.label_comment);
            }

            if (mainView == null || commentView == null) {
                convertView = mInflater.inflate(R.layout.__drm__layout_commented_spinner_dropdown_item, parent, false);
                mainView = (TextView) convertView.findViewById(R.id.label_main_text);
                commentView = (TextView) convertView.findViewById(R.id.label_comment);
            }

            final AvailableValueModel model = getItem(position);
            mainView.setText(model.getDisplayName());
            commentView.setText(model.getDescription());
            // The description line collapses when empty, so rows without a description show only
            // the name.
            commentView.setVisibility(TextUtils.isEmpty(model.getDescription()) ? GONE : VISIBLE);

            return convertView;
        }
    }
}
