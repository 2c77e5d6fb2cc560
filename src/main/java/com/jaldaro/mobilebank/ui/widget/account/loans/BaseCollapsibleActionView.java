/*
 * Base for a collapsible block with a header (caption, optional sub-caption, arrow icon) and a
 * content area holding a description. Texts come from the CollapsibleActionView XML attributes in
 * the two- and three-argument constructors, or from the setters. Subclasses bind the view fields
 * and then call onInitInterface, which pushes the stored texts to the views and sets mInitiated;
 * until then the setters only store values. setDescription makes the block collapsible only for a
 * non-empty description, and until it runs the block counts as collapsible.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

public abstract class BaseCollapsibleActionView extends LinearLayout {

    public BaseCollapsibleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public BaseCollapsibleActionView(Context context) {
        // This constructor reads no attributes, so all texts stay null until the setters run.
        super(context);
    }

    public BaseCollapsibleActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    protected void initFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleActionView);

        // Indices into the CollapsibleActionView styleable. They must match the attribute
        // positions in that array.
        mHeaderCaption = attrsArray.getString(R.styleable.CollapsibleActionView_headerCaption);
        mHeaderSubCaption = attrsArray.getString(R.styleable.CollapsibleActionView_headerSubCaption);
        mDescription = attrsArray.getString(R.styleable.CollapsibleActionView_actionDescription);
        mDescriptionCaption = attrsArray.getString(R.styleable.CollapsibleActionView_descriptionCaption);

        // All attributes are read before the TypedArray is recycled; it must not be used
        // afterwards.
        attrsArray.recycle();
    }

    protected void onInitInterface() {
        // Requires the view fields to be bound; an empty sub-caption or description caption is
        // hidden rather than left blank.
        mHeaderCaptionText.setText(mHeaderCaption);
        mHeaderSubCaptionText.setText(mHeaderSubCaption);
        mHeaderSubCaptionText.setVisibility(TextUtils.isEmpty(mHeaderSubCaption) ? View.GONE : View.VISIBLE);

        mDescriptionText.setText(mDescription);

        mDescriptionCaptionText.setText(mDescriptionCaption);
        mDescriptionCaptionText.setVisibility(TextUtils.isEmpty(mDescriptionCaption) ? View.GONE : View.VISIBLE);

        configureVisibilityAccordingToCollapsibility();
        // Set last, so setters called from here on update the views directly.
        mInitiated = true;
    }

    public void onHeaderClick(View header) {
        // Collapse/expand logic is here
        setCollapsed(!mCollapsed);
    }

    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;

        // Collapsed hides the content and shows the down arrow; expanded shows the content with
        // the up arrow.
        mContentViewGroup.setVisibility(mCollapsed ? View.GONE : View.VISIBLE);

        int iconResId = mCollapsed ? R.drawable.btn_arrow_down_gray : R.drawable.btn_arrow_up_gray;
        mCollapseStatusIcon.setImageResource(iconResId);
    }

    public void setHeaderCaption(String headerCaption) {
        mHeaderCaption = headerCaption;
        if (mInitiated) {
            mHeaderCaptionText.setText(mHeaderCaption);
        }
    }

    public void setHeaderSubCaption(String headerSubCaption) {
        mHeaderSubCaption = headerSubCaption;
        if (mInitiated) {
            mHeaderSubCaptionText.setText(mHeaderSubCaption);
            mHeaderSubCaptionText.setVisibility(TextUtils.isEmpty(mHeaderSubCaption) ? View.GONE : View.VISIBLE);
        }
    }

    protected String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
        // An empty or null description makes the block non-collapsible: the header stops taking
        // clicks and the content hides.
        mCollapsible = !TextUtils.isEmpty(mDescription);
        if (mInitiated) {
            configureVisibilityAccordingToCollapsibility();
            mDescriptionViewGroup.setVisibility(TextUtils.isEmpty(mDescription) ? View.GONE : View.VISIBLE);
            mDescriptionText.setText(mDescription);
        }
    }

    public void setDescriptionCaption(String descriptionCaption) {
        mDescriptionCaption = descriptionCaption;
        if (mInitiated) {
            mDescriptionCaptionText.setText(mDescriptionCaption);
            mDescriptionCaptionText.setVisibility(TextUtils.isEmpty(mDescriptionCaption) ? View.GONE : View.VISIBLE);
        }
    }

    protected void configureVisibilityAccordingToCollapsibility() {
        if (mCollapsible) {
            // condition prevents content from disappearing during GUI builder use
            setCollapsed(!isInEditMode() && mCollapsed);

            // An enabled header passes clicks on, and onHeaderClick flips the state.
            mHeaderViewGroup.setEnabled(true);
            mCollapseStatusIcon.setVisibility(View.VISIBLE);

        } else {
            mHeaderViewGroup.setEnabled(false);
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift.
            mCollapseStatusIcon.setVisibility(View.INVISIBLE);
            mContentViewGroup.setVisibility(View.GONE);
        }
    }


    protected ViewGroup mHeaderViewGroup;
    protected ImageView mCollapseStatusIcon;
    protected TextView mHeaderCaptionText;
    protected TextView mHeaderSubCaptionText;


    protected ViewGroup mContentViewGroup;

    protected ViewGroup mDescriptionViewGroup;
    protected TextView mDescriptionCaptionText;
    protected TextView mDescriptionText;


    private String mHeaderCaption;
    private String mHeaderSubCaption;
    private String mDescriptionCaption;
    private String mDescription;

    /**
     * Defaults to true, so a block stays collapsible until setDescription decides otherwise.
     */
    protected boolean mCollapsible = true;
    protected boolean mInitiated = false;
    /**
     * Starts true, so the block opens collapsed.
     */
    private boolean mCollapsed = true;
}
