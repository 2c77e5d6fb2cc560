/*
 * Builds the edit view's layout in code and binds its widgets by id. Each constructor registers
 * the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout once, then
 * that notifier calls onViewChanged, which fills the widget fields including mEdit and connects
 * the show-comment button and the three add-amount buttons. onInit runs last, after every field is
 * set. The build factories call onFinishInflate themselves because an instance made in code does
 * not get that call from an XML inflater.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaptionEditView_ extends CaptionEditView
        implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is called by build and again by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CaptionEditView_(Context context) {
        super(context);
        init_();
    }

    public CaptionEditView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CaptionEditView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CaptionEditView build(Context context) {
        CaptionEditView_ instance = new CaptionEditView_(context);
        // Required for views created with new, since nothing else would inflate the layout or bind
        // the widgets.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view.
            inflate(getContext(), R.layout.__drm__layout_caption_edit_item_view, this);
            // Calls onViewChanged on this instance, which binds the fields and runs onInit.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view with its own notifier, then puts the previous notifier back so other
        // views keep theirs.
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

    public static CaptionEditView build(Context context, AttributeSet attrs) {
        CaptionEditView_ instance = new CaptionEditView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CaptionEditView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CaptionEditView_ instance = new CaptionEditView_(context, attrs, defStyleAttr);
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
        // Must be bound before onInit, which attaches focus and editor listeners to it.
        mEdit = hasViews.internalFindViewById(R.id.edit_text);
        // The add buttons are kept in locals because only their click listeners are needed.
        View view_button_add_ten = hasViews.internalFindViewById(R.id.button_add_ten);
        View view_button_add_hundred = hasViews.internalFindViewById(R.id.button_add_hundred);
        View view_button_add_thousand = hasViews.internalFindViewById(R.id.button_add_thousand);

        // The button is optional in the layout, so a missing one is skipped.
        if (mShowDescriptionButton != null) {
            mShowDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowCommentClicked();
                }
            });
        }
        // All three add buttons share onAddAmountButtonClick, which tells them apart by the
        // clicked view's id.
        if (view_button_add_ten != null) {
            view_button_add_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddAmountButtonClick(view);
                }
            });
        }
        // Skipped when the layout lacks this button.
        if (view_button_add_hundred != null) {
            view_button_add_hundred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddAmountButtonClick(view);
                }
            });
        }
        // Skipped when the layout lacks this button.
        if (view_button_add_thousand != null) {
            view_button_add_thousand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddAmountButtonClick(view);
                }
            });
        }

        // Called last so that onInit sees mEdit and the other widget fields already set.
        onInit();
    }

}
