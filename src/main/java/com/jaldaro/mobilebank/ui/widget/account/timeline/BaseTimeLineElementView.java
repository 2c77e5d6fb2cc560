/*
 * Common abstract base for timeline rows; it adds no behaviour of its own and only forwards the
 * three standard view constructors to BaseFrameLayoutView, giving timeline views a shared type.
 */
package com.jaldaro.mobilebank.ui.widget.account.timeline;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.BaseFrameLayoutView;

public abstract class BaseTimeLineElementView
    extends BaseFrameLayoutView
{

// Methods -> Lifecycle methods

    public BaseTimeLineElementView(Context context) {
        super(context);
    }

    public BaseTimeLineElementView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseTimeLineElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
