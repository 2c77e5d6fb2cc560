/*
 * Binds the receipt screen's WebView, send button, presenter and options menu into
 * EventReceiptFragment, using the same lifecycle order as the other annotated fragments: the
 * notifier swap and init_ in onCreate, inflation in onCreateView, binding in onViewChanged after
 * onViewCreated. The menu's share item and the send button route to onClickShareReceipt and
 * onClickSendReceipt.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.EventReceiptPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventReceiptFragment_ extends EventReceiptFragment
    implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this instance's notifier is current so that the listener
        // registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_event_receipt is inflated only when the superclass supplies no view of its
            // own.
            contentView_ = inflater.inflate(R.layout.fragment_event_receipt, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the view references are cleared; the cached bitmap in mWebViewContent is kept
        // across view recreation.
        mWebView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = EventReceiptPresenter_.getInstance_(getActivity());
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected are never
        // called for this fragment.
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
        // mWebView is bound before the superclass's onViewChanged runs; the send button is only
        // wired if it is present in the layout.
        mWebView = (WebView) hasViews.internalFindViewById(R.id.webview_receipt);
        View view_button_send = hasViews.internalFindViewById(R.id.button_send);
        if (view_button_send != null) {
            view_button_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventReceiptFragment_.this.onClickSendReceipt();
                }
            });
        }
        onViewChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The receipt menu is inflated before super, so any items the superclass adds come after
        // these.
        menuInflater.inflate(R.menu.menu_receipt, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is consumed here by returning true; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.menu_item_share_receipt) {
            onClickShareReceipt();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EventReceiptFragment> {

        @Override
        public EventReceiptFragment build() {
            EventReceiptFragment_ fragment_ = new EventReceiptFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
