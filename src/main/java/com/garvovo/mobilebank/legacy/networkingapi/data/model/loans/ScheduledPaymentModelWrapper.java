/*
 * Pairs a scheduled payment with a state computed from its term and the server's date, in place of
 * the state the payment itself carries. resolveState classifies one term as paid or oncoming.
 * makeNewList applies that to a list and promotes the first oncoming payment to due or overdue.
 * resolveStates and wrap reuse makeNewList through IListItemCreator, returning either the bare
 * states or wrappers. Every accessor except getState delegates to the wrapped payment, and the
 * wrapper parcels the payment followed by its resolved state.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduledPaymentModelWrapper implements Parcelable {

    // Nested type

    private interface IListItemCreator<T> {
        /**
         * Receives each payment with its already resolved state and builds the list element;
         * makeNewList calls it once per payment, in source order.
         */
        T createItem(ScheduledPaymentModel payment, PaymentState state);
    }

    // Constants

    private static final String          TAG = ScheduledPaymentModelWrapper.class.getSimpleName();
    /**
     * A single instance is shared by all callers and SimpleDateFormat is not thread-safe, which is
     * why getDateSafe is synchronized.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));

    private final        ScheduledPaymentModel mPayment;
    private final        PaymentState    mState;

    // Constructors

    private ScheduledPaymentModelWrapper(ScheduledPaymentModel payment, PaymentState state) {
        mPayment = payment;
        mState = state;
    }

    private ScheduledPaymentModelWrapper(Parcel parcel) {
        mPayment = new ScheduledPaymentModel(parcel);
        // Read after the payment because writeToParcel writes the payment first and the state
        // last.
        mState = PaymentState.fromString(parcel.readString());
    }

    // Constants (Creator<T>)

    public static final Creator<ScheduledPaymentModelWrapper> CREATOR = new Creator<ScheduledPaymentModelWrapper>() {
        public ScheduledPaymentModelWrapper createFromParcel(Parcel source) {
            return new ScheduledPaymentModelWrapper(source);
        }

        public ScheduledPaymentModelWrapper[] newArray(int size) {
            return new ScheduledPaymentModelWrapper[size];
        }
    };

    // Parcelable

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        mPayment.writeToParcel(dest, flags);
        dest.writeString(mState.toString());
    }

    // Accessors

    public String getId() {
        return mPayment.getId();
    }
    
    public String getTerm() {
        return mPayment.getTerm();
    }
    
    public PaymentState getState() {
        // Returns the resolved state, which can differ from the wrapped payment's own getState().
        return mState;
    }

    public MoneyModel getDebtPaymentsAmount() {
        return mPayment.getDebtPaymentsAmount();
    }

    public MoneyModel getDueAmount() {
        return mPayment.getDueAmount();
    }

    public MoneyModel getDebtDueAmount() {
        return mPayment.getDebtDueAmount();
    }

    public MoneyModel getInterestDueAmount() {
        return mPayment.getInterestDueAmount();
    }

    public List<FeeModel> getFeesDueAmounts() {
        return mPayment.getFeesDueAmounts();
    }

    public MoneyModel getPayedAmount() {
        return mPayment.getPayedAmount();
    }

    public MoneyModel getDebtPayedAmount() {
        return mPayment.getDebtPayedAmount();
    }

    public MoneyModel getInterestPayedAmount() {
        return mPayment.getInterestPayedAmount();
    }

    public List<FeeModel> getFeesPayedAmounts() {
        return mPayment.getFeesPayedAmounts();
    }

    public MoneyModel getAdvanceAmount() {
        return mPayment.getAdvanceAmount();
    }

    public MoneyModel getRestAmount() {
        return mPayment.getRestAmount();
    }

    public OverdueInfoModel getOverdueInfo() {
        return mPayment.getOverdueInfo();
    }

    // Public

    public static PaymentState resolveState(String term, Date serverDate) {
        // A payment whose term lies before the server's calendar day counts as paid
        Date paymentDate = getDateSafe(term);
        // The term parses to local midnight, so it is compared with the local midnight that starts
        // the server's day. A term on the server's own calendar day is not yet paid. An
        // unparseable term yields the current time instead.
        Calendar serverDay = Calendar.getInstance();
        serverDay.setTime(serverDate);
        // Clearing hour, minute, second and millisecond turns the server instant into the start of
        // its local day. For example, a term one day before that day falls before it and gives
        // kPaid, while a term on that day equals it and gives kOncoming.
        serverDay.set(Calendar.HOUR_OF_DAY, 0);
        serverDay.set(Calendar.MINUTE, 0);
        serverDay.set(Calendar.SECOND, 0);
        serverDay.set(Calendar.MILLISECOND, 0);
        boolean paid = paymentDate.before(serverDay.getTime());

        return paid ? PaymentState.kPaid : PaymentState.kOncoming;
    }

    public static List<PaymentState> resolveStates(final List<ScheduledPaymentModel> source, Date serverDate, boolean isOverdue) {
        return makeNewList(source, serverDate, isOverdue, new IListItemCreator<PaymentState>() {
            public PaymentState createItem(ScheduledPaymentModel payment, PaymentState state) {
                return state;
            }
        });
    }

    public static List<ScheduledPaymentModelWrapper> wrap(final List<ScheduledPaymentModel> source, Date serverDate, boolean isOverdue) {
        return makeNewList(source, serverDate, isOverdue, new IListItemCreator<ScheduledPaymentModelWrapper>() {
            public ScheduledPaymentModelWrapper createItem(ScheduledPaymentModel payment, PaymentState state) {
                return new ScheduledPaymentModelWrapper(payment, state);
            }
        });
    }

    // Private

    private static <T> List<T> makeNewList(List<ScheduledPaymentModel> source, Date serverDate, boolean isOverdue, IListItemCreator<T> creator) {
        List<T> destination = new ArrayList<>();
        boolean wasMarked = false;

        // Example with isOverdue false: terms resolving to paid, paid, oncoming, oncoming give
        // kPaid, kPaid, kDue, kOncoming. If no term is oncoming, nothing is promoted, and an empty
        // source gives an empty list.
        for (ScheduledPaymentModel payment : source) {
            PaymentState state = resolveState(payment.getTerm(), serverDate);

            // Found first not paid payment
            if (!wasMarked && state == PaymentState.kOncoming) {
                // Set once, so only the first oncoming payment in list order is promoted; later
                // ones keep kOncoming.
                wasMarked = true;

                // Mark this first item as overdue or due, depending on the flag
                if (isOverdue) {
                    state = PaymentState.kOverdue;
                } else {
                    state = PaymentState.kDue;
                }
            }

            destination.add(creator.createItem(payment, state));
        }

        return destination;
    }

    private static synchronized Date getDateSafe(String dateTime) {
        Date date = new Date();
        try {
            // The zone is reset on every call, so the term parses to midnight in the current
            // default zone, matching the default-zone Calendar used in resolveState.
            DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            date = DATE_FORMAT.parse(dateTime);
        } catch (ParseException e) {
            // On a parse failure the error is logged and the value set above, the current time, is
            // returned.
            Logger.e(TAG, e);
        }
        return date;
    }
}
