/*
 * Adds Android lifecycle wiring to the user agreement screen. It inflates a fallback layout when
 * the parent supplies no view, binds the contract WebView, installs the menu entry for emailing
 * the contract, and moves response dispatch onto the main thread. View binding depends on call
 * order: onCreate registers this fragment with its own notifier, onViewCreated fires that
 * notifier, and onViewChanged then looks up the view and calls the parent's hook.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAgreementFragment_ extends UserAgreementFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one so the registration in init_
        // lands here, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView has run or after onDestroyView, so any lookup made then
        // finds nothing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The agreement layout is inflated, unattached to the container, only when the parent
        // class built no view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__user_agreement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are cleared once the view is torn down and are set again on the next
        // onViewCreated.
        contentView_ = null;
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setHasOptionsMenu(true);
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
        // Runs only after contentView_ is set, so the parent's onViewChanged hook always sees the
        // WebView already bound.
        mWebView = (WebView) hasViews.internalFindViewById(R.id.webview_contract);
        onViewChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_at__user_agreement, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_send_contract_by_email) {
            onClickSendContractByEmail();
            // Returning true marks the item as consumed, so the parent's handler is not consulted.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> responseEntity) {
        // Calls from a worker thread are posted to the main thread with no delay, while calls
        // already on it run inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(responseEntity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    UserAgreementFragment_.super.dispatchResponseEntity(responseEntity);
                }
            }, 0L);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserAgreementFragment> {

        @Override
        public UserAgreementFragment build() {
            // Builds this subclass rather than the parent type it returns, so the wiring above is
            // active, and the builder's collected arguments become the fragment arguments.
            UserAgreementFragment_ fragment_ = new UserAgreementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
