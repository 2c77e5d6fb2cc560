/*
 * Supplies ContractCaptionTextItemView with its layout and view bindings. Construction registers
 * the instance with a private OnViewChangedNotifier. onFinishInflate inflates
 * layout_contract_caption_detail_clickable_item_view into the view once and notifies.
 * onViewChanged then looks up the caption, text, dividers and ripple container before calling
 * onInit. The build factories run that inflation step immediately, so rows created in code match
 * XML-inflated ones.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractCaptionTextItemView_ extends ContractCaptionTextItemView
    implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so repeated onFinishInflate calls skip the layout and the notifier but
     * still reach super.onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContractCaptionTextItemView_(Context context) {
        super(context);
        init_();
    }

    public ContractCaptionTextItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContractCaptionTextItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ContractCaptionTextItemView build(Context context) {
        ContractCaptionTextItemView_ instance = new ContractCaptionTextItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_contract_caption_detail_clickable_item_view, this);
            // Runs onViewChanged only now, when the inflated children exist for findViewById to
            // return.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. An id that names a view of another type fails with
        // ClassCastException at the caller's cast, as in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Like {@link #build(Context)}, but sets the AttributeSet
     */
    public static ContractCaptionTextItemView build(Context context, AttributeSet attrs) {
        ContractCaptionTextItemView_ instance = new ContractCaptionTextItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Like {@link #build(Context)}, but sets the AttributeSet and style
     */
    public static ContractCaptionTextItemView build(Context context, AttributeSet attrs, int defStyle) {
        // Passes attrs and style through the same constructor chain that XML inflation uses, then
        // inflates at once.
        ContractCaptionTextItemView_ instance = new ContractCaptionTextItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = ((View) hasViews.internalFindViewById(R.id.widget_top_divider));
        mBottomDividerView = ((View) hasViews.internalFindViewById(R.id.widget_bottom_divider));
        mTextView = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        // Bound before onInit because ContractCaptionTextItemView.onInit sets padding on this
        // container.
        mContainerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_ripple_container));
        onInit();
    }

}
