/*
 * A ListView adapter that turns a list of value/tool tuples into grouped, checkable payment option
 * rows. setItems groups the tuples by tool type, flattens each parent/child tree and inserts a
 * header row before the card, third-party card, loan and deposit groups. getCount doubles that
 * list so that every even position is a divider row and every odd position is a header or tool
 * row. getView binds tool rows to type-specific views and records each view's tuple in mViewsMap.
 * When a view reports a check, mCheckedListener reads that map to update the selected value and
 * notify the caller.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.util.MoneyUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PaymentToolAdapter extends BaseAdapter {

    private static final String TAG = PaymentToolAdapter.class.getSimpleName();

    /**
     * Receives the tool and its value model whenever a bound row is checked or unchecked.
     */
    public interface IOnPaymentToolSelectedListener {
        void onPaymentToolsSelected(PaymentToolModel paymentTool, AvailableValueModel selectedValue);
    }

    /**
     * Title value marking a wrapper as a tool row rather than a group header. It is also what
     * getHeaderViewForCategory returns for types whose group has no header.
     */
    private static final int EMPTY_HEADER_FLAG = -1;
    private static final int HEADER_TYPE_ROW = 0;
    private static final int SOME_CARD_TYPE_ROW = 1;
    private static final int WALLET_CURRENT_TYPE_ROW = 2;
    private static final int LOAN_TYPE_ROW = 3;
    private static final int DEPOSIT_TYPE_ROW = 4;
    private static final int DIVIDER_TYPE_ROW = 5;
    /**
     * Must stay one more than the highest row type constant, because ListView keeps a recycle pool
     * per type index from 0 to count - 1.
     */
    private static final int VIEW_TYPES_COUNT = 6;

    /**
     * TITLE -1 means it's not a group header
     */
    private List<ValueToolTupleWrapper> mPaymentToolsItems = new ArrayList<>();
    /**
     * The value shown as checked. It is compared by reference in getView and replaced whenever a
     * row is checked.
     */
    private AvailableValueModel mDefaultValue;
    private Context mContext;
    private IOnPaymentToolSelectedListener mListener;


    public PaymentToolAdapter(List<PaymentToolConverter.ValueToolTuple> items, Context context,
                              AvailableValueModel defaultValue, IOnPaymentToolSelectedListener listener) {
        mContext = context;
        mListener = listener;
        setItems(items, defaultValue);
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES_COUNT;
    }


    @Override
    public int getCount() {
        // Every wrapper is paired with a divider row before it. For example, 3 wrappers give 6
        // positions: 0, 2 and 4 are dividers and 1, 3 and 5 are wrappers 0, 1 and 2.
        int size = mPaymentToolsItems.size();
        return size * 2;
    }


    @Override
    public Object getItem(int position) {
        // A divider position returns the wrapper that follows it. For example, positions 2 and 3
        // both map to wrapper 1.
        return mPaymentToolsItems.get(getItemPosition(position));
    }


    @Override
    public long getItemId(int position) {
        return getItemPosition(position);
    }


    @Override
    public boolean isEnabled(int position) {
        // Divider rows and header rows, whose tuple is null, cannot be selected. Only tool rows
        // are enabled.
        return !isPositionDivider(position) && mPaymentToolsItems.get(getItemPosition(position)).getValueToolTuple() != null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        // Divider views are created fresh on every call and convertView is ignored.
        if (type == DIVIDER_TYPE_ROW) {
            view = DividerView.newView(mContext);
        } else {
            ValueToolTupleWrapper wrapper = (ValueToolTupleWrapper) getItem(position);
            if (type == HEADER_TYPE_ROW) {
                PaymentToolHeaderView headerView;
                // A non-null convertView is cast without a check. The cast holds because ListView
                // recycles only views that were created for the same getItemViewType value.
                if (convertView == null) {
                    headerView = PaymentToolHeaderView.newView(mContext);
                    view = headerView;
                } else {
                    headerView = (PaymentToolHeaderView) convertView;
                    view = convertView;
                }
                // The int title is a string resource id, so this resolves to the setTitle(int)
                // overload.
                headerView.setTitle(wrapper.getTitle());
            } else {
                PaymentToolConverter.ValueToolTuple valueToolTuple = wrapper.getValueToolTuple();
                PaymentToolModel tool = valueToolTuple.getToolModel();

                BaseBalancePaymentToolView walletView;
                if (convertView == null) {
                    // The checked listener is attached only when a view is created. Recycled views
                    // already carry it from their first bind.
                    walletView = makeView(tool);
                    walletView.setCheckedListener(mCheckedListener);
                    view = walletView;
                } else {
                    walletView = (BaseBalancePaymentToolView) convertView;
                    view = convertView;
                }

                // A tuple attached under a parent gets its currency sign, a space and its name as
                // the caption. A root tuple shows its name alone.
                boolean isChild = !valueToolTuple.isRoot();
                final String currency = tool.getCurrency();
                walletView.setCaption(isChild ?
                        TextUtils.concat(MoneyUtils.getCurrencySign(currency), " ", tool.getDisplayName()) :
                        tool.getDisplayName());
                walletView.setAmount(tool.getAmount());
                walletView.setIsChild(isChild);

                if (walletView instanceof CardPaymentToolView) {
                    CardPaymentToolView cardView = (CardPaymentToolView) walletView;

                    cardView.setPaymentSystem(tool.getPaymentSystem());
                    cardView.setCardDetails(tool.getExpiryDate(), tool.getCardNumber());
                }

                walletView.setClickable(true);

                if (!tool.isDisabled()) {
                    walletView.setCheckable(true);
                    walletView.setEnabled(true);
                    // Reference equality decides the checked state. A value model that is equal
                    // but is a different instance stays unchecked.
                    if (valueToolTuple.getValueModel() == mDefaultValue) {
                        ((BasePaymentToolView) view).setChecked(true);
                    } else {
                        ((BasePaymentToolView) view).setChecked(false);
                    }
                } else {
                    ((BasePaymentToolView) view).setChecked(false);
                    walletView.setCheckable(false);
                    walletView.setEnabled(false);
                }

                // Re-keys the view to the tuple it now shows. When a view is recycled, its entry
                // is overwritten, so a checked callback always resolves to the row currently
                // displayed.
                mViewsMap.put(((BasePaymentToolView) view), valueToolTuple);
            }
        }

        // Divider and tool rows get a white background. Header rows keep the background from their
        // own layout.
        if (view != null && type != HEADER_TYPE_ROW) {
            view.setBackgroundResource(R.color.white);
        }

        return view;
    }


    @Override
    public int getItemViewType(int position) {
        // Divider positions are resolved first, before any wrapper lookup. Wrappers with no tuple
        // are headers.
        if (isPositionDivider(position)) {
            return DIVIDER_TYPE_ROW;
        }

        ValueToolTupleWrapper wrapper = mPaymentToolsItems.get(getItemPosition(position));
        PaymentToolConverter.ValueToolTuple valueToolTuple = wrapper.getValueToolTuple();

        if (valueToolTuple != null) {
            PaymentToolModel tool = valueToolTuple.getToolModel();
            switch (tool.getType()) {
                case kWallet:
                case kCurrent:
                case kCardAccount:
                case kLoanAccount:
                case kDepositAccount:
                case kCurrentAccount:
                    return WALLET_CURRENT_TYPE_ROW;
                case kCard:
                case kThirdPartyCard:
                    return SOME_CARD_TYPE_ROW;
                case kLoan:
                    return LOAN_TYPE_ROW;
                case kDeposit:
                    return DEPOSIT_TYPE_ROW;
            }
        }
        return HEADER_TYPE_ROW;
    }


    /**
     * Integer division folds each divider/row pair onto one wrapper index. For example, 5 / 2 = 2.
     */
    private int getItemPosition(int position) {
        return position / 2;
    }


    /**
     * Even positions, starting at 0, are dividers, so the list begins with a divider.
     */
    private boolean isPositionDivider(int position) {
        return (position % 2) == 0;
    }


//
// Data
//

    /**
     * Group, add headers and set default payment option if given
     *
     * @param items        tuplevaltool list
     * @param defaultValue value option to select (transfers)
     */
    private void setItems(List<PaymentToolConverter.ValueToolTuple> items, AvailableValueModel defaultValue) {
        // Replaces the whole row list. mViewsMap is not cleared here.
        List<ValueToolTupleWrapper> wrapperList = groupByCategoryAndWrap(items);

        mPaymentToolsItems = wrapperList;

        // A null default leaves the previous selection in place. On first construction that
        // previous selection is null.
        if (defaultValue != null) {
            mDefaultValue = defaultValue;
        }
    }


    /**
     * Add category header and create wrappers
     *
     * @param list items of the category
     * @param type category
     *
     * @return wrapped items or null if empty
     */
    private static List<ValueToolTupleWrapper> addGroupHeadersToList(List<PaymentToolConverter.ValueToolTuple> list,
                                                                     PaymentToolModel.Type type) {
        // Null, rather than an empty list, tells the caller to skip the group entirely. For
        // example, an empty deposit group produces no orphan "deposits" header.
        if (list.isEmpty()) {
            return null;
        }

        List<ValueToolTupleWrapper> result = new ArrayList<>();
        // Returns a string resource id for the card, third-party card, loan and deposit groups.
        // The wallet/account group gets no header row.
        int categoryHeader = getHeaderViewForCategory(type);

        if (categoryHeader != EMPTY_HEADER_FLAG) {
            result.add(new ValueToolTupleWrapper(categoryHeader, null));
        }

        for (PaymentToolConverter.ValueToolTuple item : list) {
            result.add(new ValueToolTupleWrapper(EMPTY_HEADER_FLAG, item));
        }

        return result;
    }


    /**
     * The returned value is a string resource id that ends up in the wrapper's title. It is not a
     * view or layout id, despite the method name.
     */
    private static int getHeaderViewForCategory(PaymentToolModel.Type type) {
        int headerId;
        switch (type) {
            case kCard:
                headerId = R.string.label_caps_bank_cards;
                break;
            case kThirdPartyCard:
                headerId = R.string.label_caps_foreign_cards;
                break;
            case kLoan:
                headerId = R.string.label_section_caption_loans;
                break;
            case kDeposit:
                headerId = R.string.label_caps_deposits;
                break;
            default:
                headerId = EMPTY_HEADER_FLAG;
                break;
        }
        return headerId;
    }


    /**
     * Get only models from this category
     */
    private static List<PaymentToolConverter.ValueToolTuple> getModelsOfType(Collection<PaymentToolConverter.ValueToolTuple> source,
                                                                             PaymentToolModel.Type type) {

        // Only the top level of source is tested. Children are pulled in later by flattenTree
        // whatever their own type, so they always appear in their root's group.
        List<PaymentToolConverter.ValueToolTuple> result = new LinkedList<>();
        for (PaymentToolConverter.ValueToolTuple pair : source) {
            PaymentToolModel model = pair.getToolModel();
            if (model.getType() == type) {
                result.add(pair);
            }
        }
        return result;
    }


    /**
     * Divide into groups, apply list flattening and add headers
     */
    private static List<ValueToolTupleWrapper> groupByCategoryAndWrap(Collection<PaymentToolConverter.ValueToolTuple> source) {
        // EnumMap iterates in the declaration order of PaymentToolModel.Type, and that order
        // decides the order of the groups on screen.
        Map<PaymentToolModel.Type, List<PaymentToolConverter.ValueToolTuple>> itemMap
                = new EnumMap<>(PaymentToolModel.Type.class);

        // Basic
        for (PaymentToolModel.Type category : PaymentToolModel.Type.values()) {
            switch (category) {
                case kCard:
                case kThirdPartyCard:
                case kLoan:
                case kDeposit:
                    itemMap.put(category, getModelsOfType(source, category));
                    break;
                case kWallet:
                case kCurrent:
                case kCardAccount:
                case kLoanAccount:
                case kDepositAccount:
                case kCurrentAccount: // Special case – wallets and accounts share the wallet group
                    // Each wallet/account-like type is merged into the single kWallet entry. The
                    // current type's items go first and the ones gathered earlier follow. For
                    // example, wallets W then current accounts C give [C, W].
                    List<PaymentToolConverter.ValueToolTuple> walletList = itemMap.get(PaymentToolModel.Type.kWallet);
                    List<PaymentToolConverter.ValueToolTuple> subList = getModelsOfType(source, category);
                    if (walletList != null) {
                        subList.addAll(walletList);
                    }
                    itemMap.put(PaymentToolModel.Type.kWallet, subList);
                    break;
            }
        }

        List<ValueToolTupleWrapper> result = new ArrayList<>();

        // Create tree
        for (PaymentToolModel.Type category : itemMap.keySet()) {
            // Each group is expanded so that every root is followed by its descendants before the
            // header is added.
            List<PaymentToolConverter.ValueToolTuple> list = flattenTree(itemMap.get(category));

            // Add header, process wrap
            List<ValueToolTupleWrapper> wrappedGroup = addGroupHeadersToList(list, category);
            if (wrappedGroup != null) {
                result.addAll(wrappedGroup);
            }
        }

        return result;
    }


    /**
     * Create flat list, each parent followed by its children
     */
    private static List<PaymentToolConverter.ValueToolTuple> flattenTree(List<PaymentToolConverter.ValueToolTuple> tuples) {
        // Ends the recursion at leaves. The returned immutable empty list is only read, never
        // added to.
        if (tuples.isEmpty()) {
            return Collections.emptyList();
        }

        List<PaymentToolConverter.ValueToolTuple> result = new ArrayList<>();

        // Depth-first pre-order traversal. For example, A with children B and C, where B has child
        // D, gives A, B, D, C.
        for (PaymentToolConverter.ValueToolTuple tuple : tuples) {
            result.add(tuple);
            result.addAll(flattenTree(tuple.getChildren()));
        }

        return result;
    }


    /**
     * Maps bound views to their value-tool tuples
     */
    private Map<BasePaymentToolView, PaymentToolConverter.ValueToolTuple> mViewsMap = new HashMap<>();


    /**
     * Creates view for model
     */
    private BaseBalancePaymentToolView makeView(PaymentToolModel model) {
        // The type-to-class mapping must match getItemViewType, so that a recycled view of a given
        // type is the class getView casts it to.
        switch (model.getType()) {
            case kWallet:
            case kLoanAccount:
            case kDepositAccount:
            case kCurrentAccount:
            case kCurrent:
            case kCardAccount:
                return WalletPaymentToolView.newView(mContext);
            case kCard:
            case kThirdPartyCard:
                return CardPaymentToolView.newView(mContext);
            case kLoan:
                return LoanPaymentToolView.newView(mContext);
            case kDeposit:
                return DepositPaymentToolView.newView(mContext);
            default:
                return null;
        }
    }


    /**
     * Called by views
     * Run the listener
     */
    private BasePaymentToolView.IOnCheckedListener mCheckedListener = new BasePaymentToolView.IOnCheckedListener() {
        @Override
        public void onChecked(BasePaymentToolView view, boolean isChecked) {
            if (isChecked) {
                // Only a check moves the selection. An uncheck leaves mDefaultValue as it was but
                // still notifies the listener.
                mDefaultValue = mViewsMap.get(view).getValueModel();
            }
            // Reports the tuple currently mapped to the clicked view, for both check and uncheck
            // events.
            mListener.onPaymentToolsSelected(
                    mViewsMap.get(view).getToolModel(),
                    mViewsMap.get(view).getValueModel());
        }
    };


    /**
     * A wrapper which represents either header or value
     * Title != EMPTY_HEADER_FLAG if its header
     */
    private static class ValueToolTupleWrapper {

        // Header may be empty
        private int mTitle = EMPTY_HEADER_FLAG;

        /**
         * Null for header wrappers. Both getItemViewType and isEnabled rely on this to recognise a
         * header.
         */
        private PaymentToolConverter.ValueToolTuple mValueToolTuple = null;


        /**
         * Private, so wrappers are built only inside the adapter, by addGroupHeadersToList.
         */
        private ValueToolTupleWrapper(int title, PaymentToolConverter.ValueToolTuple valueToolTuple) {
            mTitle = title;
            mValueToolTuple = valueToolTuple;
        }


        public PaymentToolConverter.ValueToolTuple getValueToolTuple() {
            return mValueToolTuple;
        }


        public int getTitle() {
            return mTitle;
        }
    }
}
