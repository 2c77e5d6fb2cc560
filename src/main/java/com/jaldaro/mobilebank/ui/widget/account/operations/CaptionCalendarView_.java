/*
 * Builds the calendar view's layout in code and binds its widgets by id. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once, then that notifier calls onViewChanged, which fills the widget fields, wires the
 * show-comment button and finally calls onInit. The build factories call onFinishInflate
 * themselves because an instance made in code does not get that call from an XML inflater.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionCalendarView_ extends CaptionCalendarView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is called by build and again by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionCalendarView_(Context context) {
        super(context);
        init_();
    }

    public CaptionCalendarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionCalendarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CaptionCalendarView build(Context context) {
        CaptionCalendarView_ instance = new CaptionCalendarView_(context);
        // Needed because a view created with new is not finished by an inflater, so nothing else
        // would inflate it or bind its widgets.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.__drm__layout_caption_spinner_like_text_view, this);
            // Calls onViewChanged on this instance, which binds the fields and calls onInit.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so that the registration below goes to it, then puts
        // the previous one back so that other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public static CaptionCalendarView build(Context context, AttributeSet attrs) {
        CaptionCalendarView_ instance = new CaptionCalendarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionCalendarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionCalendarView_ instance = new CaptionCalendarView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = hasViews.internalFindViewById(R.id.label_error);
        mReadOnlyText = hasViews.internalFindViewById(R.id.label_text);
        mShowDescriptionButton = hasViews.internalFindViewById(R.id.button_show_comment);
        mSpinnerTextView = hasViews.internalFindViewById(R.id.label_spinner);
        mRightArrowView = hasViews.internalFindViewById(R.id.image_right_arrow);

        // The button is optional in the layout, so a missing one is skipped.
        if (mShowDescriptionButton != null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowCommentClicked();
                }
            });
        }

        mCommentText = mDescriptionView;
        // Called last so that onInit sees every widget field already set.
        onInit();
    }

}
