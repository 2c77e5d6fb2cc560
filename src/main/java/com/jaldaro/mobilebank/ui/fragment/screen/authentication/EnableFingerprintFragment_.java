/*
 * Binds the fingerprint screen to its layout. onCreateView inflates screen_at__enable_fingerprint
 * when the superclass supplies no view, and the root is kept for id lookups until onDestroyView.
 * During onCreate the instance's own notifier is swapped in so that its listener registration
 * lands there. onViewCreated then fires that notifier, which wires the do-not-use button to
 * onSkipClick, and builder() yields instances with their arguments attached.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnableFingerprintFragment_
    extends EnableFingerprintFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket both init_ and super.onCreate; the previous notifier is restored
        // afterward so that registrations made elsewhere do not land in this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EnableFingerprintFragment_.FragmentBuilder_ builder() {
        return new EnableFingerprintFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups in that window
        // find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__enable_fingerprint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_button_do_not_use_fingerprint = hasViews.internalFindViewById(R.id.button_do_not_use_fingerprint);
        // A layout without this id leaves the button unwired instead of failing.
        if (view_button_do_not_use_fingerprint!= null) {
            view_button_do_not_use_fingerprint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnableFingerprintFragment_.this.onSkipClick();
                }

            }
            );
        }
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnableFingerprintFragment_.FragmentBuilder_, EnableFingerprintFragment>
    {


        @Override
        public EnableFingerprintFragment build() {
            EnableFingerprintFragment_ fragment_ = new EnableFingerprintFragment_();
            // Builds the binding subclass, so fragments made through the builder get the layout
            // and click wiring.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
