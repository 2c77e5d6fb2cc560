/*
 * Subclass of PersonalCabinetDrawerMenuFragment that inflates the drawer menu layout, looks up its
 * widgets and attaches click handlers that forward to the parent's onClick methods. onCreate
 * installs this fragment's own OnViewChangedNotifier so that init_ registers the fragment as a
 * listener on it. onViewCreated then fires that notifier, which calls onViewChanged with this
 * fragment as the view source. internalFindViewById searches only the view stored by onCreateView,
 * so lookups return null before that view exists and after onDestroyView clears it.
 * FragmentBuilder_ creates instances with the builder's arguments attached.
 */
package com.jaldaro.mobilebank.ui.fragment.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.menu.DrawerHeaderItemView;
import com.jaldaro.mobilebank.ui.widget.menu.TemplatesContainer;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class PersonalCabinetDrawerMenuFragment_ extends PersonalCabinetDrawerMenuFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap wraps init_ because registerOnViewChangedListener is static and
        // registers on whichever notifier is current. Restoring the previous notifier afterwards
        // leaves this registration tied to this fragment's own notifier.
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
        // A view returned by the parent takes precedence; the drawer menu layout is inflated only
        // when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.drawer_personal_cabinet_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the stored view and widget references once the view is destroyed stops the
        // fragment from holding the old hierarchy, and makes internalFindViewById return null
        // until a new view is created.
        contentView_ = null;
        mTemplatesWidget = null;
        mUserWidget = null;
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
        // Any lookup may return null when the layout lacks that id, so each listener below is
        // attached only after a null check.
        mTemplatesWidget = (TemplatesContainer) hasViews.internalFindViewById(R.id.widget_templates_container);
        mUserWidget = (DrawerHeaderItemView) hasViews.internalFindViewById(R.id.widget_user);
        View view_contacts = hasViews.internalFindViewById(R.id.widget_contacts);
        View view_about_bank = hasViews.internalFindViewById(R.id.widget_about_bank);
        View view_exit = hasViews.internalFindViewById(R.id.widget_logout);
        if (view_contacts != null) {
            view_contacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalCabinetDrawerMenuFragment_.this.onClickContacts(view);
                }
            });
        }
        if (view_about_bank != null) {
            view_about_bank.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalCabinetDrawerMenuFragment_.this.onClickAboutBank(view);
                }
            });
        }
        if (view_exit != null) {
            view_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalCabinetDrawerMenuFragment_.this.onClickExit(view);
                }
            });
        }
        if (mUserWidget != null) {
            mUserWidget.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PersonalCabinetDrawerMenuFragment_.this.onClickUser(view);
                }
            });
        }
        // Both hooks run after the widget fields and click handlers are set, so overrides can use
        // mTemplatesWidget and mUserWidget; onInitInterface does nothing unless overridden.
        onViewChanged();
        onInitInterface();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PersonalCabinetDrawerMenuFragment> {


        @Override
        public PersonalCabinetDrawerMenuFragment build() {
            // The builder's accumulated args bundle becomes the fragment's arguments, so all
            // arguments must be set before build is called.
            PersonalCabinetDrawerMenuFragment_ fragment_ = new PersonalCabinetDrawerMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
