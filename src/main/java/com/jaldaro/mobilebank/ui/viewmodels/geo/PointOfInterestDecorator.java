/*
 * Wraps a point-of-interest model with a GeoPoint built from its location and an optional
 * distance, so map code can treat it as a ModelWithLocation. A NaN distance stands for "no
 * distance known", and hasDistance tests for it. Parceling writes only the model (as a
 * Serializable) and the distance. The position is rebuilt from the model's location on both
 * construction paths.
 */
package com.jaldaro.mobilebank.ui.viewmodels.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.data.model.ParcelableObject;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;

public class PointOfInterestDecorator extends ParcelableObject implements ModelWithLocation {

    private final PointOfInterestModel mPointOfInterest;
    private final GeoPoint             mPosition;
    /**
     * Holds NaN when no distance was given. Compare it only through hasDistance().
     */
    private final double               mDistance;

    /**
     * Shares the same model reference as the other instance and rebuilds the position from it,
     * keeping the distance (NaN included).
     */
    public PointOfInterestDecorator(PointOfInterestDecorator other) {
        this(other.getModel(), other.getDistance());
    }

    public PointOfInterestDecorator(PointOfInterestModel item) {
        // Passes NaN so that hasDistance() reports false for this instance.
        this(item, Double.NaN);
    }

    public PointOfInterestDecorator(PointOfInterestModel item, double distance) {
        mPointOfInterest = item;
        GeoPointModel location = item.getLocation();
        // Requires the model to have a non-null location. Only the latitude and longitude are
        // carried into the GeoPoint.
        mPosition = new GeoPoint(location.getLatitude(), location.getLongitude());
        mDistance = distance;
    }

    public PointOfInterestModel getModel() {
        return mPointOfInterest;
    }

    @Override
    public GeoPoint getLocation() {
        return mPosition;
    }

    public boolean hasDistance() {
        // Uses isNaN because NaN never equals itself, so a check such as mDistance == Double.NaN
        // would always be false.
        return !Double.isNaN(mDistance);
    }

    public double getDistance() {
        return mDistance;
    }


    /*-----------------------------------------------------------------------------------------*
     * Parcelable
     *------------------------------------------------------------------------------------------*/

    private PointOfInterestDecorator(Parcel in) {
        // The model must be Serializable. The position was never written, so it is derived again
        // from the deserialized model's location.
        mPointOfInterest = (PointOfInterestModel) in.readSerializable();
        GeoPointModel location = mPointOfInterest.getLocation();
        mPosition = new GeoPoint(location.getLatitude(), location.getLongitude());
        mDistance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only two values, in the same order the Parcel constructor reads them: the model,
        // then the distance.
        dest.writeSerializable(mPointOfInterest);
        dest.writeDouble(mDistance);
    }

    public static final Parcelable.Creator<PointOfInterestDecorator> CREATOR =
            new Parcelable.Creator<PointOfInterestDecorator>() {
        @Override
        public PointOfInterestDecorator createFromParcel(Parcel in) {
            return new PointOfInterestDecorator(in);
        }

        @Override
        public PointOfInterestDecorator[] newArray(int size) {
            return new PointOfInterestDecorator[size];
        }
    };
}
