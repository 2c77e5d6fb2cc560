/*
 * Base for buttons that open the map screen. revealMapActivity finds the host Activity from the
 * view's context and passes it to LeafMapActivity.actionStart, together with the
 * YandexMapKitFragment class and an empty Bundle.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map.YandexMapKitFragment;

/**
 * Вью, предоставляющая возможность вызвать экран с картой.
 */
public abstract class BaseMapCallerView extends BaseActivityFinderView {

    public BaseMapCallerView(Context context) {
        super(context);
    }

    public BaseMapCallerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMapCallerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void revealMapActivity() {
        Activity host = getActivity(getContext());
        // When no Activity is found, the click is ignored. The Bundle carries no arguments.
        if (host != null) {
            LeafMapActivity.actionStart(host, YandexMapKitFragment.class, new Bundle());
        }
    }


}
