/*
 * Hosts a two-tab screen for choosing a point of interest: a list tab and a map tab, which both
 * get the same type filters and selection request key. Callers build arguments with newExtras,
 * which stores the filters as PointOfInterestType string keys. onInitInterface maps those keys
 * back, sets up the ViewPager adapter and tabs, and opens the requested tab. While started, the
 * fragment listens on the application EventBus for PoiSelectedEvent and finishes its activity when
 * an event carries its request key. Activity results are forwarded to the map child while it is
 * still reachable.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.map.PoiSelectedEvent;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map.YandexMapKitFragment;
import com.google.android.material.tabs.TabLayout;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoiSelectorFragment extends BaseApplicationFragment implements BaseFragment.ActivityTitleProvider {

    // ---------------- private const ----------------

    private static final String EXTRA_DEFAULT_TAB = "urn:garvovo:shared:extra.DEFAULT_TAB";

    /**
     * Holds an ArrayList of converter string keys, not enum values; the entry is absent when
     * newExtras received null filters.
     */
    private static final String EXTRA_FILTERS = "urn:garvovo:shared:extra.FILTERS";

    /**
     * The key is passed to both child tabs and compared with PoiSelectedEvent.getRequestId in
     * onEvent.
     */
    private static final String EXTRA_SELECTION_REQUEST_KEY = "urn:garvovo:shared:extra.SELECTION_REQUEST_KEY";

    // ------------------------------------------------

    public static final String TAG = PoiSelectorFragment.class.getSimpleName();

    // ====================================================================================================
    // Protected attributes
    // ====================================================================================================

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    protected ViewPager mViewPager;

    /**
     * Sliding tabs layout
     */
    protected TabLayout mTabsLayout;

    // ====================================================================================================
    // Private attributes
    // ====================================================================================================

    private ArrayList<PointOfInterestType> mFilters = new ArrayList<>();

    /**
     * onEvent ignores events whose timestamp is at or below this value; with -1, any event stamped
     * 0 or later passes this check.
     */
    private long mLastPoiSelectedEventTimestamp = -1;

    /**
     * Set when the pager creates the map tab; get() returns null before that and once the fragment
     * has been collected.
     */
    private WeakReference<Fragment> mMapFragment = new WeakReference<Fragment>(null);

    /**
     * Read in onInitInterface; it is -1 when the arguments carry no key.
     */
    private int mSelectionRequestKey;

    // ====================================================================================================
    // Methods
    // ====================================================================================================

    public static Bundle newExtras(Collection<PointOfInterestType> filters, int defaultTab, int selectionRequestKey) {
        // defaultTab is stored without a range check; onInitInterface checks it against the
        // adapter count.
        Bundle extras = new Bundle();

        // Store default tab
        extras.putInt(EXTRA_DEFAULT_TAB, defaultTab);

        // Store selection request key
        extras.putInt(EXTRA_SELECTION_REQUEST_KEY, selectionRequestKey);

        // Store filters
        if (filters != null) {
            // Maps each enum value to its string key; null results are removed next, so the bundle
            // never holds null entries.
            List<String> keys = DataMapper.getEnumStringConverter(PointOfInterestType.class).getKeysForValues(filters);

            keys = Stream.of(keys)
                .filter(value -> (value != null))
                .collect(Collectors.toList());

            // Wrapped in a new ArrayList because putStringArrayList accepts only that type.
            extras.putStringArrayList(EXTRA_FILTERS, new ArrayList<>(keys));
        }

        return extras;
    }

    // ====================================================================================================
    // EventBus events subscribing
    // ====================================================================================================

    public void onEvent(PoiSelectedEvent event) {
        // Events at or before the last accepted timestamp are dropped, including sticky events
        // delivered again on registration.
        if (mLastPoiSelectedEventTimestamp >= event.getEventTimestamp()) {
            return;
        }
        // Only a selection made under this screen's request key closes it; events for other keys
        // pass through untouched.
        if (event.getRequestId() != mSelectionRequestKey) {
            return;
        }

        // close activity
        getActivity().finish();
    }

    // ====================================================================================================
    // Lifecycle
    // ====================================================================================================

    @Override
    public void onStart() {
        // Registration happens in onStart and is undone in onStop, so events arrive only while the
        // fragment is started.
        super.onStart();

        // Subscribe events
        EventBus eventBus = Application.getEventBus();
        // The isRegistered check avoids registering the same subscriber twice. registerSticky also
        // delivers the last PoiSelectedEvent that was posted as sticky.
        if (!eventBus.isRegistered(this)) {
            eventBus.registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // UnSubscribe events
        EventBus eventBus = Application.getEventBus();
        // Pairs with the registration in onStart; sticky events posted while stopped are delivered
        // on the next start.
        eventBus.unregister(this);
    }

    // ====================================================================================================
    // Protected methods
    // ====================================================================================================

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        // ---- arguments for task ----
        ArrayList<String> filterKeys = arguments.getStringArrayList(EXTRA_FILTERS);

        // Null when no filters were given; mFilters then stays empty and the children get an empty
        // list.
        if (filterKeys != null) {
            List<PointOfInterestType> types = DataMapper.getEnumStringConverter(PointOfInterestType.class)
                .getValuesForKeys(filterKeys);

            types = Stream.of(types)
                .filter(value -> (value != null))
                .collect(Collectors.toList());

            // Filled before the adapter is set because getItem passes mFilters to each child it
            // creates.
            mFilters.addAll(types);
        }

        // Create the adapter that will return a fragment for each of the tabs.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()));
        // A 1-pixel gap between pages, painted with the drawable below as a divider.
        mViewPager.setPageMargin(1);
        mViewPager.setPageMarginDrawable(R.drawable.__drm__bg_screen_item_medium_normal);

        // Tab labels come from the adapter's getPageTitle, so this call must follow setAdapter.
        mTabsLayout.setupWithViewPager(mViewPager);

        // open default tab
        int defaultTabIndex = arguments.getInt(EXTRA_DEFAULT_TAB, -1);
        // With no stored tab the value is -1 and the pager stays on tab 0; a value of 2 or more is
        // also ignored, since getCount is 2.
        if (defaultTabIndex >= 0 && defaultTabIndex < mViewPager.getAdapter().getCount()) {
            // false switches pages without the scroll animation.
            mViewPager.setCurrentItem(defaultTabIndex, false);
        }

        // get selection request key
        mSelectionRequestKey = arguments.getInt(EXTRA_SELECTION_REQUEST_KEY, -1);
    }

    // ====================================================================================================
    // BaseFragmentActivity lifecycle
    // ====================================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go only to the map child; the list child receives none.
        Fragment child = mMapFragment.get();
        if (child != null) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ====================================================================================================
    // ActivityTitleProvider interface
    // ====================================================================================================

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_select_delivery_point);
    }

    // ====================================================================================================
    // Private nested classes
    // ====================================================================================================

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages are created in the child fragment manager, so they are nested inside this
         * fragment.
         */
        public FragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // ====================================================================================================
        // FragmentPagerAdapter interface
        // ====================================================================================================

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the list tab and 1 the map tab; any other position gets an empty
            // title.
            switch (position) {
                case 0:
                    return getActivity().getString(R.string.label_caps_from_list);
                case 1:
                    return getActivity().getString(R.string.label_caps_on_map);
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The list tab receives the same filters and request key as the map tab.
                    return FragmentUtils.instantiate(ClassUtils.getGeneratedClass(PoiListFragment.class),
                        PoiListFragment.newExtras(mFilters, mSelectionRequestKey));
                case 1: {
                    // A new map fragment replaces any earlier reference, so forwarding always
                    // targets the most recent instance.
                    Fragment fragment =
                        FragmentUtils.instantiate(ClassUtils.getGeneratedClass(YandexMapKitFragment.class),
                            YandexMapKitFragment.newExtras(mFilters, mSelectionRequestKey));
                    // save reference
                    mMapFragment = new WeakReference<>(fragment);
                    return fragment;
                }
                default:
                    // Only reached for positions outside 0 and 1.
                    throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
            }
        }

        @Override
        public int getCount() {
            // Must agree with the cases in getItem and getPageTitle.
            return 2;
        }
    }
}
