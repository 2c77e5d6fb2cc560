/*
 * Routing request for a payment operation screen that carries a tab index and an OperationModel in
 * addition to the base fields. The parcel holds the base fields first, then the tab, then the
 * operation model's own serialized form. The parcel constructor reads them back in that same
 * order.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.OperationModel;

public class PaymentOperationTransaction extends BaseTransaction {

    public static final Parcelable.Creator<PaymentOperationTransaction> CREATOR = new Parcelable.Creator<PaymentOperationTransaction>() {
        @Override
        public PaymentOperationTransaction createFromParcel(Parcel in) {
            return new PaymentOperationTransaction(in);
        }

        @Override
        public PaymentOperationTransaction[] newArray(int size) {
            return new PaymentOperationTransaction[size];
        }
    };

// Private fields

    private final OperationModel mOperationModel;
    private int mTab;

// Constructors

    public PaymentOperationTransaction(String userId, String endpointTag, int notificationId, int tab, OperationModel operationModel) {
        super(Destination.kPaymentOperation, userId, endpointTag, notificationId);
        mTab = tab;
        mOperationModel = operationModel;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping the tab and the model would
     * misalign every later value.
     */
    protected PaymentOperationTransaction(Parcel in) {
        super(in);
        mTab = in.readInt();
        mOperationModel = new OperationModel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mTab);
        // Writes through the model directly, so the model passed to the public constructor must be
        // non-null for this transaction to be parcelled.
        mOperationModel.writeToParcel(dest, flags);
    }

// Public Methods

    public int getTab() {
        return mTab;
    }

    public OperationModel getOperationModel() {
        return mOperationModel;
    }
}
