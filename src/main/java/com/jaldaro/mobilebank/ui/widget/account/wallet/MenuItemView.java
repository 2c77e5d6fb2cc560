/*
 * Menu row showing an icon, a caption, an optional description and a trailing arrow that follows
 * the enabled state. MenuItemView_ assigns the view fields after inflation, and newView returns
 * that subclass, so every setter assumes the row was built through it.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;

public class MenuItemView extends LinearLayout {

    // region Properties

    protected ImageView mIconView;

    protected TextView mCaptionText;

    protected TextView mDescriptionText;

    protected View mImageView;

    // endregion


    // region Construction

    public static MenuItemView newView(Context context) {
        return MenuItemView_.build(context);
    }

    public MenuItemView(Context context) {
        super(context);
        configure(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    private void configure(Context context) {
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);

        // Keeps the existing left and right padding and overrides only top and bottom with the
        // medium padding.
        setPadding(getPaddingLeft(), paddingSize, getPaddingRight(), paddingSize);
    }

    // endregion


    // region Methods

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The arrow shows only while the row is enabled; a disabled row collapses it with GONE.
        mImageView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setIcon(Bitmap bitmap) {
        if (null != bitmap) {
            mIconView.setImageBitmap(bitmap);
        }
        // A null bitmap hides the icon and leaves its previous image in place; the background
        // drawable is set in either case.
        mIconView.setVisibility(null != bitmap ? View.VISIBLE : View.GONE);
        mIconView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_vector_product_icon_bg));
    }

    public void setIcon(int iconId) {
        // Only an id above zero is applied. For 0 or a negative value the image is left unchanged
        // and the icon is hidden.
        if (0 < iconId) {
            mIconView.setImageResource(iconId);
        }
        mIconView.setVisibility(0 < iconId ? View.VISIBLE : View.GONE);
    }

    public void setCaption(CharSequence caption) {
        mCaptionText.setText(caption);
    }

    public void setDescription(CharSequence description) {
        mDescriptionText.setText(description);
        // Null or empty text collapses the description, so the caption stands alone.
        mDescriptionText.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    // endregion

}
