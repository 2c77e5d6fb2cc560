/*
 * Subclass of CardCardHowBlockWorksFragment that binds its views through AndroidAnnotations,
 * following the same lifecycle path as the card fragment subclasses. onCreate registers it on its
 * own notifier, onViewCreated fires that notifier, and onViewChanged looks up eight views and
 * attaches the edit button listener. It also filters activity results by request code and passes
 * only code 1337 on to onEditResult. onDestroyView clears the root and all eight view fields.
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

public final class CardCardHowBlockWorksFragment_
        extends CardCardHowBlockWorksFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) 
    {
        return (contentView_ == null)?((T) null):((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent's onCreateView returns null; it is not attached to the
            // container, because the fragment manager does that.
            contentView_ = inflater.inflate(R.layout.__drm__fragment_cc_card_how_block_works, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Seven of these fields are not declared in CardCardHowBlockWorksFragment and so are
        // inherited; the binding below sets all eight, so all are cleared here with the root.
        mScreenHeader = null;
        mUserDefinedNameContainer = null;
        mUserDefinedNameText = null;
        mEditButton = null;
        mContractLoadingProgress = null;
        mUpdateIndicator = null;
        mContractStateText = null;
        mInstructionsView = null;
    }

    private void init_(Bundle savedInstanceState) 
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() 
    {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) 
    {
        mScreenHeader = hasViews.internalFindViewById(R.id.layout_contract_screen_header);
        mUserDefinedNameContainer = hasViews.internalFindViewById(R.id.layout_product_name_container);
        mUserDefinedNameText = ((TextView) hasViews.internalFindViewById(R.id.label_user_defined_name));
        mEditButton = hasViews.internalFindViewById(R.id.button_edit);
        mContractLoadingProgress = hasViews.internalFindViewById(R.id.progress_contract_loading);
        mUpdateIndicator = hasViews.internalFindViewById(R.id.layout_update_indicator);
        mContractStateText = ((TextView) hasViews.internalFindViewById(R.id.label_contract_state));
        mInstructionsView = ((TextView) hasViews.internalFindViewById(R.id.label_instructions));
        if (mEditButton!= null) {
            mEditButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The edit handler takes no arguments, so the clicked view is not passed on.
                    CardCardHowBlockWorksFragment_.this.onEditButtonClick();
                }
            }
            );
        }
        onViewChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes reach only the super call; this code additionally goes to
        // onEditResult with the result code and data.
        if (requestCode == 1337) {
            onEditResult(resultCode, data);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardCardHowBlockWorksFragment>
    {


        @Override
        public CardCardHowBlockWorksFragment build() {
            // Builds this subclass so the binding and result routing run; args is the bundle from
            // the FragmentBuilder base.
            CardCardHowBlockWorksFragment fragment_ = new CardCardHowBlockWorksFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
