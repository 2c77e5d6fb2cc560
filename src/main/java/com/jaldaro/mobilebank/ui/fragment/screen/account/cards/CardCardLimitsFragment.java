/*
 * Lets the user view and edit the spending limits of one card, grouped by category, and pick
 * another open card to work on. Limits arrive as a parcelled list in the arguments or from
 * LimitManager after a card switch; showLimits sorts and groups them, and createLimitGroups builds
 * one LimitGroupView per category, with an active and an inactive view per limit. Edits and
 * toggles go to per-limit Modifier objects kept in shared id-keyed maps. Each edit re-runs the
 * ordering check in checkMaxAmount, and the two error id sets decide whether the save button is
 * enabled. On save, the modified models go to CardLimitsPresenter, which is attached only between
 * onStart and onStop.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.manager.LimitManager;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.jaldaro.mobilebank.events.limits.GetLimitsRequestFinishedEvent;
import com.jaldaro.mobilebank.mvp.presenter.cards.CardLimitsPresenter;
import com.jaldaro.mobilebank.mvp.view.ICardLimitsView;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.cards.ActiveLimitView;
import com.jaldaro.mobilebank.ui.widget.account.cards.CardSelectorView;
import com.jaldaro.mobilebank.ui.widget.account.cards.InactiveLimitView;
import com.jaldaro.mobilebank.ui.widget.account.cards.LimitDetailView;
import com.jaldaro.mobilebank.ui.widget.account.cards.LimitGroupView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.util.SessionUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.BaseCardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.CardModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitHistoryItemModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.CreditCardContractModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CardCardLimitsFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider, ICardLimitsView {

    // Constants
    private static final String EXTRA_LIMIT_LIST = "urn:garvovo:shared:extra.LIMIT_LIST";

    /**
     * Contract and card ids are stored under their own keys as well as whatever
     * BaseContractModelFragment.newExtras writes, and onInitInterface reads them from here.
     */
    private static final String EXTRA_CONTRACT_ID = "urn:garvovo:shared:extra.CONTRACT_ID";
    private static final String EXTRA_CARD_ID = "urn:garvovo:shared:extra.CARD_ID";

    private static final String TAG = CardCardLimitsFragment.class.getSimpleName();

    private static final int DELETE_REQUEST_CODE = 1985;

    // Data
    private Map<String, List<LimitModel>> mCategoryModelMap = new LinkedHashMap<>();
    /**
     * Category name to its group view, filled only for groups that were actually added to the
     * screen; LimitGroupViewCallback looks groups up here by category.
     */
    private Map<String, LimitGroupView> mCategoryGroupViewMap = new LinkedHashMap<>();
    /**
     * Limit id to the group view holding it, recorded for every limit, even ones whose group was
     * never shown, so toggling a limit can update its row.
     */
    private Map<String, LimitGroupView> mIdGroupViewMap = new LinkedHashMap<>();
    /**
     * Limit id to the editable copy of that limit; all edits land here, and getModifiedModels
     * compares each copy against its original to decide what gets saved.
     */
    private Map<String, LimitModel.Modifier> mIdModifierMap = new HashMap<>();
    private Map<String, ActiveLimitView> mIdActiveViewMap = new HashMap<>();
    /**
     * Ids of limits that currently fail the ordering check or have an over-long amount; the save
     * button stays disabled while this set or mTooLongLimits is non-empty.
     */
    private Set<String> mIncorrectLimits = new HashSet<>();
    /**
     * Ids whose typed amount was too long to accept; checkMaxAmount skips them, and they are
     * cleared only by a new amount or a toggle of that limit.
     */
    private Set<String> mTooLongLimits = new HashSet<>();

    private String mContractId;
    private String mCardId;

    /**
     * Currency used for every amount shown or built on this screen, taken from the selected card
     * in showAvailableCards or in the card selector listener.
     */
    private String mCurrency;

    // Widgets
    protected CardSelectorView mCardSelectorView;
    protected ViewGroup mGroupsContainerView;
    protected Button mSaveLimitButton;

    CardLimitsPresenter mPresenter;

    // Public methods
    public static Bundle newExtras(final String contractId, final String accountId, final LimitListModel limitList) {
        // Null arguments are simply not written, so the matching bundle reads in onInitInterface
        // return null rather than failing.
        Bundle bundle = BaseContractModelFragment.newExtras(contractId);

        if (contractId != null) {
            bundle.putString(EXTRA_CONTRACT_ID, contractId);
        }
        if (accountId != null) {
            bundle.putString(EXTRA_CARD_ID, accountId);
        }
        if (limitList != null) {
            bundle.putParcelable(EXTRA_LIMIT_LIST, limitList);
        }
        return bundle;
    }


    // ICardLimitsView
    @Override
    public void showBlockingProgress() {
        getDialogManager().showProgressDialog(R.string.label_in_progress);
    }

    @Override
    public void hideBlockingProgress() {
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void showLimits(List<LimitModel> limits) {
        // sort
        List<LimitModel> sortedLimits = new ArrayList<>(limits);
        // Collections.sort is stable, so limits with equal sortOrder keep their incoming order.
        Collections.sort(sortedLimits, (model1, model2) -> model1.getSortOrder() - model2.getSortOrder());

        // group
        Map<String, List<LimitModel>> categoryModelMap = new LinkedHashMap<>();
        // Groups by category in first-seen order of the sorted list; e.g. sortOrders 3 (A), 1 (B),
        // 2 (A) sort to 1B, 2A, 3A and give B:[1] then A:[2, 3], which is also the order the
        // groups are drawn.
        for (LimitModel limit : sortedLimits) {
            String categoryName = limit.getCategoryName();
            List<LimitModel> list = categoryModelMap.get(categoryName);

            if (list == null) {
                list = new ArrayList<>();
                categoryModelMap.put(categoryName, list);
            }
            list.add(limit);
        }

        // The whole map is replaced, not merged, so checkMaxAmount and the group callback always
        // see the latest load.
        mCategoryModelMap = categoryModelMap;

        // show
        createLimitGroups(categoryModelMap);
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle bundle, Bundle savedInstanceState) {
        super.onInitInterface(intent, bundle, savedInstanceState);

        // Extract special arguments
        mCardId = bundle.getString(EXTRA_CARD_ID);
        // The presenter gets its ids before any limits are shown, so a save issued from the
        // initial list targets this card.
        mContractId = bundle.getString(EXTRA_CONTRACT_ID);
        mPresenter.setContractId(mContractId, mCardId);
        LimitListModel limitListModel = bundle.getParcelable(EXTRA_LIMIT_LIST);

        // Must run before showLimits, because it sets mCurrency, which every limit view built by
        // createLimitGroups uses.
        showAvailableCards();

        if (limitListModel != null) {
            showLimits(limitListModel.getLimits());
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_manage_limits);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        mPresenter.detachView(this);
        super.onStop();
    }

    protected void onSaveClick() {
        // Only limits whose modifier differs from its original are sent.
        mPresenter.updateLimits(getModifiedModels());
    }

    @Override
    public void handleLimitAmountReset(String limitId) {
        // Entry point of the view interface for a reset of a limit's used amount; it records the
        // reset and reopens the details dialog.
        addHistoryItemAndShowLimitDetails(limitId);
    }

    // Private methods

    private void showAvailableCards() {
        // Closed contracts are dropped before any card is considered.
        List<CreditCardContractModel> contracts = Stream.of(SessionUtils.getCardContractList(getNetworkContext()))
                .map(Response::getData)
                .filter(cardContract -> cardContract.getState() != ContractModel.ContractState.kClosed)
                .collect(Collectors.toList());

        List<CardInfoModel> cardList = new ArrayList<>(contracts.size());
        int defaultIndex = -1;

        for (int i = 0; i < contracts.size(); i++) {
            CreditCardContractModel contract = contracts.get(i);

            for (CardModel card : contract.getCardsList()) {
                // Expired and blocked cards are left out of the selector.
                boolean added = card.getState() != BaseCardModel.State.kExpired & card.getState() != BaseCardModel.State.kBlocked;
                if (added) {
                    cardList.add(new CardInfoModel(contract, card));
                }

                // The card from the arguments becomes the default selection only if it is listed;
                // its currency is taken even when it is hidden, so amounts still render in that
                // currency.
                if (defaultIndex == -1
                        && contract.getId().equals(mContractId)
                        && card.getId().equals(mCardId)) {
                    defaultIndex = added ? cardList.size() - 1 : -1;
                    mCurrency = card.getCurrency();
                }
            }
        }

        // A selector is offered only when there is a choice; with one or no card it just shows the
        // matching card, if any, and stays disabled.
        if (cardList.size() > 1) {
            mCardSelectorView.setEnabled(true);
            mCardSelectorView.setItems(cardList, defaultIndex);
            mCardSelectorView.setCardSelectedListener(card -> {
                // The chosen card becomes the screen's card: its limits are loaded, shown and
                // saved, in its currency. The presenter takes new ids only while detached.
                mContractId = card.getContractId();
                mCardId = card.getCardId();
                mCurrency = card.getCurrency();
                mPresenter.detachView(this);
                mPresenter.setContractId(mContractId, mCardId);
                mPresenter.attachView(this);
                requestLimits(mContractId, mCardId);
            });
        } else {
            if (defaultIndex != -1) {
                mCardSelectorView.setItem(cardList.get(defaultIndex));
            }
            mCardSelectorView.setEnabled(false);
        }
    }

    private void requestLimits(String contractId, String cardId) {
        LimitManager limitManager = SessionUtils.getLimitManager(getNetworkContext());

        // Without a LimitManager nothing is requested, and the current list stays on screen.
        if (limitManager != null) {
            getDialogManager().showRequestProgress();
            limitManager.requestLimits(contractId, cardId);

            // A one-shot event-bus listener: it closes the progress dialog, shows either the fresh
            // limits for the captured contract and card ids or the error text, and then
            // unregisters itself, so each request handles exactly one finished event.
            Object registered = new Object() {
                public void onEvent(GetLimitsRequestFinishedEvent event) {
                    getDialogManager().dismissActiveDialog();
                    if (event.getResult() == GetLimitsRequestFinishedEvent.Result.kSuccess) {
                        LimitManager newLimitManager = SessionUtils.getLimitManager(getNetworkContext());
                        if (newLimitManager != null) {
                            LimitListModel limitListModel = newLimitManager.getLimits(contractId, cardId);
                            showLimits(limitListModel.getLimits());
                        }
                    } else {
                        getDialogManager().showErrorAlertDialog(event.getErrorMessage());
                    }
                    Application.getEventBus().unregister(this);
                }
            };
            // Registered after the request is sent, so the listener catches the finish event only
            // if that event is posted after this line.
            Application.getEventBus().register(registered);
        }
    }

    private void saveLimitsAndQuit() {
        LimitManager limitManager = SessionUtils.getLimitManager(getNetworkContext());
        if (limitManager != null) {
            // Passes the same filtered set that onSaveClick gives to the presenter, then closes
            // the screen without waiting.
            limitManager.saveLimits(mContractId, mCardId, getModifiedModels());
        }
        getActivity().finish();
    }

    private void restoreLimit(String id) {
        // The presenter handles the reset; the result returns through handleLimitAmountReset.
        mPresenter.resetLimit(id);
    }

    private void addHistoryItemAndShowLimitDetails(String id) {
        final LimitModel.Modifier modifiedModel = mIdModifierMap.get(id);
        if (modifiedModel == null) {
            // Ids with no modifier, such as limits from an earlier load that no longer exist, are
            // ignored.
            return;
        }

        // add history entry
        modifiedModel.getOriginalModel().getResetHistory().add(new LimitHistoryItemModel(
                new Date(), -1, modifiedModel.getCurrentAmount()));

        // The used amount drops to zero in the screen currency, so the limit view and details
        // dialog show the full limit as available.
        modifiedModel.setCurrentAmount(new MoneyModel(0, mCurrency));
        ActiveLimitView activeLimitView = mIdActiveViewMap.get(id);
        if (activeLimitView != null) {
            long maxRestrictionAmount = modifiedModel.getOriginalModel().getMaxAmountRestriction().getAmount();
            // Stored amounts are 100 times the value the views show, so all three are divided by
            // 100 before display; e.g. a stored 25000 appears as 250.
            activeLimitView.setLimitAmount(modifiedModel.getMaxAmount().getAmount() / 100, modifiedModel.getCurrentAmount().getAmount() / 100, maxRestrictionAmount / 100, mCurrency);
        }

        showLimitDetails(id);
    }

    private Collection<LimitModel> getModifiedModels() {
        Set<LimitModel> modifiedModels = new HashSet<>();
        for (LimitModel.Modifier modifier : mIdModifierMap.values()) {
            // A set is used, so an item is never sent twice even if two entries return the same
            // modified model.
            if (modifier.isModified(modifier.getOriginalModel())) {
                modifiedModels.add(modifier.getModified());
            }
        }
        return modifiedModels;
    }

    // Views
    private void createLimitGroups(Map<String, List<LimitModel>> categoryModelMap) {
        // A rebuild starts from a clean slate: earlier errors are dropped and saving is allowed
        // again until a new check flags something.
        mIncorrectLimits.clear();
        mTooLongLimits.clear();
        mSaveLimitButton.setEnabled(true);

        FragmentActivity context = getActivity();
        mGroupsContainerView.removeAllViews();

        for (Map.Entry<String, List<LimitModel>> entry : categoryModelMap.entrySet()) {
            LimitGroupView limitGroupView = LimitGroupView.newView(context);

            // Category names are upper-cased with the view's locale, so letters are converted by
            // that language's rules.
            Locale locale = LocaleUtils.getViewLocale(context);
            limitGroupView.setGroupName(entry.getKey().toUpperCase(locale));

            boolean isEmpty = true;
            boolean canChange = true;
            boolean anyActive = false;
            boolean anyLimitConstrained = false;

            for (LimitModel limitModel : entry.getValue()) {
                ActiveLimitView activeLimitView = makeActiveLimitView(context, limitModel);
                InactiveLimitView inactiveLimitView = makeInactiveLimitView(context, limitModel);

                // Modifiers and active views are replaced by id on each rebuild, which discards
                // unsaved edits for limits that are reloaded.
                mIdModifierMap.put(limitModel.getId(), limitModel.modify());
                mIdActiveViewMap.put(limitModel.getId(), activeLimitView);


                // A positive restriction on any limit marks the whole group as constrained, which
                // turns off the group's change toggle below.
                if (limitModel.getMaxAmountRestriction().getAmount() > 0) {
                    anyLimitConstrained = true;
                }

                if (limitModel.isActive()) {
                    anyActive = true;
                }

                // canChange starts true and turns false as soon as any limit is editable, so after
                // the loop it is true only when every limit is read-only.
                if (!limitModel.isReadonly()) {
                    canChange = false;
                }

                // A limit gets a row when it is active or editable; an inactive read-only limit is
                // hidden, and a group made only of those is never added.
                if (limitModel.isActive() || !limitModel.isReadonly()) {
                    limitGroupView.addLimitView(limitModel.getId(), activeLimitView, inactiveLimitView, limitModel.isActive());
                    isEmpty = false;
                }

                mIdGroupViewMap.put(limitModel.getId(), limitGroupView);
            }

            if (!isEmpty) {
                // The change toggle is enabled only when at least one limit is editable and no
                // limit has a positive restriction.
                limitGroupView.setCanChangeEnabled(!canChange & !anyLimitConstrained);
                // The group starts switched on when at least one of its limits is active.
                limitGroupView.setGroupEnabled(anyActive);
                limitGroupView.setLimitGroupViewCallback(entry.getKey(), new LimitGroupViewCallback());

                mCategoryGroupViewMap.put(entry.getKey(), limitGroupView);
                mGroupsContainerView.addView(limitGroupView);
            }
        }
    }

    private ActiveLimitView makeActiveLimitView(Context context, LimitModel limitModel) {
        ActiveLimitView limitView = ActiveLimitView.newView(context);
        limitView.setReadonly(limitModel.isReadonly());
        // Amounts are stored at 100 times the shown value and are scaled down here; the
        // restriction is the upper bound the view offers.
        limitView.setLimitAmount(limitModel.getMaxAmount().getAmount() / 100, limitModel.getCurrentAmount().getAmount() / 100, limitModel.getMaxAmountRestriction().getAmount() / 100, mCurrency);
        limitView.setLimitName(limitModel.getName());
        // One-time limits have no period to spend over, so they are drawn without the donut.
        limitView.setShowDonut(limitModel.getPeriod() != LimitModel.PeriodType.kOnetime);
        // Each view gets its own callback bound to the limit id, so clicks and edits report which
        // limit they belong to.
        limitView.setLimitViewCallback(limitModel.getId(), new LimitViewCallback());
        return limitView;
    }

    private InactiveLimitView makeInactiveLimitView(Context context, LimitModel limitModel) {
        InactiveLimitView limitView = InactiveLimitView.newView(context);
        limitView.setLimitName(limitModel.getInactiveName());
        limitView.setLimitViewCallback(limitModel.getId(), new LimitViewCallback());
        return limitView;
    }

    private void showLimitDetails(final String id) {
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager());
        builder.setCancelableOnTouchOutside(false);

        LimitDetailView detailsView = LimitDetailView.newView(getActivity());
        LimitModel.Modifier modifier = mIdModifierMap.get(id);

        long restored = 0;
        // Restored total is the sum of all reset history amounts, including entries added by
        // addHistoryItemAndShowLimitDetails during this session.
        for (LimitHistoryItemModel item : modifier.getOriginalModel().getResetHistory()) {
            restored += item.getAmount().getAmount();
        }
        // Amounts here are passed as stored, without the division by 100 used for the limit rows.
        detailsView.setLimitAmounts((modifier.getMaxAmount().getAmount()),
                (modifier.getCurrentAmount().getAmount()), restored, mCurrency);
        detailsView.setLimitName(modifier.getOriginalModel().getCurrentName());
        detailsView.setHistory(modifier.getOriginalModel().getResetHistory());
        // Restore asks the presenter to reset the limit; close only dismisses the dialog and
        // leaves the edit state unchanged.
        detailsView.setLimitViewCallback(new LimitDetailView.ILimitDetailViewCallback() {

            @Override
            public void onRestoreClick() {
                restoreLimit(id);
            }

            @Override
            public void onCloseClick() {
                getDialogManager().dismissActiveDialog();
            }
        });

        builder.setView(detailsView);

        getDialogManager().showCustomDialog(builder.create());
    }

    private void checkMaxAmount(String groupId, String triggerCategory) {
        // Checks that the maximum amounts of a category's active limits never rise from one limit
        // to the next in period order, starting from the limit that was just edited.
        List<LimitModel> models = mCategoryModelMap.get(groupId);

        // Unknown or empty categories skip the check and leave the save button state as it is.
        if (models != null && models.size() != 0) {

            List<LimitModel> activeModels = new ArrayList<>(models.size());
            for (LimitModel model : models) {
                LimitModel.Modifier modifier = mIdModifierMap.get(model.getId());

                // Activity is read from the modifier, so limits toggled on or off during this
                // session are counted by their current state.
                if (modifier != null && modifier.isActive()) {
                    activeModels.add(model);
                }
            }
            // Active limits are ordered by period in the reverse of compareOrder; the check below
            // requires each maximum to be no smaller than the one after it.
            Collections.sort(activeModels, (model1, model2) -> model2.getPeriod().compareOrder(model1.getPeriod()));

            List<LimitModel.Modifier> activeModifiers = new ArrayList<>(activeModels.size());
            for (LimitModel model : activeModels) {
                if (mIdModifierMap.containsKey(model.getId())) {
                    activeModifiers.add(mIdModifierMap.get(model.getId()));
                }
            }

            // Find the index of the limit that triggered the check (-1 if it is not among the active ones)
            int i = 0;

            // With a null trigger, i stays 0 and the whole list is checked from the start; a
            // trigger id missing from the active limits gives -1 and skips the check.
            if (triggerCategory != null) {
                for (i = 0; i < activeModels.size(); i++) {
                    if (activeModifiers.get(i).getOriginalModel().getId().equals(triggerCategory)) {
                        break;
                    }
                }
                if (i >= activeModels.size()) {
                    i = -1;
                }
            }

            if (i != -1) {
                // go right from triggering model
                boolean triggerFailed = false;

                // Right pass: each limit from the trigger onward is flagged if the next limit's
                // maximum is bigger. E.g. maximums [500, 300, 400] with the trigger at index 1:
                // index 1 fails against 400, and index 2 has no right neighbour, so it is marked
                // correct.
                for (int j = i; j < activeModifiers.size(); j++) {
                    LimitModel.Modifier model = activeModifiers.get(j);
                    // Over-long entries keep their own error message and are not re-judged here.
                    if (mTooLongLimits.contains(model.getOriginalModel().getId())) {
                        continue;
                    }

                    ActiveLimitView activeLimitView = mIdActiveViewMap.get(model.getOriginalModel().getId());

                    if (activeLimitView != null) {
                        // check right
                        boolean checkFailed = false;
                        if (j < activeModifiers.size() - 1) {
                            LimitModel.Modifier rightModel = activeModifiers.get(j + 1);
                            if (rightModel.getMaxAmount().getAmount() > model.getMaxAmount().getAmount()) {
                                checkFailed = true;
                                // Remembers that the trigger itself failed, so the left pass does
                                // not overwrite its error with a success.
                                if (j == i) {
                                    triggerFailed = true;
                                }

                                activeLimitView.setValueIncorrect(makeAmountErrorMessage(
                                        model.getOriginalModel().getName(),
                                        rightModel.getOriginalModel().getName(),
                                        false));
                            }
                        }

                        if (!checkFailed) {
                            activeLimitView.setValueCorrect();
                            mIncorrectLimits.remove(model.getOriginalModel().getId());
                        } else {
                            mIncorrectLimits.add(model.getOriginalModel().getId());
                        }
                    }
                }

                // go left from triggering model
                int startIndex = i;

                // Left pass starts one step before a failed trigger; in the [500, 300, 400]
                // example it starts at 0 and checks nothing.
                if (triggerFailed) {
                    startIndex -= 1;
                }

                // The loop stops at 1, because index 0 has no left neighbour; limit 0 is only read
                // as the comparison for index 1.
                for (int j = startIndex; j > 0; --j) {
                    LimitModel.Modifier model = activeModifiers.get(j);
                    if (mTooLongLimits.contains(model.getOriginalModel().getId())) {
                        continue;
                    }

                    ActiveLimitView activeLimitView = mIdActiveViewMap.get(model.getOriginalModel().getId());

                    if (activeLimitView != null) {
                        boolean checkFailed = false;
                        // A limit fails if its maximum is bigger than its left neighbour's, which
                        // breaks the non-increasing order.
                        if (activeModifiers.get(j - 1).getMaxAmount().getAmount() < model.getMaxAmount().getAmount()) {
                            LimitModel.Modifier leftModel = activeModifiers.get(j - 1);
                            checkFailed = true;

                            activeLimitView.setValueIncorrect(makeAmountErrorMessage(
                                    model.getOriginalModel().getName(),
                                    leftModel.getOriginalModel().getName(),
                                    true));
                        }

                        if (!checkFailed) {
                            activeLimitView.setValueCorrect();
                            mIncorrectLimits.remove(model.getOriginalModel().getId());
                        } else {
                            mIncorrectLimits.add(model.getOriginalModel().getId());
                        }
                    }
                }
            }
            // Runs after any check, even one skipped because the trigger was not active.
            processSaveButtonState();
        }
    }

    private String makeAmountErrorMessage(String name, String contrastName, final boolean less) {
        Locale locale = LocaleUtils.getViewLocale(getContext());
        // less chooses the cannot-be-bigger text, used by the left pass; the right pass uses the
        // cannot-be-smaller text. The compared limit's name is lower-cased for use mid-sentence.
        return less ? getString(R.string.label_cannot_be_bigger, name, contrastName.toLowerCase(locale)) :
                getString(R.string.label_cannot_be_smaller, name, contrastName.toLowerCase(locale));
    }

    private void processSaveButtonState() {
        // Saving is possible only when no limit fails a check and none has an over-long amount.
        mSaveLimitButton.setEnabled(mIncorrectLimits.isEmpty() && mTooLongLimits.isEmpty());
    }

    private class LimitGroupViewCallback implements LimitGroupView.ILimitGroupViewCallback {

        @Override
        public void onEnabledChange(String categoryId, boolean active) {
            // Only switching a group off does anything; switching it on leaves each limit to be
            // activated one at a time.
            if (active) {
                return;
            }

            List<LimitModel> models = mCategoryModelMap.get(categoryId);
            LimitGroupView groupView = mCategoryGroupViewMap.get(categoryId);

            if (models != null && groupView != null) {

                for (LimitModel model : models) {
                    // Read-only and restricted limits keep their state when the group is switched
                    // off.
                    if (model.isReadonly()) {
                        continue;
                    }

                    if (model.getMaxAmountRestriction().getAmount() > 0) {
                        continue;
                    }

                    if (mIdModifierMap.containsKey(model.getId())) {
                        LimitModel.Modifier modifier = mIdModifierMap.get(model.getId());

                        // Turning a limit off reverts its maximum to the loaded value and clears
                        // its error, so edits to deactivated limits are dropped.
                        modifier.setMaxAmount(modifier.getOriginalModel().getMaxAmount());

                        ActiveLimitView activeView = mIdActiveViewMap.get(model.getId());

                        if (activeView != null) {
                            activeView.setLimitAmount(modifier.getMaxAmount().getAmount() / 100, modifier.getCurrentAmount().getAmount() / 100, modifier.getOriginalModel().getMaxAmountRestriction().getAmount(), mCurrency);
                        }

                        modifier.setIsActive(false);
                    }

                    mIncorrectLimits.remove(model.getId());
                    groupView.setActive(model.getId(), false);
                }
            }
            processSaveButtonState();
        }
    }

    private class LimitViewCallback implements ActiveLimitView.ILimitViewCallback, InactiveLimitView.ILimitViewCallback {

        @Override
        public void onDetailClick(String id) {
            showLimitDetails(id);
        }

        @Override
        public void onDeleteClick(String id) {
            handleModelActive(id, false);
        }

        @Override
        public void onActivateClick(String id) {
            handleModelActive(id, true);
        }

        private void handleModelActive(String id, boolean active) {
            // A toggle cancels any over-long state for this limit, so the regular check can judge
            // it again.
            mTooLongLimits.remove(id);

            LimitModel.Modifier modifier = mIdModifierMap.get(id);
            if (modifier != null) {
                modifier.setIsActive(active);

                if (active) {
                    // Compared by identity with the EMPTY constant: a limit with no maximum starts
                    // at zero in the screen currency when activated.
                    if (modifier.getMaxAmount() == MoneyModel.EMPTY) {
                        modifier.setMaxAmount(new MoneyModel(0, mCurrency));
                    }
                    // Activating checks outward from this limit, since its value may now conflict
                    // with its neighbours.
                    checkMaxAmount(modifier.getOriginalModel().getCategoryName(), id);
                } else {
                    modifier.setMaxAmount(modifier.getOriginalModel().getMaxAmount());
                    ActiveLimitView activeView = mIdActiveViewMap.get(id);

                    if (activeView != null) {
                        activeView.setLimitAmount(modifier.getMaxAmount().getAmount() / 100, modifier.getCurrentAmount().getAmount() / 100, modifier.getOriginalModel().getMaxAmountRestriction().getAmount() / 100, mCurrency);
                    }
                    // After deactivating, the remaining active limits are rechecked from the first
                    // one (null trigger), because removing a limit changes which limits are
                    // neighbours.
                    checkMaxAmount(modifier.getOriginalModel().getCategoryName(), null);
                }
            }

            // The row in the group is switched even when the limit has no modifier.
            LimitGroupView groupView = mIdGroupViewMap.get(id);
            if (groupView != null) {
                groupView.setActive(id, active);
            }
        }

        @Override
        public void onAmountChanged(String id, long newAmount) {
            LimitModel.Modifier modifier = mIdModifierMap.get(id);
            // A new amount clears both error marks first; the check below flags the limit again if
            // its ordering is still wrong.
            mIncorrectLimits.remove(id);
            mTooLongLimits.remove(id);

            if (modifier != null) {
                // The view reports the shown value, which is stored at 100 times; e.g. 250 becomes
                // 25000.
                modifier.setMaxAmount(new MoneyModel(newAmount * 100, mCurrency));
                checkMaxAmount(modifier.getOriginalModel().getCategoryName(), id);
            }
            processSaveButtonState();
        }

        @Override
        public void onAmountTooLong(String id, boolean canDisplayRange) {
            // An over-long amount is added to both sets, so saving stays disabled until a new
            // amount or a toggle clears it.
            mIncorrectLimits.add(id);
            mTooLongLimits.add(id);

            ActiveLimitView activeLimitView = mIdActiveViewMap.get(id);

            if (activeLimitView != null) {
                // When a range can be shown, the message gives the allowed span from zero up to
                // the loaded restriction; otherwise a plain too-big message is used.
                if (canDisplayRange) {
                    LimitModel.Modifier modifier = mIdModifierMap.get(id);
                    if (modifier != null) {
                        MoneyModel maxRestriction = modifier.getOriginalModel().getMaxAmountRestriction();

                        if (maxRestriction != null) {
                            CharSequence textFrom = CommonUtils.formatMoney(0, mCurrency, false);
                            CharSequence textTo = CommonUtils.formatMoney(maxRestriction.getAmount(), mCurrency, false);
                            activeLimitView.setValueIncorrect(TextUtils.concat(getString(R.string.label_can_be_from), textFrom, getString(R.string.label_can_be_to), textTo));
                        } else {
                            activeLimitView.setValueIncorrect(R.string.label_too_big);
                        }
                    }
                } else {
                    activeLimitView.setValueIncorrect(R.string.label_too_big);
                }
            }
            processSaveButtonState();
        }
    }
}
