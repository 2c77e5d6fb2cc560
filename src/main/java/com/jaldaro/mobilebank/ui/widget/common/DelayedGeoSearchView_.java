/*
 * Builds the geo search bar's content: it inflates the search layout into the view itself, looks
 * up the child views by id into the inherited fields, and wires clicks, focus changes and text
 * edits to the parent's event methods before running onInit. The constructor registers the view
 * with its own view-changed notifier; onFinishInflate then inflates once and fires that notifier,
 * which calls back into onViewChanged. Views made in code go through build, which calls
 * onFinishInflate itself.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DelayedGeoSearchView_
    extends DelayedGeoSearchView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps onFinishInflate from inflating the layout a second time if it is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DelayedGeoSearchView_(Context context) {
        super(context);
        init_();
    }

    public DelayedGeoSearchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DelayedGeoSearchView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static DelayedGeoSearchView build(Context context) {
        DelayedGeoSearchView_ instance = new DelayedGeoSearchView_(context);
        // Calls onFinishInflate by hand, since a view constructed in code is not inflated from XML
        // and would otherwise have no children or bound fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_search_view, this);
            // Triggers onViewChanged through the listener registered in init_, binding the fields
            // now that the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is made current for that one call and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, not here.
        return ((T) findViewById(id));
    }

    public static DelayedGeoSearchView build(Context context, AttributeSet attrs) {
        DelayedGeoSearchView_ instance = new DelayedGeoSearchView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DelayedGeoSearchView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DelayedGeoSearchView_ instance = new DelayedGeoSearchView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSearchIcon = ((ImageView) hasViews.internalFindViewById(R.id.image_search));
        mSearchEdit = ((EditText) hasViews.internalFindViewById(R.id.edit_search));
        mLeftSpace = ((View) hasViews.internalFindViewById(R.id.view_left_space));
        mRightSpace = ((View) hasViews.internalFindViewById(R.id.view_right_space));
        mSearchClearButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_clear));
        // Each listener is attached only when its view was found; a missing view leaves its field
        // null.
        if (mSearchClearButton != null) {
            mSearchClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DelayedGeoSearchView_.this.onCloseSearchButtonClicked();
                }
            });
        }
        if (mSearchEdit != null) {
            mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    DelayedGeoSearchView_.this.onSearchEditFocusChange(hasFocus);
                }
            });
        }
        // edit_search must be an AutoCompleteTextView or this cast throws; afterwards both fields
        // refer to the same widget.
        mComboboxEdit = ((AutoCompleteTextView) mSearchEdit);
        {
            View view = hasViews.internalFindViewById(R.id.edit_search);
            if (view!= null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only onTextChanged is forwarded, so every edit, including text set in
                        // code, reaches the debounce logic.
                        DelayedGeoSearchView_.this.onSearchTextChanges(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });
            }
        }
        // Runs last because onInit and its override read the fields bound above.
        onInit();
    }
}
