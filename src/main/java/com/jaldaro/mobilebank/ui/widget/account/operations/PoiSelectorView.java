/*
 * A metadata field for picking a point of interest, shown either as an item row or as an empty
 * placeholder, plus a map of the chosen point. Clicks go through ISelectPoiClickListener, which
 * reports whether the pick came from the list or from the map. The caller then passes the chosen
 * point back through showPoiModel. showPoiModel stores the selection, binds the row, centres the
 * map on the point, adjusts the zoom the first time, switches the empty state, re-validates the
 * field and notifies IPoiSelectedListener. Validity follows one rule: the field is valid when it
 * is not required or when a point is selected. The views come from the generated subclass, and
 * onInit needs them bound.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.geo.ui.PointOverlayConfigurationHelper;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointOfInterestItemView;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.view.MapController;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;

public class PoiSelectorView extends MetadataItemView {

    public interface ISelectPoiClickListener {
        /**
         * isFromList is true for clicks on the item row or the empty placeholder, and false for
         * the addresses-on-map action.
         */
        void onClick(boolean isFromList);
    }

    public interface IPoiSelectedListener {
        void onPoiSelected(PointOfInterestModel model);
    }

    protected PointOfInterestItemView mPoiView;

    protected View mEmptyPoiView;

    protected View mMapContainer;

    protected View mMapView;

    protected View mBlockerView;

    /**
     * Null means nothing is selected; validity, the empty state and the map container's visibility
     * all depend on this.
     */
    private PointOfInterestDecorator mSelectedModel;

    private ISelectPoiClickListener mSelectPoiClickListener;

    private IPoiSelectedListener mPoiSelectedListener;

    /**
     * A negative value means the first-show zoom-out has not happened yet.
     */
    private float mZoomLevel = -1;


    //region Static methods

    public static PoiSelectorView newView(Context context) {
        return PoiSelectorView_.build(context);
    }

    //endregion


    //region Constructors

    public PoiSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PoiSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiSelectorView(Context context) {
        super(context);
    }

    //endregion


    @Override
    protected void onInit() {
        super.onInit();
        // The view starts empty: the placeholder is shown, and the row, the map and the blocker
        // are hidden until a point is selected.
        setEmpty(true);

        PointOverlayConfigurationHelper.configOverlay(getMap(), getContext());

        final int mediumPadding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        // Only the horizontal padding is replaced; the row's top and bottom padding are kept.
        mPoiView.setPadding(
                mediumPadding,
                mPoiView.getPaddingTop(),
                mediumPadding,
                mPoiView.getPaddingBottom()
        );
    }

    @Override
    protected void onRequiredStateChanged() {
        // For example, required with no selection gives invalid, and not required gives valid
        // whether or not a point is selected.
        setValueIsValid(!isRequired() || mSelectedModel != null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPoiView.setEnabled(enabled);
        // A white background while enabled and transparent while disabled, so a disabled row
        // blends into its parent.
        mPoiView.setBackgroundResource(enabled ? android.R.color.white : android.R.color.transparent);

        // With no selection, disabling hides the whole map container; once a point is selected,
        // the container keeps whatever visibility it had.
        if (mSelectedModel == null) {
            mMapContainer.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    public void setSelectPoiClickListener(ISelectPoiClickListener selectPoiClickListener) {
        mSelectPoiClickListener = selectPoiClickListener;
    }

    public void setPoiSelectedListener(IPoiSelectedListener poiSelectedListener) {
        mPoiSelectedListener = poiSelectedListener;
    }

    public void showPoiModel(PointOfInterestDecorator model) {
        // Stored first, because setEmpty's callers and onRequiredStateChanged below read the
        // selection.
        mSelectedModel = model;

        if (model != null) {
            mPoiView.bind(model);

            getMap().showPointOfInterest(model);

            GeoPoint point = LocationUtils.convertGeoPointModelToPoint(model.getModel().getLocation());
            // Centres without animation, so the map is already on the point when the view appears.
            getMap().moveMapToLocationWithoutAnimation(point);

            MapController controller = getMap().getController();

            if (mZoomLevel < 0) {
                // при первом показе отдалить карту на два уровня
                mZoomLevel = controller.getZoomLevel() - 2;
                controller.setZoomLevel(mZoomLevel);
            }

            setEmpty(false);
            // Re-validates after the selection changes; with a point selected, the field is always
            // valid.
            onRequiredStateChanged();

        } else {
            setEmpty(true);
            onRequiredStateChanged();
        }

        // Only a non-null selection is reported; clearing the selection with null does not notify
        // the listener.
        if (mPoiSelectedListener != null && model != null) {
            mPoiSelectedListener.onPoiSelected(model.getModel());
        }
    }

    private void setEmpty(boolean empty) {
        mPoiView.setVisibility(empty ? GONE : VISIBLE);
        mEmptyPoiView.setVisibility(empty ? VISIBLE : GONE);
        mMapView.setVisibility(empty ? GONE : VISIBLE);
        // The blocker is visible exactly when the map is shown, that is, when something is
        // selected.
        mBlockerView.setVisibility(!empty ? VISIBLE : GONE);
    }

    /**
     * Does nothing when no click listener has been set.
     */
    protected void onSelectFromListClick() {
        if (mSelectPoiClickListener != null) {
            mSelectPoiClickListener.onClick(true);
        }
    }

    protected void onSelectOnMapClick() {
        if (mSelectPoiClickListener != null) {
            mSelectPoiClickListener.onClick(false);
        }
    }

    private PointsOfInterestMap<PointOfInterestDecorator> getMap() {
        // The cast is unchecked; the view bound to the map id has to implement
        // PointsOfInterestMap, or calling code fails with ClassCastException.
        return (PointsOfInterestMap<PointOfInterestDecorator>) mMapView;
    }
}
