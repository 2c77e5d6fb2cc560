/*
 * Base frame layout whose subclasses turn the Context behind a view into an Activity;
 * BaseMapCallerView uses it to find the screen to start the map from.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jaldaro.mobilebank.util.ViewUtils;

/**
 * Вью, предоставляющая возможность добыть активити хоста.
 */
public abstract class BaseActivityFinderView extends FrameLayout {

    public BaseActivityFinderView(Context context) {
        super(context);
    }

    public BaseActivityFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseActivityFinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Delegates to ViewUtils.contextToActivity; BaseMapCallerView treats a null result as no host
     * and does nothing.
     */
    protected Activity getActivity(Context context) {
        return ViewUtils.contextToActivity(context);
    }

}
