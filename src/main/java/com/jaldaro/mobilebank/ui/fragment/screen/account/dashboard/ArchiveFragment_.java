/*
 * Concrete subclass of the archive fragment that injects the presenter, inflates the layout and
 * binds the view fields by id through the AndroidAnnotations notifier API. During onCreate it
 * installs its own notifier so that init_ registers this fragment as a listener and fetches the
 * presenter for the host activity. onCreateView supplies the screen_pane_archive layout, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up every field and then the
 * parent's no-argument hook. onDestroyView nulls the stored root and the bound views, and the
 * builder produces instances of this subclass with their arguments set.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.ArchivePresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArchiveFragment_ extends ArchiveFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_ so that its registration lands on this fragment's notifier;
    // init_ also runs before super.onCreate so the presenter is already injected when the parent's
    // onCreate runs. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView has run and after onDestroyView, since lookups go through
    // the stored root view.
    return contentView_ == null ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the archive layout only when the parent returned no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.screen_pane_archive, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references releases the destroyed view hierarchy; fresh views are bound on
    // the next onViewCreated.
    contentView_ = null;
    mSwipeLayout = null;
    mRecyclerView = null;
    mLoadingIndicatorContainer = null;
    mLoadingIndicator = null;
    mErrorIndicator = null;
    mLoadingLabel = null;
    mEmptyLabel = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mPresenter = ArchivePresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on the listener that init_ registered, which is this fragment.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mSwipeLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.layout_swipe_container);
    mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_contracts);
    mLoadingIndicatorContainer = hasViews.internalFindViewById(R.id.layout_loading_indicator);
    mLoadingIndicator = hasViews.internalFindViewById(R.id.progress_loading);
    mErrorIndicator = hasViews.internalFindViewById(R.id.image_error);
    mLoadingLabel = (TextView) hasViews.internalFindViewById(R.id.label_loading);
    mEmptyLabel = (TextView) hasViews.internalFindViewById(R.id.label_empty);
    // Called only after every field above has been assigned, so the parent's hook can use them.
    onViewChanged();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ArchiveFragment> {

    @Override
    public ArchiveFragment build() {
      // Building this subclass rather than the parent ensures the injection and view binding above
      // take place.
      ArchiveFragment_ fragment_ = new ArchiveFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
