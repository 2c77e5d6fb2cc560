/*
 * Binds a card what-if screen fragment to its layout. onCreate makes this instance's notifier
 * current so init_ registers the fragment as its view-change listener, and onCreateView keeps the
 * superclass view or inflates the fixed layout. onViewCreated then fires the notifier, so
 * onViewChanged assigns the header, name, edit-button, progress and state fields and wires the
 * edit click. onDestroyView clears those fields again, and the static builder returns configured
 * instances with their arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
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

public final class CardCardWhatIfFragment_ extends CardCardWhatIfFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier has to be current while init_ runs, or the registration would go to
        // whatever notifier was installed before; restoring the previous one afterwards leaves the
        // shared static slot as it was.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up a view in this fragment's content view; returns null when there is no content view.
     */
    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // The cast is unchecked, so asking for the wrong T only fails with a ClassCastException
        // where the caller assigns the result.
        return (contentView_ == null)? null : ((T) contentView_.findViewById(viewId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // Null means the superclass built no view, so the fixed layout is used; attachToRoot is
        // false because the fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_card_what_if, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be collected while the fragment
        // instance survives; onViewChanged assigns them again once a new view exists.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the superclass call, so the superclass onViewCreated still sees the
        // fields from before this binding.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, since
        // internalFindViewById returns null rather than throwing.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        // The listener is attached only when the layout has an edit button, and each click is
        // forwarded to onEditButtonClick.
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardCardWhatIfFragment_ .this.onEditButtonClick();
                }

            });
        }
        // The no-argument hook is called last, once every field above has been assigned.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 reaches onEditResult; any other code gets just the superclass
        // handling.
        switch (requestCode) {
            case 1337:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CardCardWhatIfFragment>
    {


        @Override
        public CardCardWhatIfFragment build() {
            // The subclass instance is returned so the lifecycle overrides above take effect,
            // carrying whatever args the builder collected.
            CardCardWhatIfFragment_ fragment_ = new CardCardWhatIfFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
