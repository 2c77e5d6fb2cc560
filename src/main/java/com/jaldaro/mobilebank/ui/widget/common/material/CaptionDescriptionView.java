/*
 * A horizontal row showing a caption, a description and an optional icon, configured from XML
 * attributes or from setters. The constructors only copy attribute values into fields; onInit,
 * called once the child views are bound by CaptionDescriptionView_ or a subclass's counterpart,
 * pushes those values into the views. The setters therefore need the views bound first, since
 * until then the view fields are null.
 */
package com.jaldaro.mobilebank.ui.widget.common.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public class CaptionDescriptionView extends LinearLayout {

    // Views

    protected TextView mCaptionView;

    protected TextView mDescriptionView;

    protected ImageView mIconView;

    protected View mDivider;

    protected FrameLayout mIconContainer;

    // Members

    private CharSequence mCaption;

    private CharSequence mDescription;

    private Drawable mIcon;

    private boolean mHideIcon;

    // Constructor

    public CaptionDescriptionView(Context context) {
        super(context);
    }

    public CaptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        processAttributes(context, attrs);
    }

    public CaptionDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        processAttributes(context, attrs);
    }

    private void processAttributes(Context context, AttributeSet attrs) {

        // Attributes come from three styleable groups, each obtained and recycled in turn: the
        // caption, the description, then the icon and hideIcon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CaptionItemViewWithDividers);

        mCaption = typedArray.getString(R.styleable.CaptionItemViewWithDividers_caption);

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CaptionDescriptionViewWithDividers);

        mDescription = typedArray.getString(R.styleable.CaptionDescriptionViewWithDividers_description);

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CaptionDescriptionView);

        mIcon = typedArray.getDrawable(R.styleable.CaptionDescriptionView_descriptionIcon);
        // hideIcon defaults to false, so the icon container stays visible unless the attribute
        // says otherwise.
        mHideIcon = typedArray.getBoolean(R.styleable.CaptionDescriptionView_hideIcon, false);

        typedArray.recycle();
    }

    // Complete initialization once views are bound.

    protected void onInit() {

        setOrientation(LinearLayout.HORIZONTAL);

        setCaption(mCaption);

        setDescription(mDescription);

        setIcon(mIcon);

        // INVISIBLE keeps the container's space, so the text stays aligned whether or not the icon
        // shows; this is set after setIcon and applies to the container, not to the icon view.
        int visibility = mHideIcon ? View.INVISIBLE : View.VISIBLE;
        mIconContainer.setVisibility(visibility);
    }

    // Utility

    private void setText(TextView view, CharSequence value) {

        // Null becomes empty text, so an unset attribute clears the view.
        if (value == null) {
            value = "";
        }

        view.setText(value);
    }

    // Public

    public void setCaption(CharSequence caption) {
        setText(mCaptionView, caption);
    }

    public void setDescription(CharSequence description) {
        setText(mDescriptionView, description);
    }

    public void setIcon(int resource) {

        // Only positive ids load an image; 0 or a negative value hides the icon but keeps its
        // space.
        if (resource > 0) {
            mIconView.setImageResource(resource);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.INVISIBLE);
        }
    }

    public void setIcon(Drawable drawable) {

        if (drawable != null) {
            mIconView.setImageDrawable(drawable);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.INVISIBLE);
        }
    }
}
