/*
 * Shows one card as the current choice and, once a card list is given, opens a list dialog on tap
 * so another card can be picked. setItems builds a CardInfoModelAdapter whose selection callback
 * calls setItem. setItem closes the open dialog, replaces the shown card view and then tells the
 * outside listener. The caption and card container come from the layout bound by
 * CardSelectorView_, so instances should be made through newView before setItem or setItems is
 * used. Touches are kept from the inner card view, so the whole widget acts as one click target.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionDescriptionViewWithDividers;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CardPaymentToolView;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.util.ViewUtils;

import java.util.List;

public class CardSelectorView extends CaptionDescriptionViewWithDividers
{
    private CardInfoModelAdapter mCardAdapter;

    private CardInfoModelAdapter.IOnCardSelectedListener mCardSelectedListener;

    /**
     * Assigned when the layout is bound; setItem keeps exactly one card view in it.
     */
    protected ViewGroup mCardViewContainer;

    private CardPaymentToolView mCardToolView;

    private DialogFragmentManager mDialogManager;

    public static CardSelectorView newView(Context context)
    {
        return CardSelectorView_.build(context);
    }

    public CardSelectorView(Context context)
    {
        super(context);
        configure();
    }

    public CardSelectorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        configure();
    }

    public CardSelectorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        configure();
    }

    private void configure()
    {
        setOrientation(VERTICAL);
    }

    public void setItem(CardInfoModel card)
    {
        // Null until a dialog has been shown. After a pick from the dialog, this closes it before
        // the shown card is rebuilt.
        if (mDialogManager != null)
        {
            mDialogManager.dismissActiveDialog();
        }

        mCardViewContainer.removeAllViews();
        mCardToolView = CardPaymentToolView.newView(getContext());

        CardInfoModelAdapter.fillView(mCardToolView, card);

        // The shown card is display-only; choosing happens in the dialog, not by checking this
        // view.
        mCardToolView.setChecked(false);
        mCardToolView.setCheckable(false);

        mCardViewContainer.addView(mCardToolView);
        // Re-applies the current enabled state so the freshly built card view gets the arrow state
        // decided in setEnabled.
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // The arrow, which hints that a tap opens the list, is shown only after setItems has
        // created an adapter. A view that only ever gets setItem never shows it.
        if (mCardToolView != null && mCardAdapter != null)
        {
            mCardToolView.showArrow(enabled);
        }
    }

    public void setItems(final List<CardInfoModel> cards, final int position)
    {
        mCardAdapter = new CardInfoModelAdapter(cards, getContext(), position, new CardInfoModelAdapter.IOnCardSelectedListener()
        {
            @Override
            public void onCardSelected(CardInfoModel card)
            {
                setItem(card);
                if (mCardSelectedListener != null)
                {
                    mCardSelectedListener.onCardSelected(card);
                }
            }
        });

        // An out-of-range position shows no card, though the adapter still keeps it as its
        // selected position. For example, three cards with position 3 leave the container as it
        // was.
        if (position >= 0 && position < cards.size())
        {
            setItem(cards.get(position));
        }

        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialog();
            }
        });
    }

    public void setCardSelectedListener(CardInfoModelAdapter.IOnCardSelectedListener listener)
    {
        mCardSelectedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true sends every touch to this view's own handling. The inner card view never
        // gets taps, and the click listener set in setItems fires instead.
        return true;
    }

    private void showDialog()
    {
        Activity activity = ViewUtils.contextToActivity(getContext());
        // If no FragmentActivity lies behind the context, the tap does nothing.
        if ((activity != null) && (activity instanceof FragmentActivity))
        {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            ListDialogFragment.SimpleListDialogBuilder dialogBuilder = ListDialogFragment.createBuilder(
                    fragmentActivity,
                    fragmentActivity.getSupportFragmentManager());

            dialogBuilder.setCustomAdapter(mCardAdapter);
            dialogBuilder.setTitle(getDialogTitle());
            dialogBuilder.setCancelButtonText(R.string.mdg__button_cancel);

            mDialogManager = new DialogFragmentManager(fragmentActivity);
            mDialogManager.showCustomDialog(dialogBuilder.create());
        }
    }

    private String getDialogTitle()
    {
        CharSequence caption = this.mCaptionView.getText();
        // The caption, capitalized and followed by an ellipsis, becomes the dialog title; a null
        // caption is treated as empty text.
        return CommonUtils.capitalize(caption == null ? "" : caption.toString()) + "...";
    }
}
