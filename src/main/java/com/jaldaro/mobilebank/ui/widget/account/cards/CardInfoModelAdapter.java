/*
 * Supplies card rows for a list, drawing each CardInfoModel into a CardPaymentToolView and showing
 * the row at the selected position as checked. The constructor copies the given cards and the
 * starting selection. getView binds a row and gives it a listener built with that row's position.
 * When the row is checked, the listener records the new selection and hands the card to the
 * IOnCardSelectedListener. fillView is static, so other views can draw a card the same way without
 * an adapter.
 */
package com.jaldaro.mobilebank.ui.widget.account.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CardInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.BasePaymentToolView;
import com.jaldaro.mobilebank.ui.widget.account.operations.paymentoptions.CardPaymentToolView;

import java.util.ArrayList;
import java.util.List;

public class CardInfoModelAdapter extends BaseAdapter
{
    private static final String TAG = CardInfoModelAdapter.class.getSimpleName();

    public interface IOnCardSelectedListener
    {
        void onCardSelected(CardInfoModel card);
    }

    private Context mContext;
    private IOnCardSelectedListener mListener;
    private List<CardInfoModel> mItems = new ArrayList<CardInfoModel>();
    /**
     * getView compares each row against this index to decide which row is shown checked. It is not
     * range-checked, so a value outside the list leaves no row checked.
     */
    private int mSelectedPosition;

    public CardInfoModelAdapter(List<CardInfoModel> cards, Context context, int position, IOnCardSelectedListener listener)
    {
        mContext = context;
        mListener = listener;
        setItems(cards, position);
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        CardPaymentToolView cardView;
        if (view == null)
        {
            cardView = CardPaymentToolView.newView(mContext);
            view = cardView;
        }
        else
        {
            // A recycled view is cast without a check, so the adapter assumes every convertView it
            // gets came from its own getView.
            cardView = (CardPaymentToolView) view;
        }
        // recycled views must report the position they currently show
        cardView.setCheckedListener(new ViewCheckedListener(position));
        // Runs on every bind, so a recycled row shows the values of the card now at this position.
        fillView(cardView, mItems.get(position));
        cardView.setChecked(position == mSelectedPosition);
        return view;
    }

    private void setItems(List<CardInfoModel> cards, int position)
    {
        mSelectedPosition = position;
        // Copying means later changes to the caller's list do not reach the adapter.
        mItems = new ArrayList<CardInfoModel>(cards);
    }

    /**
     * Both arguments are dereferenced, so neither may be null.
     */
    public static void fillView(CardPaymentToolView view, CardInfoModel card)
    {
        view.setCaption(card.getDisplayName());
        view.setAmount(card.getTotalBalance());
        view.setPaymentSystem(card.getPaymentSystem());
        view.setCardDetails(card.getExpirationDate(), card.getNumber());
    }

    private class ViewCheckedListener implements BasePaymentToolView.IOnCheckedListener
    {
        private final int mPosition;

        private ViewCheckedListener(int position)
        {
            mPosition = position;
        }

        @Override
        public void onChecked(BasePaymentToolView view, boolean checked)
        {
            // The listener is called without a null check, so the adapter must be built with a
            // non-null listener. The checked flag is not consulted, so any onChecked call counts
            // as a selection.
            mSelectedPosition = mPosition;
            CardInfoModel card = mItems.get(mPosition);
            mListener.onCardSelected(card);
        }
    }
}
