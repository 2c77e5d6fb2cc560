/*
 * Flattened, parcelable view of a credit card contract and its primary card for the dashboard UI.
 * The public constructor copies values from both models and substitutes empty placeholders for a
 * missing payment amount, payment date or loan info. The parcel constructor and writeToParcel move
 * the same fields in one fixed order after the base contract fields. getExtendedStateList turns
 * the overdue flag, card state, debit permission and expiry date into display labels, and
 * getExtendedState joins them into one line.
 */
package com.jaldaro.mobilebank.ui.viewmodels.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.jaldaro.mobilebank.R;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.PaymentSystem;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Информация о банковской карте. Контейнер для хранения и транспортировки информации
 * <p/>
 * Набор допустимых полей
 * <ul>
 *     <li>Id карты {@link #getCardId()}</li>
 *     <li>Номер карты {@link #getNumber()}</li>
 *     <li>Тип карты {@link #getCardType()}</li>
 *     <li>Платежная система {@link #getPaymentSystem()}</li>
 *     <li>Баланс счета {@link #getTotalBalance()}</li>
 *     <li>Задолженность по карте {@link #getDebtAmount()}</li>
 *     <li>Текущее состояние {@link #getCardState()}</li>
 *     <li>Наличие блокировки на трату средств {@link #hasSpendingBlock()}</li>
 *     <li>Дата платежа по кредиту {@link #getNextPaymentDate()}</li>
 *     <li>Сумма остатка до полной выплаты по кредиту {@link #getNextPaymentRestAmount()}</li>
 *     <li>Валюта счета {@link #getCurrency()}</li>
 *     <li>Дата окончания действия карты {@link #getExpirationDate()}</li>
 *     <li>Дата действия уменьшенного платежа {@link #getReducedPaymentPeriod()}</li>
 *     <li>Название карты, отображаемое пользователю {@link #getName()}</li>
 *     <li>Есть ли просроченная задолженность {@link #hasOverdue()}</li>
 *     <li>Является ли карта основной {@link #isPrimary()}</li>
 *     <li>Есть ли лимит стоимости {@link #hasLimitAmount()}</li>
 *     <li>Дата окончания платежа {@link #getPaymentDueDate()}</li>
 *     <li>Есть ли дата окончания платежа {@link #hasPaymentDueDate()}</li>
 *     <li>Помечен ли контракт как доступный для переводов с него и на него {@link #isTransferAvailable()}</li>
 * </ul>
 */
public class CardInfoModel extends BaseContractInfoModel {

    /**
     * Rebuilds instances through the private parcel constructor, which is the only way outside
     * code can restore a card from a parcel.
     */
    public static final Parcelable.Creator<CardInfoModel> CREATOR = new Parcelable.Creator<CardInfoModel>() {
        @Override
        public CardInfoModel createFromParcel(Parcel in) {
            return new CardInfoModel(in);
        }

        @Override
        public CardInfoModel[] newArray(int size) {
            return new CardInfoModel[size];
        }
    };

// Fields

    public static final String TAG = CardInfoModel.class.getSimpleName();
    private String mCardId;
    private String mNumber;
    private CardModel.Type mCardType;
    private PaymentSystem mPaymentSystem;
    private MoneyModel mTotalBalance;

    /**
     * A bare long copied from getDebtAmount().getAmount(), so unlike the MoneyModel fields it
     * carries no currency. It is parcelled with writeLong.
     */
    private long mDebtAmount;

    private BaseCardModel.State mCardState;
    /**
     * Stored as a permission. hasSpendingBlock and getExtendedStateList read it inverted, so true
     * here means there is no spending block.
     */
    private boolean mDebitOperationsAllowed;

    private Date mNextPaymentDate;
    private MoneyModel mNextPaymentAmount;

    private String mCurrency;

    private Date mExpirationDate;
    private Date mReducedPaymentPeriod;

    private String mName;
    private boolean mHasOverdue;
    private boolean mIsPrimary;
    private boolean mHasLimitAmount;
    /**
     * Set to the same Date object as mNextPaymentDate in the public constructor, but parcelled
     * separately. After a round trip the two are equal but are distinct objects.
     */
    private Date mPaymentDueDate;
    private boolean mHasPaymentDueDate;
    private boolean mTransferAvailable;

// Constructor

    public CardInfoModel(CreditCardContractModel contractModel, CardModel primaryCard) {
        // The base class copies the id, type, hidden flag, display name, state and dates. The
        // lines below mix contract-level values (name, overdue, debt, limits) with values of the
        // primary card (id, number, type, system, currency, expiry, state).
        super(contractModel);

        mName = contractModel.getName();
        mHasOverdue = contractModel.hasOverdue();
        mIsPrimary = primaryCard.isPrimary();
        mNextPaymentAmount = contractModel.getPaymentDueAmountRest();
        // Replacing null with MoneyModel.EMPTY matters because writeToParcel calls writeToParcel
        // on this object.
        if (mNextPaymentAmount == null) {
            mNextPaymentAmount = MoneyModel.EMPTY;
        }
        mNextPaymentDate = contractModel.getPaymentDueDate();
        // The same applies to the date, since writeToParcel calls getTime on it.
        if (mNextPaymentDate == null) {
            mNextPaymentDate = DateFormatUtils.EMPTY_DATE;
        }
        mCardId = primaryCard.getId();
        mNumber = primaryCard.getNumber();
        mCardType = primaryCard.getCardType();
        mPaymentSystem = primaryCard.getPaymentSystem();
        mDebtAmount = contractModel.getDebtAmount().getAmount();
        mTotalBalance = contractModel.getAvailableLimitAmount();
        mCurrency = primaryCard.getCurrency();
        mExpirationDate = primaryCard.getExpiryDate();
        // Without loan info, the reduced payment period is the empty date, so it is also non-null
        // when parcelled.
        mReducedPaymentPeriod = contractModel.getLoanInfo() != null ?
                contractModel.getLoanInfo().getReducedPaymentPeriod() : DateFormatUtils.EMPTY_DATE;

        mCardState = primaryCard.getState();
        mDebitOperationsAllowed = primaryCard.debitOperationsAllowed();

        mHasLimitAmount = contractModel.hasLimitAmount();
        // Reuses the already substituted date, so a missing due date gives EMPTY_DATE here too.
        // mHasPaymentDueDate comes straight from the contract and is not derived from this value.
        mPaymentDueDate = mNextPaymentDate;
        mHasPaymentDueDate = contractModel.hasPaymentDueDate();
        mTransferAvailable = contractModel.isTransferAvailable();

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base fields consumed
     * by super(in). Changing a field on one side without the other shifts every later value.
     * Enum-like fields come back through their fromString methods, and dates through their
     * millisecond values.
     */
    private CardInfoModel(Parcel in) {
        super(in);
        mName = in.readString();
        mHasOverdue = ParcelUtils.readBooleanFromParcel(in);
        mIsPrimary = ParcelUtils.readBooleanFromParcel(in);
        mNextPaymentAmount = new MoneyModel(in);
        mNextPaymentDate = new Date(in.readLong());
        mCardId = in.readString();
        mNumber = in.readString();
        mCardType = CardModel.Type.fromString(in.readString());
        mPaymentSystem = PaymentSystem.fromString(in.readString());
        mDebtAmount = in.readLong();
        mTotalBalance = new MoneyModel(in);
        mCurrency = in.readString();
        mExpirationDate = new Date(in.readLong());
        mReducedPaymentPeriod = new Date(in.readLong());
        mCardState = BaseCardModel.State.fromString(in.readString());
        mDebitOperationsAllowed = ParcelUtils.readBooleanFromParcel(in);

        mHasLimitAmount = ParcelUtils.readBooleanFromParcel(in);
        mPaymentDueDate = new Date(in.readLong());
        mHasPaymentDueDate = ParcelUtils.readBooleanFromParcel(in);

        mTransferAvailable = ParcelUtils.readBooleanFromParcel(in);
    }

// Getters

    public String getCardId() {
        return mCardId;
    }

    public String getNumber() {
        return mNumber;
    }

    public CardModel.Type getCardType() {
        return mCardType;
    }

    public PaymentSystem getPaymentSystem() {
        return mPaymentSystem;
    }

    public MoneyModel getTotalBalance() {
        return mTotalBalance;
    }

    public long getDebtAmount() {
        return mDebtAmount;
    }

    public BaseCardModel.State getCardState() {
        return mCardState;
    }

    public boolean hasSpendingBlock() {
        return !mDebitOperationsAllowed;
    }

    public Date getNextPaymentDate() {
        return mNextPaymentDate;
    }

    public MoneyModel getNextPaymentRestAmount() {
        return mNextPaymentAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public Date getReducedPaymentPeriod() {
        return mReducedPaymentPeriod;
    }

    public String getName() {
        return mName;
    }

    public boolean hasOverdue() {
        return mHasOverdue;
    }

    public boolean isPrimary() {
        return mIsPrimary;
    }

    public boolean hasLimitAmount() {
        return mHasLimitAmount;
    }

    public Date getPaymentDueDate() {
        return mPaymentDueDate;
    }

    public boolean hasPaymentDueDate() {
        return mHasPaymentDueDate;
    }

    public boolean isTransferAvailable() {
        return mTransferAvailable;
    }

    /**
     * Builds labels using the given context's resources. The overdue label comes first when
     * present. A blocked, pending or expired card then gets only its state label, and the debit
     * and expiry checks are skipped. Any other state may add both the debit-disabled label and the
     * expiring-soon label. For example, a card in such a state that is overdue, blocked for
     * spending and 10 days from expiry gives three labels.
     */
    public List<String> getExtendedStateList(Context context) {
        Resources resources = context.getResources();

        List<String> list = new ArrayList<>();
        if (mHasOverdue) {
            list.add(resources.getString(R.string.label_caps_card_state_overdue));
        }

        // Получаем строку на случай, если карта заблокирована, просрочена или ожидает выпуска
        int textResId = getCardStateResId(mCardState);

        // getCardStateResId returns 0 for every state it does not list, which sends the card into
        // the else branch.
        if (textResId > 0) {
            // Если по карте возникли осложнения, добавляем в список информацию о них
            list.add(resources.getString(textResId));
        } else {
            // Высчитываем количество дней до окончания срока действия карты
            int dayDifference = dateDifferenceInDays(new Date(), mExpirationDate);

            if (!mDebitOperationsAllowed) {
                // Если расходные операции запрещены, добавляем строку запрета дебета
                list.add(resources.getString(R.string.label_caps_card_state_debit_operations_disabled));
            }

            // The window is 0 to 29 whole days. An expiry 30 days out gives no label, and one a
            // full day or more in the past gives a negative count and no label.
            if (dayDifference >= 0 && dayDifference < 30) {
                // Если до окончания срока действия осталось меньше 30 дней, но он еще не кончился,
                // добавляем к ожидаемым окончаниям
                list.add(resources.getString(R.string.label_caps_card_state_will_expire_soon));
            }
        }

        return list;
    }

    /**
     * Maps the three problem states to their label resources. Any other state returns 0, meaning
     * no label.
     */
    private int getCardStateResId(BaseCardModel.State cardState) {
        switch (cardState) {
            case kBlocked:
                return R.string.label_caps_card_state_blocked;
            case kPending:
                return R.string.label_caps_card_state_pending;
            case kExpired:
                return R.string.label_caps_card_state_expired;
            default:
                return 0;
        }
    }

    /**
     * Joins the labels, each followed by ", ". For ["A", "B"], the builder holds "A, B, " and the
     * result is "A, B".
     */
    public String getExtendedState(Context context) {
        List<String> states = getExtendedStateList(context);
        StringBuilder sb = new StringBuilder();
        for (String state : states) {
            sb.append(state).append(", ");
        }

        // Cuts the trailing separator. The guard skips the cut for an empty list, which returns
        // the empty string instead of using a negative index.
        if (sb.length() > 0) {
            sb.replace(sb.length() - 2, sb.length(), "");
        }

        return sb.toString();
    }

    /**
     * Counts whole days from startDate to endDate. The long division truncates toward zero, so 45
     * days and 20 hours gives 45, and a later start gives a negative count.
     */
    private int dateDifferenceInDays(Date startDate, Date endDate) {
        return (int) ((endDate.getTime() - startDate.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

// Methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, then each card field in the order the parcel constructor
        // reads them. The MoneyModel and Date fields are dereferenced here, so none may be null at
        // parcelling time.
        super.writeToParcel(dest, flags);
        dest.writeString(mName);
        ParcelUtils.writeBooleanToParcel(dest, mHasOverdue);
        ParcelUtils.writeBooleanToParcel(dest, mIsPrimary);
        mNextPaymentAmount.writeToParcel(dest, flags);
        dest.writeLong(mNextPaymentDate.getTime());
        dest.writeString(mCardId);
        dest.writeString(mNumber);
        dest.writeString(mCardType.toString());
        dest.writeString(mPaymentSystem.toString());
        dest.writeLong(mDebtAmount);
        mTotalBalance.writeToParcel(dest, flags);
        dest.writeString(mCurrency);
        dest.writeLong(mExpirationDate.getTime());
        dest.writeLong(mReducedPaymentPeriod.getTime());
        dest.writeString(mCardState.toString());
        ParcelUtils.writeBooleanToParcel(dest, mDebitOperationsAllowed);

        ParcelUtils.writeBooleanToParcel(dest, mHasLimitAmount);
        dest.writeLong(mPaymentDueDate.getTime());
        ParcelUtils.writeBooleanToParcel(dest, mHasPaymentDueDate);

        ParcelUtils.writeBooleanToParcel(dest, mTransferAvailable);
    }
}
