/*
 * A horizontal search bar that turns typing into delayed searches: each edit cancels the pending
 * one and, for non-empty text, reports onPreSearch at once and schedules onSearch after the delay,
 * while empty text reports onCancel. Focus and text also decide which of the icon, the two spacers
 * and the clear button are visible. The child-view fields are filled by a subclass before onInit
 * runs, and every method that touches them needs that binding to have happened first.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.materialdesign.util.ActivityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedSearchView extends LinearLayout {

    // region Constants

    private static final String TAG = DelayedSearchView.class.getSimpleName();

    /**
     * Used when the searchDelay attribute is absent.
     */
    private static final int SEARCH_DELAY_IN_MILLIS = 1000;

    // endregion


    // region Fields

    protected ImageView     mSearchIcon;

    protected EditText      mSearchEdit;

    protected View          mLeftSpace;

    protected View          mRightSpace;

    protected ImageButton   mSearchClearButton;

    private ISearchViewCallback mCallback;
    /**
     * Replaced on every edit because a cancelled Timer cannot schedule new tasks.
     */
    private Timer               mTimer      = new Timer();
    private int                 mDelayInMs;
    private CharSequence        mHint;
    private boolean             mUseSearchIcon = true;
    private boolean             mUseClearButton = true;

    // endregion


    // region Interfaces

    public interface ISearchViewCallback {
        void onPreSearch(String text);

        void onSearch(String text);

        void onCancel();
    }

    // endregion


    // region Static methods

    public static DelayedSearchView newView(Context context) {
        return DelayedSearchView_.build(context);
    }

    // endregion


    // region Constructors

    public DelayedSearchView(Context context) {
        super(context);
    }

    public DelayedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processAttributes(context, attrs);
    }

    public DelayedSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttributes(context, attrs);
    }

    // endregion


    // region Initialization

    private void processAttributes(Context context, AttributeSet attrs) {
        // Runs only from the constructors that take an AttributeSet; a missing hint gives null,
        // and the icon defaults to shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DelayedSearchView);

        // Attribute indices: search delay, hint, search icon flag
        mDelayInMs = a.getInt(R.styleable.DelayedSearchView_searchDelay, SEARCH_DELAY_IN_MILLIS);
        mHint = a.getText(R.styleable.DelayedSearchView_searchHint);
        mUseSearchIcon = a.getBoolean(R.styleable.DelayedSearchView_useSearchIcon, true);
        // The array is released here and must not be read afterwards.
        a.recycle();
    }

    protected void onInit() {
        mSearchIcon.setVisibility(mUseSearchIcon ? View.VISIBLE : View.GONE);
        mSearchEdit.setHint(mHint);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // With FOCUS_BEFORE_DESCENDANTS and touch-mode focusability, the layout itself can take
        // focus ahead of the edit field.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusableInTouchMode(true);
    }

    // endregion


    // region Public methods

    public void clear() {
        // Clearing runs the same path as the clear button, so the callback also gets onCancel
        // through the text-change handling.
        onCloseSearchButtonClicked();
    }

    public void setCallback(ISearchViewCallback callback) {
        mCallback = callback;
    }

    public void setUseSearchIcon(boolean useSearchIcon) {
        mUseSearchIcon = useSearchIcon;
        mSearchIcon.setVisibility(mUseSearchIcon ? View.VISIBLE : View.GONE);
    }

    public void setUseClearButton(boolean useClearButton) {
        mUseClearButton = useClearButton;
        // Shows or hides the button at once, whatever the focus; the next focus change applies the
        // focus rules again.
        mSearchClearButton.setVisibility(mUseClearButton ? View.VISIBLE : View.GONE);
    }

    // endregion


    // region Event methods

    protected void onCloseSearchButtonClicked() {
        // Through the text watcher bound on the edit field, emptying the text reaches
        // onSearchTextChanges with empty text, which cancels any pending search and reports
        // onCancel.
        mSearchEdit.setText("");
        Activity activity = ViewUtils.contextToActivity(getContext());
        if (activity != null) {
            ActivityUtils.hideSoftKeyboard(activity, true);
        }
        // Applies the unfocused layout; since the text is now empty, the icon and spacers return
        // to their resting state even if the field still holds focus.
        onSearchEditFocusChange(false);
    }

    protected void onSearchEditFocusChange(boolean hasFocus) {
        if (hasFocus) {
            mLeftSpace.setVisibility(mUseSearchIcon ? View.VISIBLE : View.GONE);
            mSearchIcon.setVisibility(View.GONE);
            mRightSpace.setVisibility(View.GONE);
            mSearchClearButton.setVisibility(mUseClearButton ? View.VISIBLE : View.GONE);
        } else {
            // An unfocused field that still holds text keeps its current layout.
            if (TextUtils.isEmpty(mSearchEdit.getText())) {
                mLeftSpace.setVisibility(mUseSearchIcon ? View.GONE : View.VISIBLE);
                mSearchIcon.setVisibility(mUseSearchIcon ? View.VISIBLE : View.GONE);
                mRightSpace.setVisibility(mUseClearButton ? View.VISIBLE : View.GONE);
                mSearchClearButton.setVisibility(View.GONE);
            }
        }
    }

    protected void onSearchTextChanges(CharSequence text) {
        // Example with a 1000 ms delay: typing 'a' at 0 ms schedules a search for 1000 ms; typing
        // 'b' at 300 ms cancels it and schedules 'ab' for 1300 ms, so onPreSearch runs twice but
        // onSearch once.
        mTimer.cancel();
        mTimer = new Timer();

        if (!TextUtils.isEmpty(text)) {
            // Non-empty text forces the focused layout even when the field is not focused, such as
            // for text set in code.
            onSearchEditFocusChange(true);
        }

        if (mCallback != null) {
            if (TextUtils.isEmpty(text)) {
                mCallback.onCancel();
            } else {
                final String searchString = text.toString();
                mCallback.onPreSearch(searchString);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own background thread, so the callback is
                        // handed to ThreadUtils.runOnUiThread instead of being called directly.
                        ThreadUtils.runOnUiThread(() -> mCallback.onSearch(searchString));
                    }
                };
                mTimer.schedule(task, mDelayInMs);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending search; the next text change starts a fresh timer.
        mTimer.cancel();
        super.onDetachedFromWindow();
    }

    // endregion
}
