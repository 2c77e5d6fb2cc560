/*
 * CardView base that gives every instance the same look: resting elevation from
 * card_elevation_resting, compat padding, and a ripple foreground applied through
 * ViewUtils.setRippleForeground. Each of the three constructors applies these settings.
 */
package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.ViewUtils;

public class BaseAppCardView
        extends CardView
{
    public BaseAppCardView(Context context)
    {
        super(context);
        init();
    }

    public BaseAppCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BaseAppCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor has read any XML attributes, so these settings replace
     * any elevation or compat padding given in the layout.
     */
    private void init()
    {
        setCardElevation(getResources().getDimensionPixelSize(R.dimen.card_elevation_resting));
        setUseCompatPadding(true);
        ViewUtils.setRippleForeground(this);
    }
}
