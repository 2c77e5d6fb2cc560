/*
 * Shows a caption with the currently chosen payment tool below it, and opens a list dialog to
 * choose another tool. setItems stores the available values and the preselected one, and builds an
 * id-to-tool map that is used to look up a tool's parent. setItem rebuilds the single child of the
 * container. A tool whose parent is in the map becomes a combined parent view; any other supported
 * tool gets a type-specific view from makeView. A null tool, an undefined type or a tool whose id
 * equals the forbidden parent id becomes an empty view. setEnabled styles that child and attaches
 * the dialog click only while enabled and non-empty. The dialog hides forbidden tools and their
 * children. Picking a tool shows it, records its ids and notifies the selection listener.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.MoneyUtils;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.PaymentToolModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class CaptionPaymentToolView extends BaseSelectorView {

    //region Interfaces

    public interface IOnTariffChangedListener {
        /**
         * Called with the tariff of each non-empty tool that setItem shows.
         */
        void onTariffChanged(String tariff);
    }

    //endregion


    //region Fields

    // @formatter:off
    private DialogFragmentManager   mDialogManager;
    protected ViewGroup             mPaymentToolContainer;
    protected View                  mNoItemsMessage;
    /**
     * The view currently in the container; null until the first setItem.
     */
    private BaseBalancePaymentToolView mPaymentToolView;
    private AvailableValueModel     mDefaultItem;
    private IOnTariffChangedListener mTariffListener;

    /**
     * An empty string means "none"; the setters turn null into "" so the equals checks never see
     * null.
     */
    private String mForbiddenParentId  = "";
    private String mForbiddenId        = "";
    /**
     * Set only when the user picks a tool in the dialog; setItem called directly leaves both
     * current ids unchanged.
     */
    private String mCurrentParentId    = "";
    private String mCurrentId          = "";

    /**
     * Kept as the list passed to setItems; when it is empty, setEnabled leaves the tool view
     * without a click listener.
     */
    private List<AvailableValueModel> mAvailableValuesList = new ArrayList<>();
    /**
     * Replaced on each setItems; mParentProvider resolves parent ids through it.
     */
    private Map<String, PaymentToolModel> mIdToolMap = new HashMap<>();
    // @formatter:on

    //endregion

//region Constructors

    public static CaptionPaymentToolView newView(Context context) {
        // The returned instance has already inflated its layout and bound its child views.
        return CaptionPaymentToolView_.build(context);
    }

    public CaptionPaymentToolView(Context context) {
        super(context);

        configure();
    }

    public CaptionPaymentToolView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configure();
    }

    public CaptionPaymentToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configure();
    }

    private void configure() {
        setOrientation(LinearLayout.VERTICAL);
    }

    //endregion


    //region Methods

    public void hideSelector() {
        // Does nothing if the dialog was never opened.
        if (mDialogManager != null) {
            mDialogManager.dismissActiveDialog();
        }
    }

    /**
     * Clears the shown tool when the newly forbidden id matches the current tool or its parent.
     * For example, with a current parent "A" and a current id "B", forbidding "A" calls
     * setItem(null) and the empty view is shown.
     */
    public void setForbiddenParentId(@Nullable String id) {
        // @formatter:off
        mForbiddenParentId = (id == null) ? "" : id;

        // Runs only when the current tool has a parent id.
        if (!StringUtils.isEmpty(mCurrentParentId)) {
            if (mForbiddenParentId.equals(mCurrentParentId) || mForbiddenParentId.equals(mCurrentId)) {
                setItem(null);
            }
        }
        // @formatter:on
    }

    public void setForbiddenId(@Nullable String id) {
        // @formatter:off
        mForbiddenId = (id == null) ? "" : id;

        // Runs only when a tool has been picked through the dialog.
        if (!StringUtils.isEmpty(mCurrentId)) {
            if (mForbiddenId.equals(mCurrentParentId) || mForbiddenId.equals(mCurrentId)) {
                setItem(null);
            }
        }
        // @formatter:on
    }

    public void setItem(@Nullable PaymentToolModel item) {
        // Remove the existing view from the container
        mPaymentToolContainer.removeAllViews();

        // - Check if the model has a supported tool type
        if ((item != null) && (item.getType() != PaymentToolModel.Type.kUndefined) &&
            !item.getId().equals(mForbiddenParentId)) {

            // Try to find the parent model
            PaymentToolModel parentTool = StringUtils.isEmpty(item.getParentId()) ? null :
                                          mParentProvider.apply(item.getParentId());

            // The parent was found in the map: show the child and its parent together in one
            // combined view.
            if (parentTool != null) {
                ParentPaymentToolView parentToolView = ParentPaymentToolView.newView(getContext());

                // @formatter:off
                String toolCurrency = item.getCurrency();
                // With a currency, the caption is the currency sign, a space and then the display
                // name; without one it is the display name alone.
                CharSequence caption = (toolCurrency == null) ? item.getDisplayName():
                    TextUtils.concat(MoneyUtils.getCurrencySign(toolCurrency), " ", item.getDisplayName());

                parentToolView.setCaption(caption);
                parentToolView.setParentCaption(parentTool.getDisplayName());

                parentToolView.setAmount(item.getAmount());
                parentToolView.setParentAmount(parentTool.getAmount());

                // The payment system icon comes from the parent tool, not from the child.
                parentToolView.setPaymentSystem(parentTool.getPaymentSystem());
                // @formatter:on

                mPaymentToolView = parentToolView;

            } else {
                // Show the payment tool
                mPaymentToolView = makeView(item);
                // A tool without a parent gets the view type that makeView chooses for it.
                mPaymentToolView.setCaption(item.getDisplayName());
                mPaymentToolView.setAmount(item.getAmount());

                // Only card views show a payment system icon and card details.
                if (mPaymentToolView instanceof CardPaymentToolView) {
                    ((CardPaymentToolView) mPaymentToolView).setPaymentSystem(item.getPaymentSystem());
                    ((CardPaymentToolView) mPaymentToolView).setCardDetails(item.getExpiryDate(), item.getCardNumber());
                }
            }

            // The shown tool is never highlighted; the highlight depends on checkable && checked,
            // and both are false here.
            mPaymentToolView.setChecked(false);
            mPaymentToolView.setCheckable(false);

            // Set correct enable state
            setEnabled(isEnabled());

            // Notify subscriber that tariff was changed
            if (mTariffListener != null) {
                // Fires only for a non-empty tool; showing the empty view sends no tariff.
                mTariffListener.onTariffChanged(item.getTariff());
            }

        } else {
            // Covers null, undefined and forbidden-parent tools.
            mPaymentToolView = EmptyPaymentToolView.newView(getContext());

            // Set correct enable state
            setEnabled(isEnabled());
        }

        // Attach the new payment tool to the container
        mPaymentToolContainer.addView(mPaymentToolView);
    }

    public void setTariffListener(IOnTariffChangedListener tariffListener) {
        mTariffListener = tariffListener;
    }

    /**
     * setItem calls this with the current state so that each new child view gets the right
     * background, arrow and click handling.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // White when enabled, a light background when disabled; the arrow is shown only when
        // enabled.
        int background_id = enabled ? android.R.color.white : R.color.background_light;

        if (mPaymentToolView != null) {
            mPaymentToolView.setBackgroundResource(background_id);
            mPaymentToolView.showArrow(enabled);
        }

        // If the selector is unavailable, detach the click listener
        if (!(enabled && !mAvailableValuesList.isEmpty()) || (mPaymentToolView == null)) {
            // Clears any click listener left over from an earlier enabled state.
            if (mPaymentToolView != null) {
                mPaymentToolView.setOnClickListener(null);
            }
            return;
        }

        // The click goes on the child tool view, so tapping the shown tool opens the dialog.
        mPaymentToolView.setOnClickListener((View v) -> showDialog());
    }

    /**
     * Shows the no-items message and hides the tool container; nothing in this class makes the
     * container visible again.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void showEmpty() {
        // @formatter:off
        mNoItemsMessage.setVisibility(View.VISIBLE);
        mPaymentToolContainer.setVisibility(View.GONE);
        // @formatter:on
    }

    /**
     * Intentionally empty.
     */
    @Override
    protected void onRequiredStateChanged() {
    }

    /**
     * startPosition must be below items.size() when it is not negative, or get throws; a negative
     * value means no preselected item.
     */
    public void setItems(List<AvailableValueModel> items, CharSequence groupCaption, int startPosition) {
        // @formatter:off
        mAvailableValuesList = items;

        mDefaultItem = (startPosition >= 0) ? items.get(startPosition) : null;

        // Each tool id maps to its tool; if two entries share an id, the later one replaces the
        // earlier in the map.
        List<PaymentToolConverter.ValueToolTuple> tools = PaymentToolConverter.toValueToolList(items);

        Map<String, PaymentToolModel> idToToolMap = new HashMap<>();

        for (PaymentToolConverter.ValueToolTuple tuple: tools) {
            idToToolMap.put(tuple.getToolModel().getId(), tuple.getToolModel());
        }

        // The whole map is replaced, so parent lookups now see only tools from this list.
        mIdToolMap = idToToolMap;
        // @formatter:on
    }

    /**
     * Returns without showing anything when the context does not resolve to a FragmentActivity.
     */
    private void showDialog() {
        // Find the parent activity
        @Nullable
        Activity activity = ViewUtils.contextToActivity(getContext());

        if ((activity == null) || !(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) activity;

        // The forbidden ids act in both roles: a tool is dropped if its own id or its parent id
        // equals either one. Forbidding "A" thus removes tool A and every tool whose parent is A.
        ListDialogFragment.SimpleListDialogBuilder dialog_builder =
            ListDialogFragment.createBuilder(fragmentActivity, fragmentActivity.getSupportFragmentManager());

        // Convert the available values to tools
        List<PaymentToolConverter.ValueToolTuple> tuples = PaymentToolConverter.toValueToolList(mAvailableValuesList);

        // Remove specified items
        tuples = Stream.of(tuples)
            .filterNot(idPredicate(mForbiddenId))
            .filterNot(idPredicate(mForbiddenParentId))
            .filterNot(parentIdPredicate(mForbiddenId))
            .filterNot(parentIdPredicate(mForbiddenParentId))
            .collect(Collectors.toList());

        // Create tree
        List<PaymentToolConverter.ValueToolTuple> tree = PaymentToolConverter.toValueToolTree(tuples);

        // mDefaultItem tells the adapter which value is currently chosen; the callback runs when
        // the user picks a row.
        dialog_builder.setCustomAdapter(new PaymentToolAdapter(tree, getContext(), mDefaultItem,
            (PaymentToolModel tool, AvailableValueModel value) -> {
                // Save the selected item
                setItem(tool);
                // Remembered so the next dialog marks this value as the current one.
                mDefaultItem = value;

                // Save the current tool id
                mCurrentParentId = tool.getParentId();
                // Recorded here so the forbidden-id setters can later clear this choice.
                mCurrentId = tool.getId();

                // Notify the client
                getListener().onValueChanged(value);
            }
        ));

        // The title is the caption text, capitalised, followed by "...".
        dialog_builder.setTitle(getDialogTitle());
        dialog_builder.setCancelButtonText(R.string.mdg__button_cancel);

        // Kept in a field so hideSelector can dismiss this dialog.
        mDialogManager = new DialogFragmentManager(fragmentActivity);
        mDialogManager.showCustomDialog(dialog_builder.create());
    }

    /**
     * An empty forbidden id matches no tool, so filterNot keeps every tuple.
     */
    private Predicate<PaymentToolConverter.ValueToolTuple> idPredicate(final String forbiddenId) {
        return tuple -> !StringUtils.isEmpty(forbiddenId) && tuple.getToolModel().getId().equals(forbiddenId);
    }

    /**
     * Compares the tool's parent id with the given id; as above, an empty id matches nothing.
     */
    private Predicate<PaymentToolConverter.ValueToolTuple> parentIdPredicate(final String forbiddenParentId) {
        return tuple -> !StringUtils.isEmpty(forbiddenParentId) && tuple.getToolModel().getParentId().equals(forbiddenParentId);
    }

    private String getDialogTitle() {
        CharSequence text = mCaptionView.getText();
        String caption = (text == null) ? "" : text.toString();
        return CommonUtils.capitalize(caption) + "...";
    }

    /**
     * Returns null for ids that are not in the latest setItems list, and setItem then shows the
     * tool without a parent.
     */
    private Function<String, PaymentToolModel> mParentProvider =
        (String parentId) -> mIdToolMap.get(parentId);

    /**
     * Chooses the row view for a tool type; types not listed below leave the result null.
     */
    private BaseBalancePaymentToolView makeView(PaymentToolModel item) {
        BaseBalancePaymentToolView view = null;

        // @formatter:off
        switch (item.getType()) {
            // Both kinds of card use the card view, which can show a payment system and card
            // details.
            case kCard:
            case kThirdPartyCard:
                view = CardPaymentToolView.newView(getContext());
                break;

            // All of these account-like types share the wallet view.
            case kCurrentAccount:
            case kDepositAccount:
            case kLoanAccount:
            case kCardAccount:
            case kCurrent:
            case kWallet:
                view = WalletPaymentToolView.newView(getContext());
                break;

            case kLoan:
                view = LoanPaymentToolView.newView(getContext());
                break;

            case kDeposit:
                view = DepositPaymentToolView.newView(getContext());
                break;
        }
        // @formatter:on

        return view;
    }

    //endregion

}
