/*
 * Adds view binding and UI-thread dispatch to PoiListFragment using AndroidAnnotations runtime
 * classes. onCreate registers this instance as a view listener, and onCreateView inflates the
 * layout when the superclass returns no view. onViewCreated then triggers onViewChanged, which
 * looks up the three widgets by id. The three POI result handlers run directly on the main thread
 * or are posted to it, and builder() creates instances with arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiListFragment_
    extends PoiListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the listener
        // registration lands in this instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view is null before onCreateView and after onDestroyView, so lookups made then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_poi_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so destroyed views are not kept; they are bound again on the
        // next onViewCreated.
        contentView_ = null;
        mSearchWidget = null;
        mListView = null;
        mUpdateView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSearchWidget = ((DelayedSearchView) hasViews.internalFindViewById(R.id.layout_search_widget));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.widget_list));
        mUpdateView = hasViews.internalFindViewById(R.id.layout_update_indicator);
        // The widget fields are assigned first, so the inherited no-argument hook sees them set.
        onViewChanged();
    }

    @Override
    protected void handleModels(final List<PointOfInterestModel> models, final boolean isCache) {
        // On the main thread the call runs directly and keeps its order; other threads post it
        // with an empty id and no delay.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleModels(models, isCache);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    // Qualified super calls the PoiListFragment body, not this override, so the
                    // posted task does not post again.
                    PoiListFragment_.super.handleModels(models, isCache);
                }
            }, 0L);
        }
    }

    @Override
    protected void handleSameModels() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleSameModels();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    PoiListFragment_.super.handleSameModels();
                }
            }, 0L);
        }
    }

    @Override
    protected void handlePoiRequestError() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handlePoiRequestError();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    PoiListFragment_.super.handlePoiRequestError();
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PoiListFragment>
    {


        @Override
        public PoiListFragment build() {
            PoiListFragment_ fragment_ = new PoiListFragment_();
            // The builder's collected arguments become the fragment arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
