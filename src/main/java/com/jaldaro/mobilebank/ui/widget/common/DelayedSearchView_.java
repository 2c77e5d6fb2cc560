/*
 * Subclass of DelayedSearchView that inflates the search layout into itself and binds the search
 * icon, the edit field, both spacer views and the clear button to the parent's fields. It also
 * routes clear clicks, focus changes and text changes to the parent's handlers. Each constructor
 * registers the instance with its own OnViewChangedNotifier. Inflation in onFinishInflate then
 * fires that notifier, which calls onViewChanged to do the binding and finally onInit. Code that
 * creates this view outside XML should use a build method so that inflation actually happens.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DelayedSearchView_
    extends DelayedSearchView
    implements HasViews, OnViewChangedListener
{
    /**
     * Stops the layout from being inflated a second time when onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so inflating this view calls only this view's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DelayedSearchView_(Context context) {
        super(context);
        init_();
    }

    public DelayedSearchView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DelayedSearchView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The framework never calls onFinishInflate on a view created in code, so each build method
     * calls it directly to inflate the layout and bind the fields before returning.
     */
    public static DelayedSearchView build(Context context) {
        DelayedSearchView_ instance = new DelayedSearchView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DelayedSearchView build(Context context, AttributeSet attrs) {
        DelayedSearchView_ instance = new DelayedSearchView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DelayedSearchView build(Context context, AttributeSet attrs, int defStyle) {
        DelayedSearchView_ instance = new DelayedSearchView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and then notifies, which runs onViewChanged; later calls go
        // straight to the parent's onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
        inflate(getContext(), R.layout.__drm__layout_search_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this one is swapped in, this view
        // registers on it, and the previous notifier is put back so outer registrations are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view at that id, or a
        // ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null, and each listener below is attached
        // only when its view was found.
        mSearchIcon = ((ImageView) hasViews.internalFindViewById(R.id.image_search));
        mSearchEdit = ((EditText) hasViews.internalFindViewById(R.id.edit_search));
        mLeftSpace = hasViews.internalFindViewById(R.id.view_left_space);
        mRightSpace = hasViews.internalFindViewById(R.id.view_right_space);
        mSearchClearButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_clear));
        {
            if (mSearchClearButton != null) {
                mSearchClearButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DelayedSearchView_ .this.onCloseSearchButtonClicked();
                    }

                }
                );
            }
        }
        {
            if (mSearchEdit != null) {
                mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean b) {
                        DelayedSearchView_ .this.onSearchEditFocusChange(b);
                    }

                }
                );
            }
        }
        {
            // The same edit field is looked up again as a TextView; only onTextChanged is
            // forwarded, with the full current text, while the before and after callbacks do
            // nothing.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edit_search));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        DelayedSearchView_ .this.onSearchTextChanges(charSequence);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
        }
        // Called last, so the parent's initialization sees every field bound and every listener
        // attached.
        onInit();
    }

}
