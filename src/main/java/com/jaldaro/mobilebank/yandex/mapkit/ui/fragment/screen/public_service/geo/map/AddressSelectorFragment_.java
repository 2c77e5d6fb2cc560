/*
 * Supplies the view wiring for AddressSelectorFragment through AndroidAnnotations helpers. During
 * onCreate its own notifier is made current so init_ can register this fragment as a view-change
 * listener, and then the previous notifier is restored. onCreateView inflates a layout if the
 * parent returns no view, and onViewCreated then fires onViewChanged, which binds mGeoSearchView
 * before calling the parent's onViewChanged hook. onDestroyView drops both references.
 * handleGeocodeResult is reposted to the UI thread, and instances come from builder().
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.DelayedGeoSearchView;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressSelectorFragment_
    extends AddressSelectorFragment
    implements HasViews, OnViewChangedListener
{
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, so that registration goes to this fragment's notifier rather
        // than to whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int _viewId) {
        // Returns null before onCreateView or after onDestroyView, because no layout is held then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(_viewId)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_address_selector, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the view, so the field never points into a destroyed layout.
        mGeoSearchView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressSelectorFragment_ .FragmentBuilder_ builder() {
        return new AddressSelectorFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the search field from the inflated layout, then calls the parent's onViewChanged
        // hook.
        mGeoSearchView = ((DelayedGeoSearchView) hasViews.internalFindViewById(R.id.widget_geocoding_search_view));
        onViewChanged();
    }

    @Override
    protected void handleGeocodeResult(GeoPoint geoPoint, GeoObjectModel geoCode) {
        // Posted with an empty id and zero delay, so the parent's handler runs on the UI thread,
        // where it updates the pin and the search text.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSelectorFragment_ .super.handleGeocodeResult(geoPoint, geoCode);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddressSelectorFragment_ .FragmentBuilder_, AddressSelectorFragment>
    {


        @Override
        public AddressSelectorFragment build() {
            // Creates this subclass even though the declared return type is the parent class.
            AddressSelectorFragment_ fragment_ = new AddressSelectorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
