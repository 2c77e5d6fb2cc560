/*
 * Subclass that gives SettingsFragment its views and click handling. It inflates the settings
 * layout when the base returns no view, then binds mMapProviderWidget and the bank requisites
 * action by id. A click on the widget opens the provider popup anchored to that widget, and a
 * click on the action opens the bank requisites screen. During onCreate its own notifier is
 * installed so init_ registers this fragment. onViewCreated fires the notifier, which triggers the
 * binding. builder() creates this subclass with the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.material.CaptionDescriptionView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class SettingsFragment_ extends SettingsFragment
    implements HasViews, OnViewChangedListener
{
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Restored after super.onCreate so the registration in init_ stays with this fragment's
        // notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Null whenever no view exists, which lets onViewChanged skip listeners for missing views.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the base class supplied no view.
            contentView_ = inflater.inflate(R.layout.screen_common_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // The widget reference is dropped with the view; onInitInterface sets it up again for the
        // next view.
        mMapProviderWidget = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up before the base onViewChanged hook runs, so SettingsFragment code can use the
        // widget during view setup.
        mMapProviderWidget = (CaptionDescriptionView) hasViews.internalFindViewById(R.id.widget_map_provider);
        View view_ = hasViews.internalFindViewById(R.id.action_show_bank_requisites);
        // A listener is attached only if the layout contains the view, so a missing id leaves it
        // without click handling.
        if (mMapProviderWidget!= null) {
            mMapProviderWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked widget becomes the popup's anchor.
                    onClickShowMapProviderSelector(view);
                }
            });
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickShowBankRequisites();
                }
            });
        }
        // Runs the base class hook after the fields and listeners are in place.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {

        @Override
        public SettingsFragment build() {
            // The builder's arguments become this fragment's arguments.
            SettingsFragment_ fragment = new SettingsFragment_();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
