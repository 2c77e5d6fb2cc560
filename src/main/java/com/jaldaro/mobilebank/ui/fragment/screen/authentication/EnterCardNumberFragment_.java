/*
 * Binds the card-number screen's views and handlers to EnterCardNumberFragment once its view
 * exists, and makes sure response handling runs on the main thread. onCreate installs this
 * fragment's own OnViewChangedNotifier just long enough for init_ to register the fragment as its
 * listener. onCreateView keeps the root view in contentView_ so internalFindViewById can search
 * it. onViewCreated then fires the notifier, and onViewChanged assigns the view fields and
 * attaches the click and text listeners. onDestroyView clears the root and the fields, so lookups
 * return null until a new view is created.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.common.WeakMaskedEditText;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterCardNumberFragment_
    extends EnterCardNumberFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before; init_ registers against
        // whichever notifier is current, so it must run between the swap and the restore on the
        // last line.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView this yields null, which is why every lookup
        // in onViewChanged is null-checked; the unchecked cast means a wrong view type fails with
        // ClassCastException at the caller's assignment.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply its own view; only when it returns null is the card-number layout
        // inflated, with attachToRoot false because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_at__enter_card_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the three field references lets the old view tree be released and
        // stops handlers from touching views of a destroyed layout.
        contentView_ = null;
        mExampleTextView = null;
        mCardNumberText = null;
        mNextButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this) on the listener registered in onCreate, after contentView_ is
        // set, so the lookups find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EnterCardNumberFragment_ .FragmentBuilder_ builder() {
        return new EnterCardNumberFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mExampleTextView = ((TextView) hasViews.internalFindViewById(R.id.label_number_example));
        mCardNumberText = ((WeakMaskedEditText) hasViews.internalFindViewById(R.id.text_card_number));
        mNextButton = ((ProgressButton) hasViews.internalFindViewById(R.id.button_next));
        // The no-card button is not kept in a field; it only gets a click listener.
        View view_button_no_card = hasViews.internalFindViewById(R.id.button_no_card);
        if (mNextButton!= null) {
            mNextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterCardNumberFragment_.this.onClickNext();
                }

            }
            );
        }
        if (view_button_no_card!= null) {
            view_button_no_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterCardNumberFragment_.this.onClickNoCard();
                }

            }
            );
        }
        {
            // The same id as mCardNumberText is looked up again as a plain TextView to attach the
            // watcher; only onTextChanged forwards the new text, and the other two callbacks do
            // nothing.
            TextView view_text_card_number = ((TextView) hasViews.internalFindViewById(R.id.text_card_number));
            if (view_text_card_number!= null) {
                view_text_card_number.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        EnterCardNumberFragment_.this.onCardNumberTextChanged(charSequence);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable charSequence) {
                    }

                }
                );
            }
        }
        // The parent's no-argument onViewChanged runs last, when every field and listener above is
        // already set.
        onViewChanged();
    }

    @Override
    protected void dispatchResponseEntity(final ResponseEntity<AuthenticationModel> entity) {
        // On the main thread the parent handles the entity at once; from any other thread it is
        // posted through UiThreadExecutor with an empty id and zero delay, so either way the
        // parent's handling runs on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.dispatchResponseEntity(entity);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    EnterCardNumberFragment_.super.dispatchResponseEntity(entity);
                }

            }
            , 0);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EnterCardNumberFragment_ .FragmentBuilder_, EnterCardNumberFragment>
    {


        @Override
        public EnterCardNumberFragment build() {
            // Builds the subclass rather than the parent, so the view binding above takes effect,
            // and hands it the arguments the builder collected.
            EnterCardNumberFragment_ fragment_ = new EnterCardNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
