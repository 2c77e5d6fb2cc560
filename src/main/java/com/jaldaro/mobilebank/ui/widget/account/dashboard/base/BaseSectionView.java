/*
 * Vertical section that lists contract items under an optional header with icon, caption and
 * total. setItems copies the items and sorts them by opened date. It then rebuilds the item
 * container from an adapter, placing a divider between items and wiring each row's click to the
 * item at its index. Subclasses provide the header and container views, the row view factory,
 * caption and icon. They may override the item and header click handlers, which by default show a
 * work-in-progress alert.
 */
package com.jaldaro.mobilebank.ui.widget.account.dashboard.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseSectionView<T extends BaseContractInfoModel> extends LinearLayout {
  //Types
  public interface OnSectionItemClickListener<K> {
    void onSectionItemClick(K viewModel, View widget);
  }

  // Constants
  private static final String TAG = BaseSectionView.class.getSimpleName();

  // Properties
  protected ImageView mHeaderIconView;
  protected TextView mHeaderCaptionText;
  protected ViewGroup mHeaderContainer;
  protected TextView mHeaderMoneyView;

  protected LinearLayout mCategoryItemsContainer;
  protected View mEmptyCategoryIndicator;

  /**
   * Sorted copy of the last items given; row ids index into it, so it must stay in step with the
   * rows.
   */
  private List<T> mItems;

  // Constructors
  public BaseSectionView(Context context) {
    super(context);
    setOrientation(VERTICAL);
  }

  public BaseSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public BaseSectionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(VERTICAL);
  }

  public void setItems(List<T> items, boolean isHeaderWithTotalVisible) {
    if (items == null) {
      mItems = Collections.emptyList();
    } else {
      // Copied so that sorting does not reorder the caller's list.
      mItems = new ArrayList<>(items);
    }

    if (isHeaderWithTotalVisible) {
      // Header content is filled only when the header is shown; hiding it keeps whatever content
      // it had.
      fillHeader();
    }
    mHeaderContainer.setVisibility(isHeaderWithTotalVisible ? VISIBLE : GONE);

    // Sorted before the adapter is built so that a row's index matches its position in mItems.
    Collections.sort(mItems, (l, r) -> l.getOpenedDate().compareTo(r.getOpenedDate()));
    CategoryItemsAdapter adapter = new CategoryItemsAdapter(mItems);
    populateFromAdapter(adapter);
  }

  // Private Methods
  private void populateFromAdapter(Adapter adapter) {
    mEmptyCategoryIndicator.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    // Old rows are removed so that repeated setItems calls replace rows rather than append them.
    mCategoryItemsContainer.removeAllViews();

    final LayoutParams defaultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    LayoutParams dividerParams;
    int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
    int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
    dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
    // Dividers are inset by padding_medium on the left and right.
    dividerParams.setMargins(padding, 0, padding, 0);

    final OnClickListener itemListener;
    OnSectionItemClickListener<T> itemListenerWrapper = getSectionItemClickListener();
    if (itemListenerWrapper != null) {
      itemListener = new ItemClickListenerWrapper(itemListenerWrapper);
    } else {
      itemListener = null;
    }

    View view;
    final int size = adapter.getCount();
    for (int i = 0; i < size; i++) {
      view = adapter.getView(i, null, null);
      // The row id is its index and is read back by ItemClickListenerWrapper; for example, the
      // third row gets id 2 and maps to mItems.get(2).
      view.setId(i);
      if (itemListener != null) {
        view.setOnClickListener(itemListener);
      }

      mCategoryItemsContainer.addView(view, defaultParams);
      // Dividers go only between rows: three items give five children.
      if (i < (size - 1)) {
        view = createDivider(getContext(), R.color.divider_color);
        mCategoryItemsContainer.addView(view, dividerParams);
      }
    }
  }

  private View createDivider(Context c, int colorResId) {
    View view = new View(c);
    view.setBackgroundColor(c.getResources().getColor(colorResId));

    return view;
  }

  protected void fillHeader() {
    mHeaderContainer.setOnClickListener(getHeaderClickListener());
    mHeaderIconView.setImageResource(getIconId());
    mHeaderCaptionText.setText(getCaptionId());
  }

  protected void setHeaderMoneyVisibility(boolean isVisible) {
    mHeaderMoneyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  // Methods for override
  protected abstract IContentShowingView<T> getItemView();

  @StringRes
  protected abstract int getCaptionId();

  @DrawableRes
  protected abstract int getIconId();

  /**
   * By default shows a work-in-progress alert; an override that returns null leaves rows without a
   * click listener.
   */
  protected OnSectionItemClickListener<T> getSectionItemClickListener() {
    return (v, w) -> showUnimplementedAlertDialog();
  }

  protected OnClickListener getHeaderClickListener() {
    return v -> showUnimplementedAlertDialog();
  }

  // Util Methods
  protected void showUnimplementedAlertDialog() {
    // Requires the view's context to be a FragmentActivity, or the cast throws.
    DialogFragmentManager fm = new DialogFragmentManager((FragmentActivity) getContext());
    fm.showAlertDialog(R.string.title_alert_work_in_progress, R.string.alert_work_in_progress);
  }

  // Inner Classes
  private final class CategoryItemsAdapter extends BaseAdapter {

    // Properties
    private final List<T> itemList = new ArrayList<>();

    // Constructors
    public CategoryItemsAdapter(List<T> itemList) {
      this.itemList.addAll(itemList);
    }

    // Interface
    @Override
    public int getCount() {
      return itemList.size();
    }

    @Override
    public T getItem(int position) {
      return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      IContentShowingView<T> vm;
      if (!(convertView instanceof IContentShowingView)) {
        vm = getItemView();
      } else {
        vm = (IContentShowingView<T>) convertView;
      }
      vm.setContent(getItem(position));
      return (View) vm;
    }

  }

  private class ItemClickListenerWrapper implements OnClickListener {

    // Properties
    private final OnSectionItemClickListener<T> wrappedListener;

    // Constructors
    private ItemClickListenerWrapper(OnSectionItemClickListener<T> wrappedListener) {
      this.wrappedListener = wrappedListener;
    }

    // Interface
    @Override
    public void onClick(View v) {
      // The position comes from the id set in populateFromAdapter.
      int position = v.getId();
      wrappedListener.onSectionItemClick(mItems.get(position), v);
    }

  }
}
