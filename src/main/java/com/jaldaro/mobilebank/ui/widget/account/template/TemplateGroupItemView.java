/*
 * Shows a template group as a tinted icon with a caption, where the icon's tint is fully opaque
 * when the view is selected and semi-transparent otherwise. The icon and caption views are bound
 * by TemplateGroupItemView_ after inflation, and that class then calls onInit to load the default
 * tint. setImage, setImageTintColor and setSelected each reapply the tint, so its alpha always
 * matches the current selection state.
 */
package com.jaldaro.mobilebank.ui.widget.account.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.ViewUtils;

public class TemplateGroupItemView
        extends FrameLayout
{

// Static
    public static TemplateGroupItemView newView(Context ctx) {
        // Goes through TemplateGroupItemView_.build, so the returned view is already inflated and
        // its fields are bound.
        return TemplateGroupItemView_.build(ctx);
    }

// Fields
    ImageView mIconView;

    TextView mNameText;

    /**
     * Alpha bytes substituted into the tint: 0xFF is opaque, and 0x88 is 136 of 255, a little over
     * half.
     */
    private static final int MASK_SET_SOLID = 0xFF000000;
    private static final int MASK_SET_SEMI_TRANSPARENT = 0x88000000;

    private static final int MASK_CLEAR_TRANSPARENCY = 0x00FFFFFF;

    /**
     * Base tint color; only its RGB bytes are used, because its alpha is always replaced.
     */
    private int mTintColor;

// Methods - Lifecycle
    public TemplateGroupItemView(Context context) {
        super(context);
    }

    public TemplateGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void onInit() {
        // Default tint, kept until setImageTintColor passes a non-null color.
        mTintColor = ContextCompat.getColor(getContext(), R.color.background_dark);
        ViewUtils.setRippleForeground(this);
    }

// Methods - Setup value
    public void setNameText(CharSequence text) {
        mNameText.setText(text);
    }

    public void setImage(Bitmap icon) {
        // A null bitmap falls back to a gray circle drawable, which is tinted like any other icon.
        if (icon == null) {
            mIconView.setImageResource(R.drawable.ic_circle_gray);
        } else {
            mIconView.setImageBitmap(icon);
        }
        setImageTintWithHighlight();
    }

// Methods
    public void setImageTintColor(Integer color) {
        // A null color keeps the current tint but still reapplies it.
        if (color != null) {
            mTintColor = color;
        }
        setImageTintWithHighlight();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setImageTintWithHighlight();
    }

// Methods - Privates
    private void setImageTintWithHighlight() {
        int maskValue;
        if (isSelected()) {
            maskValue = MASK_SET_SOLID;
        } else {
            maskValue = MASK_SET_SEMI_TRANSPARENT;
        }
        // Example: tint 0xFF336699 when unselected gives 0x00336699 | 0x88000000 = 0x88336699, and
        // when selected gives 0xFF336699. SRC_IN paints this color only where the icon has pixels,
        // shaped by the icon's alpha.
        int color = (mTintColor & MASK_CLEAR_TRANSPARENCY) | maskValue;
        mIconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
