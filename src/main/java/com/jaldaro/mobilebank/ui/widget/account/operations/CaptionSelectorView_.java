/*
 * Binds CaptionSelectorView to its layout. Each constructor registers the instance as a listener
 * on its own notifier, onFinishInflate inflates the layout into the view once and then notifies,
 * and onViewChanged looks up every child view field before calling onInit. The static build
 * methods construct an instance and call onFinishInflate themselves, because a view created in
 * code gets no such call from a LayoutInflater. As a result, the fields are filled when build
 * returns.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionSelectorView_ extends CaptionSelectorView
    implements HasViews, OnViewChangedListener {

    /**
     * Makes only the first onFinishInflate call inflate and notify, so the children are not added
     * a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionSelectorView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CaptionSelectorView build(Context context) {
        CaptionSelectorView_ instance = new CaptionSelectorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root attaches the layout's children directly to it, so
            // findViewById on the view itself finds them.
            inflate(getContext(), R.layout.__drm__layout_caption_spinner_like_text_view, this);
            // Notifying before the superclass call means the child fields and onInit are ready
            // when the parent's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public CaptionSelectorView_(Context context) {
        super(context);
        init_();
    }

    public CaptionSelectorView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // This view's notifier is made current only while the listener registers, then the
        // previous one is restored, so the registration reaches this instance and leaves any
        // enclosing notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches only this view's own subtree, where onFinishInflate placed the inflated
        // children.
        return ((T) findViewById(id));
    }

    public static CaptionSelectorView build(Context context, AttributeSet attrs 
) {
        CaptionSelectorView_ instance = new CaptionSelectorView_(context, attrs
        );
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionSelectorView build(Context context, AttributeSet attrs, int defStyle
) {
        CaptionSelectorView_ instance = new CaptionSelectorView_(context, attrs, defStyle
        );
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCaptionView = ((TextView) hasViews.internalFindViewById(R.id.label_caption));
        mTopDividerView = hasViews.internalFindViewById(R.id.widget_top_divider);
        mBottomDividerView = hasViews.internalFindViewById(R.id.widget_bottom_divider);
        mDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.label_comment));
        mErrorView = ((TextView) hasViews.internalFindViewById(R.id.label_error));
        mRightArrowView = hasViews.internalFindViewById(R.id.image_right_arrow);
        mSpinnerTextView = ((TextView) hasViews.internalFindViewById(R.id.label_spinner));
        mReadOnlyText = ((TextView) hasViews.internalFindViewById(R.id.label_text));
        mShowDescriptionButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_show_comment));

        // The comment button is optional in the layout, and without it no toggle handler is
        // attached.
        if (mShowDescriptionButton != null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaptionSelectorView_.this.onShowCommentClicked();
                }
            });
        }

        // mCommentText and the base description field refer to the same label view.
        mCommentText = mDescriptionView;

        // onInit runs last because the click listener and the base initialisation work on the
        // fields just assigned.
        onInit();
    }
}
