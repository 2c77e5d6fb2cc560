/*
 * Button that opens the map screen to show addresses. Its caption is set through setText, and
 * clicks on its container, which the ShowAddressesView_ subclass wires up, reach onMapButtonClick
 * and then revealMapActivity.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Кнопка показа адресов на карте
 */
public class ShowAddressesView extends BaseMapCallerView {

    protected TextView addressesLabel;

    /**
     * Builds the ShowAddressesView_ subclass with its layout already inflated and the caption
     * bound.
     */
    public static ShowAddressesView newView(Context context) {
        return ShowAddressesView_.build(context);
    }

    public ShowAddressesView(Context context) {
        super(context);
    }

    public ShowAddressesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAddressesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
        addressesLabel.setText(text);
    }

    protected void onMapButtonClick() {
        revealMapActivity();
    }

}
