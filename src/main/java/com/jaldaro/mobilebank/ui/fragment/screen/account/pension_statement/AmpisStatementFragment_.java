/*
 * Extends AmpisStatementFragment and plugs its presenters, layout and button clicks into the
 * fragment lifecycle. onCreate makes this instance's notifier current, so init_ can register the
 * fragment as a view-change listener and fetch the send and download presenters. onCreateView
 * inflates screen_ampis_statement only when the superclass returns no view. onViewCreated then
 * fires the notifier, which calls onViewChanged to bind the download and send buttons.
 * onActivityResult routes one request code to onEmailingResult, and FragmentBuilder_ creates
 * instances with arguments attached.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementDownloadPresenter_;
import com.jaldaro.mobilebank.mvp.presenter.dashboard.AmpisStatementSendPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmpisStatementFragment_ extends AmpisStatementFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; listeners registered while it is current are collected here
     * and told when the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes registerOnViewChangedListener in init_ target
        // it. The previous notifier is restored after super.onCreate, so other components keep
        // theirs. init_ runs first so the presenters are already set when the superclass onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times find
        // nothing.
        return (contentView_ == null) ? null
                : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority; the fallback layout is inflated with
        // attachToRoot false because the fragment's container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_ampis_statement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes internalFindViewById return null until the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both presenters are obtained through the hosting activity, so this needs the fragment to
        // be attached.
        mSendPresenter = AmpisStatementSendPresenter_.getInstance_(getActivity());
        mDownloadPresenter = AmpisStatementDownloadPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, then dispatches to onViewChanged with this fragment as
        // the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AmpisStatementFragment_.FragmentBuilder_ builder() {
        return new AmpisStatementFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each button is optional; a missing id yields null and that click listener is simply not
        // set.
        View downloadButton_ = hasViews.internalFindViewById(R.id.button_statement_download);
        View sendButton_ = hasViews.internalFindViewById(R.id.button_statement_send);
        if (downloadButton_ != null) {
            downloadButton_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStatementDownloadClick();
                }
            });
        }
        if (sendButton_ != null) {
            sendButton_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStatementEmailClick();
                }
            });
        }
        // The superclass hook runs only after both click listeners are in place.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass sees every result first; only request code 1337 is acted on here, and
        // other codes fall through the empty default.
        switch (requestCode) {
            case 1337:
                onEmailingResult(resultCode);
                break;
            default:
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AmpisStatementFragment_.FragmentBuilder_, AmpisStatementFragment> {

        @Override
        public AmpisStatementFragment build() {
            // Arguments collected by the builder are set before the fragment is returned typed as
            // the base class.
            AmpisStatementFragment_ fragment_ = new AmpisStatementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
