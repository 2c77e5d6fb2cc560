/*
 * Adds geocode suggestions to the delayed search bar: the inherited edit field is used as an
 * auto-complete box, fed by a GeocodePointsAdapter set from outside. Picking a row writes that
 * point's text into the box and passes the point to an optional listener. Setting text in code or
 * clearing the bar detaches the adapter, so setSuggestionAdapter must be called again before
 * suggestions show.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodePointsAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;

public class DelayedGeoSearchView extends DelayedSearchView {

    // region Constants

    private static final String TAG = DelayedGeoSearchView.class.getSimpleName();

    // endregion


    // region Fields

    protected AutoCompleteTextView mComboboxEdit;

    private GeocodePointsAdapter    mSuggestionAdapter;

    private IGeoSuggestionSelectedListener mSuggestionListener;

    // endregion


    // region Interfaces

    public interface IGeoSuggestionSelectedListener {
        void onSuggestionSelected(GeocodeViewModel point);
    }

    // endregion


    // region Static methods

    public static DelayedGeoSearchView newView(Context context) {
        // Goes through the builder so the layout is inflated and the child-view fields are bound
        // before the view is returned; the plain constructors of this class do not inflate
        // anything.
        return DelayedGeoSearchView_.build(context);
    }

    // endregion


    // region Constructors

    public DelayedGeoSearchView(Context context) {
        super(context);
    }

    public DelayedGeoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedGeoSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // endregion


    // region Initialization

    @Override
    protected void onInit() {
        super.onInit();

        // A threshold of 1 lets the dropdown start filtering from the first typed character.
        mComboboxEdit.setThreshold(1);
        mComboboxEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                if (mSuggestionAdapter == null) {
                    return;
                }

                // Clicks whose index falls outside the adapter's current count are ignored.
                if (index >= 0 && index < mSuggestionAdapter.getCount()) {
                    GeocodeViewModel viewModel = mSuggestionAdapter.getItem(index);
                    // The new text goes through the edit field's text watcher, so it also starts
                    // the parent's delayed search for that text.
                    mComboboxEdit.setText(
                            viewModel.isUserPosition() ? viewModel.getUserPositionText() : viewModel.getModel().getFullName());

                    if (mSuggestionListener != null) {
                        mSuggestionListener.onSuggestionSelected(viewModel);
                    }
                }
            }
        });
    }

    // endregion


    // region Public methods

    public void setText(CharSequence text) {
        // Detaching the adapter first keeps the text set here from opening the suggestion
        // dropdown; suggestions stay off until setSuggestionAdapter is called again.
        mComboboxEdit.setAdapter(null);
        mComboboxEdit.setText(text);
    }

    public void setSuggestionAdapter(GeocodePointsAdapter suggestionAdapter) {
        mSuggestionAdapter = suggestionAdapter;
        mComboboxEdit.setAdapter(mSuggestionAdapter);
        // The adapter must be non-null here, since it is notified right after being attached.
        mSuggestionAdapter.notifyDataSetChanged();
    }

    public void setSuggestionListener(IGeoSuggestionSelectedListener listener) {
        mSuggestionListener = listener;
    }

    public void setEditTextRightPadding(int rightPadding) {
        // Only the right padding changes; the other three values are read back and kept.
        mSearchEdit.setPadding(
                mSearchEdit.getPaddingLeft(),
                mSearchEdit.getPaddingTop(),
                rightPadding,
                mSearchEdit.getPaddingBottom());
    }

    @Override
    protected void onCloseSearchButtonClicked() {
        super.onCloseSearchButtonClicked();
        // Runs after the parent has cleared the text, so the emptied box is left with no adapter
        // attached.
        mComboboxEdit.setAdapter(null);
    }

    // endregion
}
