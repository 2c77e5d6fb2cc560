/*
 * Binds the card-info how-to screen's views into the parent class's fields, and routes its edit
 * click and activity results to the parent's handlers. onCreate makes this fragment's notifier
 * current while init_ registers the fragment as a listener. onCreateView keeps the parent's view
 * or inflates a fixed layout. onViewCreated then fires the notifier, so onViewChanged looks up
 * each view by id, hooks the edit button and calls the parent's onViewChanged. onDestroyView
 * clears every bound field, and builder() creates this subclass with its arguments attached.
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

@Deprecated
public final class CardInfoHowToFragment_
        extends CardInfoHowToFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; only listeners registered while it is current are called
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, null before onCreateView and after onDestroyView; internalFindViewById returns
     * null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters because init_ registers with whichever notifier is current: ours is
        // swapped in first and the previous one restored afterwards, so registrations from other
        // fragments are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller assigns it, not here.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the layout is inflated only when the parent returns null,
        // with attachToRoot false so the container is not modified here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_info_how_to, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references stops destroyed views from being kept; onViewChanged fills them
        // again after the next onCreateView.
        contentView_ = null;
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mInstructionsView = null;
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
        // An id missing from the layout leaves its field null; only the edit button is
        // null-checked before use.
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = (TextView) hasViews.internalFindViewById(R.id.label_user_defined_name);
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = (TextView) hasViews.internalFindViewById(R.id.label_contract_state);
        mInstructionsView = (TextView) hasViews.internalFindViewById(R.id.label_instructions);
        if (mEditButton != null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CardInfoHowToFragment_.this.onEditButtonClick();
                }
            });
        }
        // The parent hook runs last, so it sees every field already bound.
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1337 is routed, to onEditResult; every other code reaches super
            // and is otherwise ignored.
            case 1337:
                onEditResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CardInfoHowToFragment> {

        @Override
        public CardInfoHowToFragment build() {
            // The builder always creates this subclass so view binding happens, and attaches the
            // collected args before returning it.
            CardInfoHowToFragment_ fragment_ = new CardInfoHowToFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
