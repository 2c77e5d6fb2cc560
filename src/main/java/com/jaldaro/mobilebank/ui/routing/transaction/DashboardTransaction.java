/*
 * Routing request for the dashboard. It adds no fields, so its parcel layout is exactly
 * BaseTransaction's. Every constructor chains to the three-argument one, filling in an empty user
 * id and tag and notification id -1 where they are not given. For example, DashboardTransaction(7)
 * yields userId "", tag "" and notificationId 7.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class DashboardTransaction extends BaseTransaction {

    public static final Parcelable.Creator<DashboardTransaction> CREATOR = new Parcelable.Creator<DashboardTransaction>() {
        @Override
        public DashboardTransaction createFromParcel(Parcel in) {
            return new DashboardTransaction(in);
        }

        @Override
        public DashboardTransaction[] newArray(int size) {
            return new DashboardTransaction[size];
        }
    };

// Constructors

    public DashboardTransaction() {
        this("", "", -1);
    }

    public DashboardTransaction(int notificationId) {
        this("", "", notificationId);
    }

    public DashboardTransaction(String userId, String endpointTag) {
        this(userId, endpointTag, -1);
    }

    public DashboardTransaction(String userId, String endpointTag, int notificationId) {
        super(Destination.kDashboard, userId, endpointTag, notificationId);
    }

    protected DashboardTransaction(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only delegates, so the fields written match what the parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }
}
