/*
 * Subclass of ChangeContractNameFragment that binds its views and event handlers through
 * AndroidAnnotations' notifier. onCreate registers the fragment for view-change callbacks, and
 * onCreateView keeps or inflates the content view. onViewCreated fires the notifier, whose
 * callback looks up the three view fields, attaches click listeners to the default-name and
 * confirm buttons and a text watcher to the name field, then calls the no-argument onViewChanged
 * hook. onDestroyView clears every view reference, and the nested builder creates instances with
 * their arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * {@link ChangeContractNameFragment} for <code>com.jaldaro.mobilebank.ui.fragment.screen.account.info</code>
 */
@SuppressWarnings({
    "all",
    "UnusedReturnValue",
    "WeakerAccess",
})
public final class ChangeContractNameFragment_
    extends ChangeContractNameFragment
    implements HasViews, OnViewChangedListener
{


    // Root view returned by onCreateView and searched by internalFindViewById.
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current means init_'s registration targets it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null outside the span between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the screen layout only when the base class creates no view.
            contentView_ = inflater.inflate(R.layout.screen_change_contract_name, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields after the view is destroyed stops this instance from keeping
        // the old widgets alive.
        mContractNameLayout = null;
        mContractName = null;
        mConfirmButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the view-bound fields are still null while the base
        // implementation runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mContractNameLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_contract_name));
        mContractName = ((EditText) hasViews.internalFindViewById(R.id.text_contract_name));
        mConfirmButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_confirm));
        {
            // Each binding is skipped when its view is absent from the layout.
            View view = hasViews.internalFindViewById(R.id.button_display_name_default);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeContractNameFragment_.this.onDefaultNameClick();
                    }

                }
                );
            }
        }
        {
            // click handler for onConfirmClick, bound to the injected confirm button
            View view = ((View) mConfirmButton);
            // Reuses the confirm button already bound above instead of looking it up a second
            // time.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangeContractNameFragment_.this.onConfirmClick();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.text_contract_name));
            if (view!= null) {
                // Only onTextChanged forwards anything, passing the full current text. Once this
                // watcher is attached, onTextChangeLogin re-runs on every edit, including the
                // setText calls in onInitInterface and onDefaultNameClick.
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
                        ChangeContractNameFragment_.this.onTextChangeLogin(text);
                    }

                }
                );
            }
        }
        // Called last, after all fields and listeners are in place.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeContractNameFragment>
    {


        @Override
        public ChangeContractNameFragment build() {
            ChangeContractNameFragment_ fragment_ = new ChangeContractNameFragment_();
            // args is the bundle gathered by the FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
