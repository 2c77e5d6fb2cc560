/*
 * Binds CommonDrawerMenuFragment to its views through the AndroidAnnotations
 * OnViewChangedNotifier. Registration happens in onCreate, the root view is kept from
 * onCreateView, and the notification is sent from onViewCreated. On notification, the
 * widget_contacts and widget_about_bank views get click handlers that call onClickContacts and
 * onClickAboutBank, and then onViewChanged and onInitInterface run. The nested builder produces
 * instances that carry the builder's arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class CommonDrawerMenuFragment_ extends CommonDrawerMenuFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes listener registration to this instance, and the previous
        // notifier is restored once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime, so lookups made before onCreateView or after
        // onDestroyView find nothing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The drawer_common_menu layout is used only when the parent class returns no view.
            contentView_ = inflater.inflate(R.layout.drawer_common_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root so that the destroyed view is not kept alive.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so the lookups in onViewChanged can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_widget_contacts = hasViews.internalFindViewById(R.id.widget_contacts);
        View view_widget_about_bank = hasViews.internalFindViewById(R.id.widget_about_bank);
        // A layout lacking either widget simply gets no handler for it instead of failing.
        if (view_widget_contacts != null) {
            view_widget_contacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommonDrawerMenuFragment_.this.onClickContacts(view);
                }
            });
        }
        if (view_widget_about_bank != null) {
            view_widget_about_bank.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommonDrawerMenuFragment_.this.onClickAboutBank(view);
                }
            });
        }
        // Runs after the click handlers are attached, so interface setup sees a fully wired view.
        onViewChanged();
        onInitInterface();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CommonDrawerMenuFragment> {

        @Override
        public CommonDrawerMenuFragment build() {
            CommonDrawerMenuFragment_ fragment_ = new CommonDrawerMenuFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
