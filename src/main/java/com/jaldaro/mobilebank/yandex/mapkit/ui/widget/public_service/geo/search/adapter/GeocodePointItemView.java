/*
 * Row view for one geocode suggestion, showing either the user-location label with its icon or a
 * place's full name without it. Rows come from newView, whose subclass inflates the layout and
 * fills both view fields before it returns.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldaro.mobilebank.R;

public class GeocodePointItemView extends LinearLayout {

    protected TextView mLocationDescriptionText;

    protected ImageView mUserLocationImage;

    public static GeocodePointItemView newView(Context context) {
        return GeocodePointItemView_.build(context);
    }

    public GeocodePointItemView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(getContext(),
                             R.color.mdc__background_holo_light));
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void bind(GeocodeViewModel geocodePoint){
        // A user-position item has no model, so it must never reach the getModel branch.
        if(geocodePoint.isUserPosition()){
            mLocationDescriptionText.setText(geocodePoint.getUserPositionText());
            mUserLocationImage.setVisibility(VISIBLE);
        } else {
            mLocationDescriptionText.setText(geocodePoint.getModel().getFullName());
            mUserLocationImage.setVisibility(GONE);
        }
    }

}
