/*
 * Hosts the statistics screen as two swipeable tabs, one broken down by category and one by month.
 * The timeline id and an optional filter travel in the argument bundle built by newExtras and are
 * read back in onInit. Each child fragment receives them unchanged when the pager creates it.
 * onInitInterface builds the pager and ties the tab strip to it, so the tab titles come from the
 * adapter's getPageTitle.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

import org.androidannotations.annotations.ViewById;

public class TimelineSummaryFragment extends BasePersonalCabinetFragment implements BaseFragment.ActivityTitleProvider {

  // Constants

  public static final String EXTRA_TIMELINE_SID = "urn:garvovo:shared:extra.TIMELINE_SID";

  public static final String EXTRA_FILTER_MODEL = "urn:garvovo:shared:extra.FILTER";


  // Fields

  @ViewById(R.id.tab_layout_modes)
  protected TabLayout mTabLayout;

  @ViewById(R.id.view_pager_tabs)
  protected ViewPager mViewPager;

  private String mTimelineSid;

  private TimeLineFilterModel mTimelineFilterModel;

  // Methods

  public static Bundle newExtras(String timelineSid, TimeLineFilterModel timelineFilterModel) {
    // A blank id fails here, before any bundle is built. The filter is optional and is stored as
    // JSON only when present, so when it is omitted its key is absent rather than mapped to null.
    Guard.notBlank(timelineSid);

    Bundle args = new Bundle();
    if (null != timelineFilterModel) {
      args.putString(EXTRA_FILTER_MODEL, DataMapper.toJson(timelineFilterModel));
    }
    args.putString(EXTRA_TIMELINE_SID, timelineSid);
    return args;
  }

  @Override
  public final String getActivityTitle() {
    return getString(R.string.title_stats);
  }

  @Override
  protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInit(intent, extras, savedInstanceState);

    // Without the filter key, mTimelineFilterModel stays null and the children receive a null
    // filter. A null bundle leaves both fields unset.
    if (extras != null) {
      if (extras.containsKey(EXTRA_FILTER_MODEL)) {
        mTimelineFilterModel = DataMapper.fromJson(extras.getString(EXTRA_FILTER_MODEL),
            TimeLineFilterModel.class);
      }
      mTimelineSid = extras.getString(EXTRA_TIMELINE_SID);
    }
  }

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);

    // The child fragment manager keeps the tab fragments scoped to this fragment. The one-pixel
    // page margin, painted with the drawable, separates adjacent pages.
    mViewPager.setAdapter(new PagerAdapterImpl(getChildFragmentManager()));
    mViewPager.setPageMargin(1);
    mViewPager.setPageMarginDrawable(R.drawable.__drm__bg_screen_item_medium_normal);
    // setupWithViewPager creates one tab per page and takes the titles from getPageTitle, so it
    // must follow setAdapter.
    mTabLayout.setupWithViewPager(mViewPager);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Returns true unconditionally. The override below is empty, so this screen does nothing through
   * that session-expiry hook.
   */
  @Override
  protected boolean isApplicationStateValid() {
    return true;
  }

  @Override
  protected void restartApplicationIfSessionExpired() { }

  // Inner Classes


  private class PagerAdapterImpl extends FragmentStatePagerAdapter {

    // Methods

    PagerAdapterImpl(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Positions must agree with getItem and getCount: 0 is the category tab and 1 is the month
      // tab, so adding a tab means changing all three.
      switch (position) {
        case 0:
          return getActivity().getString(R.string.label_by_category);

        case 1:
          return getActivity().getString(R.string.label_by_month);

        default:
          throw new IllegalStateException(illegalPositionMessage(position));
      }
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentStatePagerAdapter can call this again after a page's fragment was destroyed. The
      // sid and filter fields are therefore read on each call, not captured when the adapter is
      // built.
      switch (position) {
        case 0:
          return instantiate(TimelineCategorySummaryFragment.class,
              TimelineCategorySummaryFragment.newExtras(mTimelineSid, mTimelineFilterModel));

        case 1:
          return instantiate(TimelineDateSummaryFragment.class,
              TimelineDateSummaryFragment.newExtras(mTimelineSid, mTimelineFilterModel));

        default:
          throw new IllegalStateException(illegalPositionMessage(position));
      }
    }

    @Override
    public int getCount() {
      // Must equal the number of cases handled in getPageTitle and getItem. Any position beyond
      // them throws IllegalStateException.
      return 2;
    }

    private String illegalPositionMessage(int position) {
      // For position 2 this gives "Not enough fragments: required = 2, count =2".
      return "Not enough fragments: required = " + position + ", count =" + getCount();
    }


    // Helpers

    private Fragment instantiate(Class<?> fragmentClass, Bundle args) {
      // The concrete class is looked up through ClassUtils.getGeneratedClass and then instantiated
      // with the given argument bundle.
      return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(fragmentClass), args);
    }

  }

}
