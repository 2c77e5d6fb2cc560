/*
 * Concrete CaptionListView built on the AndroidAnnotations view API: it inflates the list layout
 * into itself once, looks up the caption, both dividers and the list container, and then calls
 * onInit. Each constructor registers the instance with its own notifier. onFinishInflate inflates
 * the layout and fires that notifier, which calls onViewChanged; the framework calls it after XML
 * inflation, and the build methods call it for views made in code. Setters used before that point
 * only store values.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionListView_ extends CaptionListView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the child layout twice when onFinishInflate is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionListView_(Context context) {
        super(context);
        init_();
    }

    public CaptionListView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionListView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CaptionListView build(Context context) {
        CaptionListView_ instance = new CaptionListView_(context);
        // Views made in code get no onFinishInflate call from the framework, so it is called here
        // to inflate and bind before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_caption_list_view, this);
            // Triggers onViewChanged on this instance, because init_ registered it with this
            // notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only while registering and then restored, so the registration
        // lands on this instance's notifier and not on another view's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CaptionListView build(Context context, AttributeSet attrs) {
        CaptionListView_ instance = new CaptionListView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionListView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionListView_ instance = new CaptionListView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mListContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_content));
        // Runs last, once every field that onInit touches is assigned.
        onInit();
    }

}
