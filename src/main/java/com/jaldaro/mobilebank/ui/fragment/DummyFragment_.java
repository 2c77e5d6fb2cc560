/*
 * Subclass of DummyFragment that supplies its content view and view-change notifications, and is
 * created through its nested builder. During onCreate it installs its own OnViewChangedNotifier so
 * that init_ registers this fragment with it, then restores the previous one. onCreateView falls
 * back to a fixed layout when the parent returns no view, and onViewCreated notifies listeners so
 * onViewChanged runs once views can be found.
 */
package com.jaldaro.mobilebank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DummyFragment_ extends DummyFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Swapping in this instance's notifier before init_ and restoring the previous one after
        // super.onCreate keeps registration scoped to this fragment. Without the restore,
        // fragments created later would register with this one's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( onViewChangedNotifier_ );
        init_( savedInstanceState );
        super.onCreate( savedInstanceState );
        OnViewChangedNotifier.replaceNotifier( previousNotifier );
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public <T extends View> T internalFindViewById( int id ) {
        // Returns null until onCreateView stores a view, and again after onDestroyView clears it.
        return contentView_ == null ? null : (T) contentView_.findViewById( id );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        contentView_ = super.onCreateView( inflater, container, savedInstanceState );
        if ( contentView_ == null ) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate( R.layout.__rm__fragment_dummy, container, false );
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view here drops the reference to the destroyed hierarchy, and
        // internalFindViewById returns null until the next onCreateView.
        contentView_ = null;
    }

    private void init_( Bundle savedInstanceState ) {
        OnViewChangedNotifier.registerOnViewChangedListener( this );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // This runs after super.onViewCreated, so the content view is in place when listeners look
        // up views.
        onViewChangedNotifier_.notifyViewChanged( this );
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged( HasViews hasViews ) {
        // Calls the no-argument overload; the hasViews argument is not used.
        onViewChanged();
    }

    public static class FragmentBuilder_ extends FragmentBuilder< FragmentBuilder_, DummyFragment > {

        @Override
        public DummyFragment build() {
            // The builder creates DummyFragment_ rather than plain DummyFragment, so the view
            // handling above applies; args is the bundle gathered by FragmentBuilder.
            DummyFragment_ fragment_ = new DummyFragment_();
            fragment_.setArguments( args );
            return fragment_;
        }
    }

}
