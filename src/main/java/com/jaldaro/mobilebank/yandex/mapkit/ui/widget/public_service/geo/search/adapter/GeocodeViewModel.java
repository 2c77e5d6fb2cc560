/*
 * Dropdown item that is either the user's own position, carrying only a label, or a wrapper around
 * a place model. The private constructor leaves the two factories as the only way to build one.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel;

public class GeocodeViewModel {

    private GeoObjectModel mModel;
    private boolean mIsUserPosition;
    private String mUserPositionText;

    /**
     * The model stays null here, so callers must check isUserPosition before calling getModel.
     */
    public static GeocodeViewModel makeUserPositionItem(String text){
        return new GeocodeViewModel(true, text, null);
    }

    /**
     * The label stays null for wrapper items.
     */
    public static GeocodeViewModel makeWrapperItem(GeoObjectModel model){
        return new GeocodeViewModel(false, null, model);
    }
    private GeocodeViewModel(boolean isUserPosition, String userPositionText, GeoObjectModel model){
        mIsUserPosition = isUserPosition;
        mUserPositionText = userPositionText;
        mModel = model;
    }

    public boolean isUserPosition(){
        return mIsUserPosition;
    }

    public String getUserPositionText(){
        return mUserPositionText;
    }

    public GeoObjectModel getModel(){
        return  mModel;
    }
}
