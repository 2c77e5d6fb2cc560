/*
 * A metadata form row where the user types an address, sees geocoded suggestions for it, and
 * reports the chosen address to a listener, with a point when one is known. Typed text reaches
 * onSearch through the search view callback. Each new non-empty query starts a geocode request,
 * and its results become the suggestion adapter; picking a suggestion goes through showAddress.
 * mAddress holds the last accepted text and drives both validation and the read-only label shown
 * while disabled. onInit needs the child widgets already bound, because it configures mSearchView
 * and sets mAddress to "" before any comparison reads it.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.DelayedGeoSearchView;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeocodeManager;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodePointsAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel;

import java.util.List;

public class AddressSelectorView extends MetadataItemView {

    // Static Methods

    public static AddressSelectorView newView(Context context){
        return AddressSelectorView_.build(context);
    }

    // Constructors

    public AddressSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddressSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressSelectorView(Context context) {
        super(context);
    }

    // MetadataItemView

    @Override
    protected void onInit() {
        super.onInit();
        // One GeocodeManager per view, shared by startGeocodeRequest and the cancel path so cancel
        // can reach the request in flight.
        mGeocodeManager = new GeocodeManager();

        mSearchView.setUseClearButton(false);
        mSearchView.setUseSearchIcon(false);
        mSearchView.setEditTextRightPadding(getResources().getDimensionPixelSize(R.dimen.padding_extra_large));
        mSearchView.setCallback(new DelayedSearchView.ISearchViewCallback() {
            @Override
            public void onPreSearch(String query) {
            }

            @Override
            public void onSearch(String query) {

                // Comparing with mAddress drops a repeat of the same query, so the listener is not
                // notified again and no duplicate request starts. mAddress is "" after onInit, so
                // this side is never null here.
                if (!mAddress.equals(query)) {
                    mAddress = query;
                    // Typed text is reported with a null point, because coordinates only come from
                    // a picked suggestion.
                    mSelectedListener.onAddressSelected(mAddress, null);
                    // An empty query still clears the address and notifies, but starts no geocode
                    // request.
                    if (!TextUtils.isEmpty(mAddress)) {
                        startGeocodeRequest(mAddress);
                    }

                }
            }

            @Override
            public void onCancel() {
                // Drops any request still in flight, then routes through onSearch with "" so the
                // address is cleared and the listener told, unless it was already empty.
                mGeocodeManager.cancelGeocodeRequestIfExists();
                onSearch("");
            }
        });
        mSearchView.setSuggestionListener(new DelayedGeoSearchView.IGeoSuggestionSelectedListener() {
            @Override
            public void onSuggestionSelected(GeocodeViewModel item) {
                // A picked suggestion carries the geocoded model; its location is converted to a
                // GeoPoint and passed with the address to showAddress, so here the listener does
                // get coordinates.
                GeoObjectModel geoObjectModel = item.getModel();
                GeoPoint geoPoint = LocationUtils.convertGeoPointModelToPoint(geoObjectModel.getLocation());
                showAddress(geoObjectModel.getAddress(), geoPoint);
            }
        });
        mSearchView.setUseSearchIcon(false);
        mAddress = "";
    }

    @Override
    protected void onRequiredStateChanged() {
        // Valid when the field is optional or the address is non-empty; for example a required row
        // with "" gives false.
        boolean isValid = !isRequired() || !TextUtils.isEmpty(mAddress);
        setValueIsValid(isValid);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled shows the editable search container; disabled copies the current address into
        // the read-only label first, so the label shows the latest value.
        if (enabled) {
            mSearchContainer.setVisibility(VISIBLE);
            mReadonlyText.setVisibility(GONE);
        } else {
            mReadonlyText.setText(mAddress);
            mSearchContainer.setVisibility(GONE);
            mReadonlyText.setVisibility(VISIBLE);
        }
    }


    public void setSelectPoiClickListener(ISelectAddressClickListener listener) {
        mSelectClickListener = listener;
    }

    public void setAddressSelectedListener(IAddressSelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * The search text is rewritten only when the address differs, which avoids resetting the field
     * to the same value. Validation and listener notification still run on every call, even when
     * the address is unchanged.
     */
    public void showAddress(String address, GeoPoint geoPoint) {
        if (!mAddress.equals(address)) {
            mSearchView.setText(address);
            mAddress = address;
        }
        onRequiredStateChanged();
        if (mSelectedListener != null) {
            mSelectedListener.onAddressSelected(address, geoPoint);
        }
    }

    // Events

    protected void onSelectOnMapClick() {
        if(mSelectClickListener != null) {
            mSelectClickListener.onClick();
        }
    }

    // Widgets

    protected TextView mReadonlyText;

    protected ViewGroup mSearchContainer;

    protected DelayedGeoSearchView mSearchView;

    // Fields

    private IAddressSelectedListener mSelectedListener;
    private ISelectAddressClickListener mSelectClickListener;
    private GeocodeManager mGeocodeManager;
    private String mAddress;

    /**
     * On a response, each returned item is wrapped as a GeocodeViewModel and a fresh
     * GeocodePointsAdapter replaces the search view's suggestions. Cancellation and errors leave
     * the current suggestions as they are.
     */
    private void startGeocodeRequest(String query) {
        mGeocodeManager.executeGeocodeRequest(query, null, new GeocodeManager.IGeocodeResultHandler() {
            @Override
            public void handleResponse(GeoObjectListModel geocodeResult) {
                List<GeocodeViewModel> geoPoints = Stream.of(geocodeResult.getItems())
                        .map(GeocodeViewModel::makeWrapperItem)
                        .collect(Collectors.toList());

                mSearchView.setSuggestionAdapter(new GeocodePointsAdapter(getContext(), geoPoints));
            }

            @Override
            public void handleCancel() {

            }

            @Override
            public void handleError() {

            }
        });
    }

    // Public Inner Declarations

    public interface IAddressSelectedListener {
        void onAddressSelected(String address, GeoPoint geoPoint);
    }

    public interface ISelectAddressClickListener {
        void onClick();
    }
}
