/*
 * Shows a collapsible block offering calls to a domestic and a foreign phone number plus an
 * address row, each shown or hidden by XML attributes or setters. initFromAttributes reads the two
 * visibility flags. onInitInterface applies them and fills both phone labels from ContactsManager.
 * The click handlers start the dialer with the matching number URI. newView returns the subclass
 * that inflates the layout and binds the fields these methods use.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.manager.ContactsManager;
import com.jaldaro.mobilebank.util.PhoneUtils;

public class CollapsibleContactBankActionView extends BaseCollapsibleActionView {

    protected TextView mPhoneNumberLabel;
    protected TextView mForeignPhoneNumberLabel;

    protected View mActionCallView;
    protected View mActionForeignCallView;
    protected View mActionShowAddressedView;

    /**
     * Both flags default to true when the attribute is missing and are read only in
     * onInitInterface.
     */
    private boolean mShowAddressOption;
    private boolean mShowCallOption;

    public static CollapsibleContactBankActionView newView(Context context) {
        return CollapsibleContactBankActionView_.build(context);
    }


    public CollapsibleContactBankActionView(Context context) {
        super(context);
    }

    public CollapsibleContactBankActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleContactBankActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initFromAttributes(Context context, AttributeSet attrs) {
        super.initFromAttributes(context, attrs);
        // The TypedArray is recycled right after the two reads; it must not be used once recycled.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleContactBankActionView);
        mShowAddressOption = attrArray.getBoolean(R.styleable.CollapsibleContactBankActionView_showAddressOption, true);
        mShowCallOption = attrArray.getBoolean(R.styleable.CollapsibleContactBankActionView_showCallOption, true);
        attrArray.recycle();
    }

    @Override
    protected void onInitInterface() {
        super.onInitInterface();
        // УстановитьVisibility опций взятых из аттрибутов
        mActionCallView.setVisibility(mShowCallOption ? View.VISIBLE : View.GONE);
        // One flag drives both call rows, so they are shown or hidden together, while the address
        // row has its own flag.
        mActionForeignCallView.setVisibility(mShowCallOption ? View.VISIBLE : View.GONE);
        mActionShowAddressedView.setVisibility(mShowAddressOption ? View.VISIBLE : View.GONE);

        // In an IDE layout preview isInEditMode is true and ContactsManager is not touched, so a
        // fixed placeholder number fills both labels.
        if (!isInEditMode()) {
            mPhoneNumberLabel.setText(ContactsManager.instance().getContacts().getPhoneNumber());
            mForeignPhoneNumberLabel.setText(ContactsManager.instance().getContacts().getForeignPhoneNumber());
        } else {
            mPhoneNumberLabel.setText("8 800 000 00 00");
            mForeignPhoneNumberLabel.setText("8 800 000 00 00");
        }

    }

    /**
     * Only stores the flag; it changes what is shown only if set before onInitInterface reads it.
     */
    public void setShowCallOption(boolean isVisible) {
        mShowCallOption = isVisible;
    }

    public void setShowAddressOption(boolean isVisible) {
        mShowAddressOption = isVisible;
    }

    /**
     * Casts the view's context to FragmentActivity, so the view must be hosted directly in one;
     * any other context makes the cast throw ClassCastException.
     */
    public void onClickSectionPhoneCall(View view) {
        Uri uri = ContactsManager.instance().getContacts().getPhoneNumberUri();
        PhoneUtils.startDial((FragmentActivity) getContext(), uri);
    }

    public void onClickSectionForeignPhoneCall(View view) {
        Uri uri = ContactsManager.instance().getContacts().getForeignPhoneNumberUri();
        PhoneUtils.startDial((FragmentActivity) getContext(), uri);
    }

}
