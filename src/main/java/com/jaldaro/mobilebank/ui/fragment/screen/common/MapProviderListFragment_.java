/*
 * Subclass that wires the map provider screen to its layout, views and presenter through the
 * AndroidAnnotations runtime. onCreate obtains the presenter and registers for view notifications.
 * onCreateView inflates screen_map_provider_list when the parent class returns no view.
 * onViewCreated triggers onViewChanged, which looks up the recycler view and hooks the save
 * button, and onDestroyView drops the view references. FragmentBuilder_ creates instances of this
 * subclass that carry the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.MapProviderListPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapProviderListFragment_
    extends MapProviderListFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's own notifier is swapped in so that the registration in init_ lands on
        // it, and the previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_map_provider_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields stops the fragment instance from holding a destroyed view
        // hierarchy.
        contentView_ = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained before super.onCreate runs, so it is already set when the
        // parent's creation code executes.
        mPresenter = MapProviderListPresenter_.getInstance_(getActivity());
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
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_map_providers));
        View view_button_save = hasViews.internalFindViewById(R.id.button_save);
        // The save button is optional in the layout; when it is missing, no save handler is
        // attached.
        if (view_button_save!= null) {
            view_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapProviderListFragment_.this.onSaveClick();
                }
            });
        }
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MapProviderListFragment>
    {


        @Override
        public MapProviderListFragment build() {
            MapProviderListFragment_ fragment_ = new MapProviderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
