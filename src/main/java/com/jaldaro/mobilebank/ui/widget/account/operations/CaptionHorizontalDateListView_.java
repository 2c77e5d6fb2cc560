/*
 * Concrete date-strip view that inflates its layout into itself, binds the base class's view
 * fields by id, and then runs onInit. Each constructor registers this instance with its own
 * notifier. onFinishInflate inflates the layout once and fires that notifier, which calls
 * onViewChanged. The build factories call onFinishInflate right after construction, so a view
 * created from code is ready as soon as it is returned.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionHorizontalDateListView_ extends CaptionHorizontalDateListView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second onFinishInflate from inflating the layout again, for example one coming
     * from the framework after build. super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionHorizontalDateListView_(Context context) {
        super(context);
        init_();
    }

    public CaptionHorizontalDateListView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionHorizontalDateListView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CaptionHorizontalDateListView build(Context context) {
        CaptionHorizontalDateListView_ view = new CaptionHorizontalDateListView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_horizontal_list_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier slot is switched to this instance's notifier only long enough to
        // register this view, then the previous notifier is put back, so the registration does not
        // land on whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so an id paired with the wrong view
        // type fails with a ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public static CaptionHorizontalDateListView build(Context context, android.util.AttributeSet attrs) {
        CaptionHorizontalDateListView_ view = new CaptionHorizontalDateListView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CaptionHorizontalDateListView build(Context context, android.util.AttributeSet attrs, int defStyle) {
        CaptionHorizontalDateListView_ view = new CaptionHorizontalDateListView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = (TextView) hasViews.internalFindViewById(R.id.label_caption);
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = (TextView) hasViews.internalFindViewById(R.id.label_comment);
        mErrorView = (TextView) hasViews.internalFindViewById(R.id.label_error);
        mReadOnlyText = (TextView) hasViews.internalFindViewById(R.id.label_text);
        mShowDescriptionButton = (ImageButton) hasViews.internalFindViewById(R.id.button_show_comment);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        // The button may be absent from the layout; when it is present, its clicks go to
        // onShowCommentClicked.
        if (mShowDescriptionButton != null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CaptionHorizontalDateListView_.this.onShowCommentClicked();
                }
            });
        }

        // onInit runs last because it configures mRecyclerView, which must already be bound.
        onInit();
    }
}
