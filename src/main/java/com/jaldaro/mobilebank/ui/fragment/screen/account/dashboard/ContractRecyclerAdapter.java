/*
 * Turns a flat list of contract models into a sectioned RecyclerView list with a header row before
 * each contract-type group, followed by that group's sorted items. setModels rebuilds the wrapper
 * list and triggers a full data-set change; getItemViewType and onCreateViewHolder then choose
 * header, per-type or last-card views, and onBindViewHolder binds the models and attaches the
 * optional callbacks. A tap rebuilds the header-free model list and the tapped item's index within
 * it for the click listener. A single StableIdProvider lasts for the adapter's lifetime, so each
 * contract keeps the same row id across calls to setModels.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.BigCardInfoView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.CurrentInfoView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.DepositInfoView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.LoanInfoView;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IBaseInfoView;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;
import com.jaldaro.mobilebank.util.common.IOnItemViewClickListener;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractRecyclerAdapter extends RecyclerView.Adapter<ClickableViewHolder>
    implements IOnItemViewClickListener {

  // -- Interfaces --------------------------------------------------------------------------- //

  public interface IOnContractClickListener {
    void onContractClick(Pair<List<BaseContractInfoModel>, Integer> clickInfo);
  }

  public interface IOnContractHideClickListener {
    void onContractHideClick(String contractId, boolean hide);
  }

  public interface IOnContractTransferClickListener {
    void onTransferClick(String contractId);
  }

  /**
   * Holds either a header, with icon and caption resources and a null model, or an item, with a
   * model and both resource fields set to -1.
   */
  private static class ModelWrapper {
    private final boolean mIsHeader;

    private final long mId;

    private final BaseContractInfoModel mModel;
    private final int mIconResId;
    private final int mHeaderTextResId;

    public static ModelWrapper itemWrapper(long itemId, BaseContractInfoModel model) {
      return new ModelWrapper(itemId, model);
    }

    public static ModelWrapper headerWrapper(long headerId,
                                             int iconResId, int headerTextResId) {
      return new ModelWrapper(headerId, iconResId, headerTextResId);
    }

    private ModelWrapper(long id, BaseContractInfoModel model) {
      mId = id;
      mModel = model;
      mIsHeader = false;
      mIconResId = -1;
      mHeaderTextResId = -1;
    }

    private ModelWrapper(long id, int iconResId, int headerTextResId) {
      mId = id;
      mModel = null;
      mIsHeader = true;
      mIconResId = iconResId;
      mHeaderTextResId = headerTextResId;
    }

    public BaseContractInfoModel getModel() {
      return mModel;
    }

    public int getIconResId() {
      return mIconResId;
    }

    public int getHeaderTextResId() {
      return mHeaderTextResId;
    }

    public boolean isHeader() {
      return mIsHeader;
    }

    public long getId() {
      return mId;
    }
  }

  /**
   * Item ids count up from 0 in the order contract ids are first seen, and headers use fixed
   * negative ids, so the two kinds never collide. For example, contracts "A" and "B" get 0 and 1;
   * a later list with "C" and "A" gives C the id 2 while A keeps 0.
   */
  private static class StableIdProvider {

    /**
     * This map is never cleared, so it retains every distinct contract id the adapter has seen.
     */
    private Map<String, Long> mContractIdMapping;

    private long mLastTakenId;

    private StableIdProvider() {
      mContractIdMapping = new HashMap<>();

      // 0 is a valid id
      mLastTakenId = -1;
    }

    public long getContractId(String contractId) {
      final Long id = mContractIdMapping.get(contractId);
      if (null != id) {
        return id;
      }

      mLastTakenId += 1;
      mContractIdMapping.put(contractId, mLastTakenId);

      return mLastTakenId;
    }

    /**
     * Wallet and current share -2 because they are merged into a single group.
     */
    public long getCategoryHeaderId(ContractModel.ContractType type) {
      switch (type) {
        case kCard:
          return -1;
        case kWallet:
        case kCurrent:
          return -2;
        case kDeposit:
          return -3;
        case kLoan:
          return -4;
        default:
          // Not reached from wrapModelsAndTriggerUpdate, which first filters out every type that
          // getGroupOrder maps to -1.
          throw new IllegalArgumentException("Unexpected viewType: " + type);
      }
    }
  }

  // -- Fields ------------------------------------------------------------------------------- //

  private List<ModelWrapper> mModelWrappers;

  private IOnContractClickListener mClickListener;
  private IOnContractHideClickListener mContractHideListener;
  private IOnContractTransferClickListener mContractTransferListener;

  private final StableIdProvider mIdProvider;

  // -- Constructors ------------------------------------------------------------------------- //

  public ContractRecyclerAdapter() {
    super();

    // An empty list until the first setModels call, so getItemCount returns 0 before then.
    mModelWrappers = Collections.emptyList();

    // Stable ids let RecyclerView match rows across notifyDataSetChanged; this is set in the
    // constructor, before any RecyclerView can observe the adapter.
    setHasStableIds(true);
    mIdProvider = new StableIdProvider();
  }

  // -- Operations --------------------------------------------------------------------------- //

  public void setModels(List<BaseContractInfoModel> models) {
    // This replaces the whole list, and the full-change notification rebinds every row.
    mModelWrappers = wrapModelsAndTriggerUpdate(models);
    notifyDataSetChanged();
  }

  public void setClickListener(IOnContractClickListener clickListener) {
    mClickListener = clickListener;
  }

  public void setContractHideListener(IOnContractHideClickListener contractHideListener) {
    mContractHideListener = contractHideListener;
  }

  public void setContractTransferListener(
      IOnContractTransferClickListener contractTransferListener) {
    mContractTransferListener = contractTransferListener;
  }

  // -- RecyclerView.Adapter ----------------------------------------------------------------- //
  @Override
  public long getItemId(int position) {
    return mModelWrappers.get(position).getId();
  }

  @Override
  public int getItemViewType(int position) {
    final ModelWrapper mw = mModelWrappers.get(position);

    if (mw.isHeader()) {
      return R.id.id_view_type_contract_list_header;
    }

    // Items that are not headers always carry a model, so getType is safe to call here.
    final ContractModel.ContractType contractType = mw.getModel().getType();
    final int viewType = getViewType(contractType);

    // If the item is a card and the next item is not a card, make this item 'last'
    if (viewType == R.id.id_view_type_contract_list_card_view) {
      final int nextIndex = position + 1;

      boolean isLast;
      if (nextIndex >= mModelWrappers.size()) {
        isLast = true;
      } else {
        final ModelWrapper nextMw = mModelWrappers.get(nextIndex);

        // Groups are contiguous, so a card is followed by another card, a header or the end of the
        // list. For example, in [cards header, X, Y, currents header, Z], X stays a normal card
        // view and Y becomes the last-card view because a header follows it.
        isLast = nextMw.isHeader() ||
            (getViewType(nextMw.getModel().getType()) !=
                R.id.id_view_type_contract_list_card_view);
      }

      if (isLast) {
        return R.id.id_view_type_contract_list_card_view_last;
      }
    }

    return viewType;
  }

  @Override
  public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ClickableViewHolder vh;

    // Header rows are never clickable; only contract rows accept taps.
    if (viewType == R.id.id_view_type_contract_list_header) {
      final View headerView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.__drm__layout_contract_list_group_header, parent, false);

      vh = new HeaderViewHolder(headerView);

      vh.setCanClick(false);

      return vh;
    }

    vh = makeContractHolder(viewType, parent.getContext());
    vh.setCanClick(true);
    return vh;
  }

  private <T extends BaseContractInfoModel, V extends View & IBaseInfoView<T>> ClickableViewHolder
  makeContractHolder(int viewType, Context ctx) {
    // The cast is unchecked; makeContractView returns a View that implements IBaseInfoView for
    // each view type it accepts.
    final V view = (V) makeContractView(viewType, ctx);

    // Only card view types get horizontal margins; the rest get 0.
    final int margin = makeMargins(ctx, viewType);
    final RecyclerView.LayoutParams lp = makeLayoutParams(margin);
    view.setLayoutParams(lp);

    return new InfoViewHolder<>(view);
  }

  @Override
  public void onBindViewHolder(ClickableViewHolder holder, int position) {
    final ModelWrapper mw = mModelWrappers.get(position);

    if (mw.isHeader()) {
      final HeaderViewHolder vh = (HeaderViewHolder) holder;
      vh.bind(mw.getIconResId(), mw.getHeaderTextResId());
    } else {
      final InfoViewHolder vh = (InfoViewHolder) holder;
      vh.bind(mw.getModel());

      final String contractId = mw.getModel().getContractId();

      if (null != mContractHideListener) {
        // Computed at bind time as the opposite of the current hidden flag, so a tap asks to
        // toggle it.
        final boolean hide = !mw.getModel().isHidden();
        vh.setOnHideClickListener(() -> {
          // Checked again inside the lambda because the listener can be set to null after the row
          // was bound.
          if (null != mContractHideListener) {
            mContractHideListener.onContractHideClick(contractId, hide);
          }
        });
      } else {
        vh.setOnHideClickListener(null);
      }

      if (null != mContractTransferListener) {
        vh.setOnTransferClickListener(() -> {
          if (null != mContractTransferListener) {
            mContractTransferListener.onTransferClick(contractId);
          }
        });
      } else {
        vh.setOnTransferClickListener(null);
      }

      // The position is stored at bind time and passed back in onItemViewClick; header rows never
      // receive the item click listener.
      holder.setPosition(position);
      holder.setOnItemViewClickListener(this);
    }
  }

  @Override
  public int getItemCount() {
    return mModelWrappers.size();
  }

  @Override
  public void onItemViewClick(View view, int position) {
    if (null != mClickListener) {
      int clickedIndex = -1;
      List<BaseContractInfoModel> models = new ArrayList<>();

      for (int i = 0; i < mModelWrappers.size(); i += 1) {
        ModelWrapper mw = mModelWrappers.get(i);

        if (!mw.isHeader()) {
          models.add(mw.getModel());

          // This counts the items at or before the tapped position, starting from -1, so the
          // result is the tapped item's index among items only. For example, with [H, A, B, H, C]
          // and position 4, the models are [A, B, C] and the index is 2, which is C.
          if (i <= position) {
            clickedIndex += 1;
          }
        }
      }

      final Pair<List<BaseContractInfoModel>, Integer> args = new Pair<>(models, clickedIndex);

      mClickListener.onContractClick(args);
    }
  }

  // -- Logicals ----------------------------------------------------------------------------- //

  private List<ModelWrapper> wrapModelsAndTriggerUpdate(List<BaseContractInfoModel> models) {
    // Sorts by display name and, when names are equal, by contract id, which gives a deterministic
    // order within each group.
    final Comparator<BaseContractInfoModel> groupCmp = (a, b) -> {
      final String aName = a.getDisplayName();
      final String bName = b.getDisplayName();

      final int cmp = aName.compareTo(bName);
      if (0 == cmp) {
        // Equal names fall back to comparing contract ids
        return a.getContractId().compareTo(b.getContractId());
      }

      return cmp;
    };

    // Drops null models and types without a group order, merges wallets into the current group,
    // and then orders the groups cards, current, loans, deposits. Each group is emitted as its
    // header followed by its sorted items. The explicit sort is needed because groupBy yields map
    // entries whose order is not defined.
    return Stream.of(models)
        .filter(m -> m != null)
        .filter(m -> getGroupOrder(m.getType()) >= 0)
        .groupBy(m -> m.getType() == ContractModel.ContractType.kWallet
            ? ContractModel.ContractType.kCurrent
            : m.getType())
        .sorted((o1, o2) -> getGroupOrder(o1.getKey()) - getGroupOrder(o2.getKey()))
        .flatMap(e -> {
          // Ids come from the shared provider, so a contract that reappears in a later list reuses
          // the id it was given earlier.
          final Stream<ModelWrapper> group = Stream.of(e.getValue())
              .sorted(groupCmp)
              .map(sm -> ModelWrapper.itemWrapper(
                  mIdProvider.getContractId(sm.getContractId()), sm));

          return Stream.concat(Stream.of(makeHeaderWrapper(e.getKey())), group);
        })
        .collect(Collectors.toList());
  }

  /**
   * The values fix the section order, with loans (2) placed before deposits (3); -1 excludes a
   * type from the list entirely.
   */
  private int getGroupOrder(ContractModel.ContractType type) {
    switch (type) {
      case kCard:
        return 0;
      case kWallet:
      case kCurrent:
        return 1;
      case kDeposit:
        return 3;
      case kLoan:
        return 2;
      default:
        return -1;
    }
  }

  /**
   * For the merged wallet and current group, the key passed here is always kCurrent.
   */
  private ModelWrapper makeHeaderWrapper(ContractModel.ContractType type) {
    return ModelWrapper.headerWrapper(
        mIdProvider.getCategoryHeaderId(type),
        getHeaderIcon(type), getHeaderCaption(type));
  }

  private int getHeaderCaption(ContractModel.ContractType type) {
    switch (type) {
      case kCard:
        return R.string.label_section_caption_cards;
      case kWallet:
      case kCurrent:
        return R.string.label_section_caption_currents;
      case kDeposit:
        return R.string.label_section_caption_deposits;
      case kLoan:
        return R.string.label_section_caption_loans;
    }

    throw new IllegalArgumentException("Unexpected contractType: " + type);
  }

  private int getHeaderIcon(ContractModel.ContractType type) {
    switch (type) {
      case kCard:
        return -1; // no icon for cards
      case kWallet:
      case kCurrent:
        return R.drawable.ic_vector_wallet_group_header;
      case kDeposit:
        return R.drawable.ic_vector_deposit_group_header;
      case kLoan:
        return R.drawable.ic_vector_loan_group_header;
    }

    throw new IllegalArgumentException("Unexpected contractType: " + type);
  }

  /**
   * Layout resource ids serve as view types, so each type value is distinct across the app.
   */
  private int getViewType(ContractModel.ContractType type) {
    switch (type) {
      case kCard:
        return R.id.id_view_type_contract_list_card_view;
      case kWallet:
      case kCurrent:
        return R.id.id_view_type_contract_list_current_view;
      case kDeposit:
        return R.id.id_view_type_contract_list_deposit_view;
      case kLoan:
        return R.id.id_view_type_contract_list_loan_view;
    }

    throw new IllegalArgumentException("Unexpected contractType: " + type);
  }

  private IBaseInfoView<? extends BaseContractInfoModel> makeContractView(int viewType, Context ctx) {
    switch (viewType) {
      case R.id.id_view_type_contract_list_current_view:
        return CurrentInfoView.newView(ctx);
      case R.id.id_view_type_contract_list_deposit_view:
        return DepositInfoView.newView(ctx);
      case R.id.id_view_type_contract_list_loan_view:
        return LoanInfoView.newView(ctx);
      case R.id.id_view_type_contract_list_card_view:
        return BigCardInfoView.newView(ctx);
      // The last card in a run gets its own view variant; this is the only view type that maps to
      // lastCardView.
      case R.id.id_view_type_contract_list_card_view_last:
        return BigCardInfoView.lastCardView(ctx);
    }

    throw new IllegalArgumentException("Unexpected viewType: " + viewType);
  }

  private RecyclerView.LayoutParams makeLayoutParams(int margin) {
    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = margin;
    lp.rightMargin = margin;

    return lp;
  }

  /**
   * Only the two card view types return the small padding dimension in pixels; any other view type
   * returns 0.
   */
  private int makeMargins(Context ctx, int viewType) {
    boolean needMargins = false;
    switch (viewType) {
      case R.id.id_view_type_contract_list_card_view_last:
      case R.id.id_view_type_contract_list_card_view:
        needMargins = true;
        break;
    }

    int margin = 0;
    if (needMargins) {
      margin = ctx.getResources().getDimensionPixelSize(R.dimen.padding_small);
    }

    return margin;
  }

}
