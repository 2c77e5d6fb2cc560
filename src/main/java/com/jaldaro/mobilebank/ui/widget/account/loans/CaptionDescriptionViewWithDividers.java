/*
 * Adds a description line to the parent's caption view with dividers, taking its text from XML
 * attributes. processAttributes reads the description and the showDescription flag after the
 * parent's attributes. onInit then applies the stored description once the parent has initialized.
 * setDescription writes to the view only after mInitialized is set, and hides the view for empty
 * text.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public abstract class CaptionDescriptionViewWithDividers extends CaptionItemViewWithDividers {

    public CaptionDescriptionViewWithDividers(Context context) {
        super(context);
    }

    public CaptionDescriptionViewWithDividers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionDescriptionViewWithDividers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void processAttributes(Context context, AttributeSet attrs) {
        super.processAttributes(context, attrs);

        final TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.CaptionDescriptionViewWithDividers);
        mDescription = attributesArray.getString(R.styleable.CaptionDescriptionViewWithDividers_description);
        // showDescription defaults to true when the attribute is absent.
        mShowDescription = attributesArray.getBoolean(R.styleable.CaptionDescriptionViewWithDividers_showDescription, true);
        attributesArray.recycle();
    }


    @Override
    protected void onInit() {
        super.onInit();
        setDescription(mDescription);
    }


    /**
     * Only the view is updated; the stored mDescription keeps the XML value.
     */
    public void setDescription(CharSequence description) {
        if (mInitialized) {
            mDescriptionView.setText(description);
            mDescriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        }
    }


    protected TextView mDescriptionView;

    private CharSequence mDescription;
    private boolean mShowDescription;
}
