/*
 * Extends the map fragment with view binding, click routing, activity-result dispatch and
 * main-thread delivery for three parent callbacks. onCreate briefly installs this instance's
 * notifier so that init_ registers the fragment as its listener. onCreateView keeps the content
 * view, and onViewCreated then fires the notifier, which calls onViewChanged to look up each view
 * by id, attach listeners and finally call the parent's onViewChanged. onDestroyView nulls every
 * bound view and marks the view destroyed, which onLocationReceived checks before passing
 * locations on. builder() creates the fragment with arguments.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.draggable.DragViewWrapperLayout;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.pagination.PagingListView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YandexMapKitFragment_ extends YandexMapKitFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it collects the listener registered in init_ and later fires
     * onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts true, so locations arriving before onCreateView are dropped; onCreateView clears it,
     * onDestroyView sets it again, and volatile makes each write visible to whichever thread calls
     * onLocationReceived.
     */
    private volatile boolean viewDestroyed_ = true;
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whatever notifier is current, so this one is
        // swapped in first and the previous one restored afterwards; without the swap the listener
        // would land in some other notifier and onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so every lookup
        // returns null and the null checks in onViewChanged skip listener wiring.
        if ((contentView_) == null) {
            return null;
        }
        return ((T) (contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the fixed layout is inflated only when the parent
        // returns null, unattached because the container adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__mak__screen_public_service_geo_map, container, false);
        }
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view drops references to the old hierarchy while the fragment
        // object itself may stay alive, for example on the back stack.
        contentView_ = null;
        mUpdateIndicator = null;
        mMapContainer = null;
        mMapOverlay = null;
        mDragViewWrapperLayout = null;
        mDraggableViewGroup = null;
        mButtonFilter = null;
        mPointsOfInterestListView = null;
        mSearchView = null;
        mSelectedLocationText = null;
        mSearchViewAutoCompleteTextView = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier swapped in by onCreate, so onViewChanged runs on each
        // later notifyViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after the parent's onViewCreated, so code there still sees the view
        // fields unbound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the content view; a missing id leaves its field null.
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_loading_indicator);
        mMapContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_map_container));
        mMapOverlay = hasViews.internalFindViewById(R.id.view_map_overlay);
        mDragViewWrapperLayout = ((DragViewWrapperLayout) hasViews.internalFindViewById(R.id.layout_drag_view_wrapper));
        mDraggableViewGroup = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_draggable_view_group));
        mButtonFilter = ((ImageButton) hasViews.internalFindViewById(R.id.button_filter));
        mPointsOfInterestListView = ((PagingListView) hasViews.internalFindViewById(R.id.widget_points_of_interest_list));
        mSearchView = ((SearchView) hasViews.internalFindViewById(R.id.widget_geocoding_search_view));
        mSelectedLocationText = ((TextView) hasViews.internalFindViewById(R.id.label_selected_location));
        mSearchViewAutoCompleteTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.search_src_text));
        // Listeners are attached only to views that were found.
        if (mButtonFilter!= null) {
            mButtonFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YandexMapKitFragment_.this.onFilterButtonClick();
                }

            }
            );
        }
        if (mMapOverlay!= null) {
            mMapOverlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YandexMapKitFragment_.this.onMapOverlayClick();
                }

            }
            );
        }
        if (mSelectedLocationText!= null) {
            mSelectedLocationText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    YandexMapKitFragment_.this.onSelectedLocationClick();
                }

            }
            );
        }
        if (mPointsOfInterestListView!= null) {
            mPointsOfInterestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the adapter's item at the clicked position cast to
                    // PointOfInterestDecorator, so the list's adapter must hold only that type.
                    YandexMapKitFragment_.this.onPointsOfInterestListItemClicked((((PointOfInterestDecorator) parent.getAdapter().getItem(position))));
                }

            }
            );
        }
        // The parent's no-argument hook runs last, once every field is bound and every listener
        // attached.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2330 and 2331 route results to the GPS and settings handlers; any other
        // code is ignored here after the parent has seen it.
        switch (requestCode) {
            case 2330:
                onGpsRequestResult(resultCode);
                break;
            case 2331:
                onSettingsRequestResult(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Drops the location while no view exists, so the parent's handler never runs against
        // nulled view fields.
        if (viewDestroyed_) {
            return ;
        }
        super.onLocationReceived(location);
    }

    @Override
    public void onFilteredAndSortedPointsOfInterestListReady(final List<PointOfInterestDecorator> pointsOfInterestList, final Location actualLocation) {
        // Wraps the parent call in a Runnable handed to UiThreadExecutor with an empty id and zero
        // delay, so the list update touches views on the main thread whichever thread delivered
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YandexMapKitFragment_.super.onFilteredAndSortedPointsOfInterestListReady(pointsOfInterestList, actualLocation);
            }

        }
        , 0L);
    }

    @Override
    public void onFilteredBySelectedTypesOfPoints(final List<PointOfInterestDecorator> pointsOfInterestList) {
        // Same main-thread hand-off for the result of filtering by point types.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YandexMapKitFragment_.super.onFilteredBySelectedTypesOfPoints(pointsOfInterestList);
            }

        }
        , 0L);
    }

    @Override
    public void enableFiltering(final boolean enable) {
        // Same hand-off, so the filtering control is switched on or off on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                YandexMapKitFragment_.super.enableFiltering(enable);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, YandexMapKitFragment>
    {


        /**
         * Builds this subclass rather than the parent, so the bindings above take effect, and
         * applies the arguments collected by the builder.
         */
        @Override
        public YandexMapKitFragment build() {
            YandexMapKitFragment_ fragment_ = new YandexMapKitFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
