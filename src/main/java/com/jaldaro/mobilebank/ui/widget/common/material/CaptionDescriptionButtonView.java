/*
 * Adds an action button to the caption, description and icon row, and shows it only when it has
 * text or a click listener. The button text is read from XML at construction and applied in
 * onInit, which runs after CaptionDescriptionButtonView_ has inflated the layout and bound
 * mActionButton; newView returns such a bound instance.
 */
package com.jaldaro.mobilebank.ui.widget.common.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.StringUtils;

public class CaptionDescriptionButtonView extends CaptionDescriptionView {

    // Views

    protected Button mActionButton;

    // Members

    private CharSequence mButtonCaption;

    // Creation

    public static CaptionDescriptionButtonView newView(Context context) {
        return CaptionDescriptionButtonView_.build(context);
    }

    // Constructor

    public CaptionDescriptionButtonView(Context context) {
        // No attributes are read here, so the caption stays null and the button starts hidden.
        super(context);
    }

    public CaptionDescriptionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        processAttributes(context, attrs);
    }

    public CaptionDescriptionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        processAttributes(context, attrs);
    }

    private void processAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CaptionDescriptionButtonView);

        mButtonCaption = typedArray.getString(R.styleable.CaptionDescriptionButtonView_buttonCaption);

        typedArray.recycle();
    }

    // Complete initialization once views are bound.

    @Override
    protected void onInit() {
        super.onInit();

        // Applied here rather than in the constructor because mActionButton is null until the
        // views are bound.
        setButtonCaption(mButtonCaption);
    }

    // Public

    public void setButtonCaption(CharSequence caption) {

        if (caption == null) {
            caption = "";
        }

        mActionButton.setText(caption);

        // Null was turned into the empty string above, so both hide the button with GONE and free
        // its space.
        boolean visible = !(StringUtils.isEmpty(caption));
        mActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {

        // The listener goes to the button, not to the row itself, and passing null hides the
        // button.
        mActionButton.setOnClickListener(listener);

        boolean visible = (listener != null);
        mActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
