/*
 * Builds the seekbar list widget by inflating its layout into itself, binding the child views and
 * only then running onInit. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate is reached either from XML inflation or from a build
 * factory. It inflates once and notifies, which leads to onViewChanged. That method fills the
 * protected fields before onInit, so the listeners set up there find real views.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeekbarRecyclerView_ extends SeekbarRecyclerView
    implements HasViews, OnViewChangedListener
{
    /**
     * Guards the inflate so that a second onFinishInflate call doesn't add the layout's children
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeekbarRecyclerView_(Context context) {
        super(context);
        init_();
    }

    public SeekbarRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SeekbarRecyclerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SeekbarRecyclerView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static SeekbarRecyclerView build(Context context) {
        SeekbarRecyclerView_ instance = new SeekbarRecyclerView_(context);
        // A view created in code is not inflated from XML, so the factory calls onFinishInflate
        // itself to run inflation and binding.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_seekbar_recycler_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs on every invocation, even when inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the listener, then
        // restores the previous one so another view being built keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SeekbarRecyclerView build(Context context, AttributeSet attrs) {
        SeekbarRecyclerView_ instance = new SeekbarRecyclerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SeekbarRecyclerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SeekbarRecyclerView_ instance = new SeekbarRecyclerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static SeekbarRecyclerView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        SeekbarRecyclerView_ instance = new SeekbarRecyclerView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLayoutSeekbarContainer = hasViews.internalFindViewById(R.id.layout_seekbar_container);
        mLabelStartDescription = ((TextView) hasViews.internalFindViewById(R.id.label_start_description));
        mLabelEndDescription = ((TextView) hasViews.internalFindViewById(R.id.label_end_description));
        mSeekBar = ((SeekBar) hasViews.internalFindViewById(R.id.seekbar));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));

        // Runs last, after all five fields are bound, because onInit dereferences the seekbar and
        // the list.
        onInit();
    }
}
