/*
 * Inflates the repayment timeline item layout into a TimeLineAutorepaymentEventView, binds its
 * root and three labels, and routes clicks on the bottom pressable area to
 * onDisableRepaymentClick. Each constructor registers the instance on its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates the layout and fires that
 * notifier, and the resulting onViewChanged call fills the fields used by setCaption, setTitle,
 * setDescription and setModel. The build methods construct and inflate in one step, so their
 * result can take setModel at once.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class TimeLineAutorepaymentEventView_
    extends TimeLineAutorepaymentEventView
    implements HasViews, OnViewChangedListener
{


    /**
     * Limits inflation and binding to the first onFinishInflate call; later calls only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeLineAutorepaymentEventView_(Context context) {
        super(context);
        init_();
    }

    public TimeLineAutorepaymentEventView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TimeLineAutorepaymentEventView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Constructs the view and calls onFinishInflate directly, because a view made in code is not
     * finished by an XML inflater.
     */
    public static TimeLineAutorepaymentEventView build(Context context) {
        TimeLineAutorepaymentEventView_ instance = new TimeLineAutorepaymentEventView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the children before notifying so the lookups in onViewChanged succeed.
            inflate(getContext(), R.layout.__drm__layout_timeline_repayment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by briefly making that notifier the static
        // current one; the previous notifier is put back afterward so other registrations go where
        // they were headed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the assignment site decides the type, and an id with no view gives null.
        return ((T) findViewById(id));
    }

    public static TimeLineAutorepaymentEventView build(Context context, AttributeSet attrs) {
        TimeLineAutorepaymentEventView_ instance = new TimeLineAutorepaymentEventView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TimeLineAutorepaymentEventView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TimeLineAutorepaymentEventView_ instance = new TimeLineAutorepaymentEventView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mLayoutRootView is inherited; the three labels are the protected fields of
        // BaseTimeLineEventView.
        mLayoutRootView = hasViews.internalFindViewById(R.id.layout_item_root);
        mCaptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTitleLabel = ((TextView) hasViews.internalFindViewById(R.id.label_title));
        mDescriptionLabel = ((TextView) hasViews.internalFindViewById(R.id.label_description));
        {
            View view = hasViews.internalFindViewById(R.id.layout_bottom_pressable_area);
            // The listener is attached only when the layout has this id; the clicked view is
            // passed on unchanged.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        (TimeLineAutorepaymentEventView_.this).onDisableRepaymentClick(view);
                    }

                }
                );
            }
        }
    }

}
