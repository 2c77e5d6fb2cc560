/*
 * Subclass of ImportantEventCountView that inflates the event-count layout and binds its caption
 * text view. Each constructor registers the instance with its own OnViewChangedNotifier. The build
 * methods call onFinishInflate, which inflates once, fires the notifier so onViewChanged assigns
 * the field, and then runs the superclass hook.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class ImportantEventCountView_ extends ImportantEventCountView
    implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate and bind only on its first call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, fired after inflation to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImportantEventCountView_(Context context) {
        super(context);
        init_();
    }

    public ImportantEventCountView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ImportantEventCountView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly so a view built in code is inflated and bound before it is
     * returned.
     */
    public static ImportantEventCountView build(Context context) {
        ImportantEventCountView_ instance = new ImportantEventCountView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflated into this view, so the caption is found with this view's own findViewById.
            inflate(getContext(), R.layout.layout_dashboard_important_event_count_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier replaces the static one only during registration, and the
        // previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ImportantEventCountView build(Context context, AttributeSet attrs) {
        ImportantEventCountView_ instance = new ImportantEventCountView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ImportantEventCountView build(Context context, AttributeSet attrs, int defStyle) {
        ImportantEventCountView_ instance = new ImportantEventCountView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the id is not in the layout, the field stays null and setEventCount fails when it
        // sets the text.
        mImportantEventCountView = hasViews.internalFindViewById(R.id.label_important_event_count);
    }

}
