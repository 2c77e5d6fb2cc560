/*
 * Creates the contact-bank block from XML or in code by inflating its layout into itself and
 * binding the inherited and contact-specific fields by id. Each constructor registers the view on
 * its own OnViewChangedNotifier. onFinishInflate then inflates once and fires that notifier, which
 * runs onViewChanged. onViewChanged assigns every field and attaches listeners to the header and
 * both call rows. It finishes with onInitInterface, which uses the call rows, address row and
 * phone labels without null checks, so the layout has to contain all of them.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollapsibleContactBankActionView_
    extends CollapsibleContactBankActionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and binding and only reach
     * the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollapsibleContactBankActionView_(Context context) {
        super(context);
        init_();
    }

    public CollapsibleContactBankActionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollapsibleContactBankActionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The framework never calls onFinishInflate for a view made with new, so build calls it to
     * inflate and bind before returning the view.
     */
    public static CollapsibleContactBankActionView build(Context context) {
        CollapsibleContactBankActionView_ view = new CollapsibleContactBankActionView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.__drm__layout_collapsible_contact_bank_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the view on it, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CollapsibleContactBankActionView build(Context context, AttributeSet attrs) {
        CollapsibleContactBankActionView_ view = new CollapsibleContactBankActionView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    /**
     * Same sequence as the other build methods, with the style attribute passed through to the
     * constructor.
     */
    public static CollapsibleContactBankActionView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CollapsibleContactBankActionView_ view = new CollapsibleContactBankActionView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mHeaderCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_static_block_caption));
        mHeaderSubCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_static_block_subcaption));
        mHeaderViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_static_header));
        mContentViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_collapsible_content));
        mDescriptionViewGroup = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_description));
        mDescriptionCaptionText = ((TextView) hasViews.internalFindViewById(R.id.label_description_caption));
        mDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_description));
        mCollapseStatusIcon = ((ImageView) hasViews.internalFindViewById(R.id.image_static_block_indicator));
        // The call and address rows are bound as plain View, since onInitInterface only changes
        // their visibility.
        mActionCallView = hasViews.internalFindViewById(R.id.layout_action_phone_call);
        mActionForeignCallView = hasViews.internalFindViewById(R.id.layout_action_foreign_phone_call);
        mActionShowAddressedView = hasViews.internalFindViewById(R.id.layout_action_show_addresses);
        mPhoneNumberLabel = ((TextView) hasViews.internalFindViewById(R.id.label_phone_number));
        mForeignPhoneNumberLabel = ((TextView) hasViews.internalFindViewById(R.id.label_foreign_phone_number));
        // Attached only when the header exists in the layout; clicks go to the inherited
        // onHeaderClick.
        if (mHeaderViewGroup!= null) {
            mHeaderViewGroup.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollapsibleContactBankActionView_.this.onHeaderClick(view);
                }

            });
        }
        // Each call row forwards to its own handler, which dials the number URI taken from
        // ContactsManager.
        if (mActionCallView!= null) {
            mActionCallView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollapsibleContactBankActionView_.this.onClickSectionPhoneCall(view);
                }

            });
        }
        if (mActionForeignCallView!= null) {
            mActionForeignCallView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollapsibleContactBankActionView_.this.onClickSectionForeignPhoneCall(view);
                }

            });
        }
        // Runs after every assignment and listener so onInitInterface can set visibilities and
        // phone labels on bound views.
        onInitInterface();
    }

}
