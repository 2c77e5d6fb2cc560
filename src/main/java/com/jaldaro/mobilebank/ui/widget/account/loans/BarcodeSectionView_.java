/*
 * Subclass that inflates the barcode section layout, binds the parent's view fields and routes
 * display calls to the UI thread. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier, which
 * calls onViewChanged to look up child views and attach the button's click handler. The build
 * factories call onFinishInflate themselves, so a view made in code is ready at once.
 * notifyAboutQueryError and displayBarcode are overridden so that callbacks reaching them from any
 * thread update views on the UI thread.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BarcodeSectionView_ extends BarcodeSectionView
        implements HasViews, OnViewChangedListener {
    /**
     * Guards onFinishInflate so the layout is inflated once even when both the framework and a
     * build factory call it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BarcodeSectionView_(Context context) {
        super(context);
        init_();
    }

    public BarcodeSectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BarcodeSectionView_(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BarcodeSectionView build(Context context) {
        BarcodeSectionView_ instance = new BarcodeSectionView_(context);
        // A view created in code gets no inflate callback from the framework, so build triggers
        // inflation and binding here.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_barcode_section,
                    this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Static registration goes to whichever notifier is current, so this view's notifier is
        // swapped in for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type has to match the view with that id, or a
        // ClassCastException follows at the assignment.
        return (T) findViewById(id);
    }

    public static BarcodeSectionView build(Context context, AttributeSet attrs) {
        BarcodeSectionView_ instance = new BarcodeSectionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BarcodeSectionView build(Context context, AttributeSet attrs,
            int defStyle) {
        BarcodeSectionView_ instance = new BarcodeSectionView_(context, attrs,
                defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id; only the button is null-checked, so
        // the parent's methods rely on these ids existing in the layout.
        mContainerForGetQrButton =
                (ViewGroup) hasViews.internalFindViewById(R.id.layout_request_qr_container);
        mContainerForQrImage =
                (ViewGroup) hasViews.internalFindViewById(R.id.layout_show_qr_container);
        mProgressContainer =
                (ViewGroup) hasViews.internalFindViewById(R.id.layout_progress_container);
        mExpiryCountDownLabel =
                (TextView)hasViews.internalFindViewById(R.id.label_expiry_countdown);
        mBarcodeImage = (ImageView) hasViews.internalFindViewById(R.id.image_barcode);
        mLoadingProgress = (ProgressBar) hasViews
                .internalFindViewById(R.id.progress_loading);
        mLoadingText =
                (TextView) hasViews.internalFindViewById(R.id.label_loading);
        mPromptText =
                (TextView) hasViews.internalFindViewById(R.id.label_prompt);
        mPromptContainer =
                (ViewGroup) hasViews.internalFindViewById(R.id.layout_countdown_and_prompt_container);
        View view_get_qr = hasViews.internalFindViewById(R.id.button_get_qr);
        if (view_get_qr != null) {
            // Clicks on the request button start the barcode request through onGetCodeClick.
            view_get_qr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGetCodeClick();
                }
            });
        }
    }

    @Override
    protected void notifyAboutQueryError(final CharSequence error) {
        // Runs directly when already on the main thread, otherwise posts to it with no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.notifyAboutQueryError(error);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    BarcodeSectionView_.super.notifyAboutQueryError(error);
                }
            }, 0L);
        }
    }

    @Override
    protected void displayBarcode(final Bitmap bitmap) {
        // Always posted, even from the main thread, so the update runs after the current message
        // finishes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BarcodeSectionView_.super.displayBarcode(bitmap);
            }
        }, 0L);
    }
}
