/*
 * Concrete error-screen subclass that inflates the error layout, binds the title and description
 * TextViews and wires the close button. It follows the same sequence as the email screen's
 * subclass: a temporary OnViewChangedNotifier swap in onCreate to register, then onViewCreated
 * triggers onViewChanged to bind the views.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.pension_statement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AmpisStatementErrorFragment_ extends AmpisStatementErrorFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes registration in init_ to this fragment's own notifier and restores the
        // previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null once contentView_ is cleared in onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The error layout is inflated only if the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_ampis_statement_error, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and both TextViews so they are looked up again for the next view.
        contentView_ = null;
        mErrorTitleText = null;
        mErrorDescriptionText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AmpisStatementErrorFragment_.FragmentBuilder_ builder() {
        return new AmpisStatementErrorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the inflated layout, the matching field stays null.
        mErrorTitleText = ((TextView) hasViews.internalFindViewById(R.id.label_statement_error_title));
        mErrorDescriptionText = ((TextView) hasViews.internalFindViewById(R.id.label_statement_error_text));
        {
            View view = hasViews.internalFindViewById(R.id.button_statement_error_close);
            // A missing close button simply gets no listener; back and home still close the
            // screen.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AmpisStatementErrorFragment_.this.onStatementErrorCloseClick();
                    }
                });
            }
        }
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AmpisStatementErrorFragment_.FragmentBuilder_, AmpisStatementErrorFragment>
    {


        @Override
        public AmpisStatementErrorFragment build() {
            // Arguments set on the builder, such as those from newExtras, become this fragment's
            // arguments.
            AmpisStatementErrorFragment_ fragment_ = new AmpisStatementErrorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
