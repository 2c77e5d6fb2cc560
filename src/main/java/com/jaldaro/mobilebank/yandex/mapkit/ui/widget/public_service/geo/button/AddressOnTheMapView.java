/*
 * Clickable address label that opens the map screen. Text is set through setText, and a click on
 * the label, which the AddressOnTheMapView_ subclass wires up, goes to onMapButtonClick and then
 * to revealMapActivity.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Кнопка с адресом точки на карте
 */
public class AddressOnTheMapView extends BaseMapCallerView {

    protected TextView addressesLabel;

    /**
     * Returns the AddressOnTheMapView_ subclass with its layout already inflated and the label
     * already looked up by id.
     */
    public static AddressOnTheMapView newView(Context context) {
        return AddressOnTheMapView_.build(context);
    }

    public AddressOnTheMapView(Context context) {
        super(context);
    }

    public AddressOnTheMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressOnTheMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
        addressesLabel.setText(text);
    }

    protected void onMapButtonClick() {
        revealMapActivity();
    }

}
