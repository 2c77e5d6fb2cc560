/*
 * Shows a collapsible block whose content can hold a captioned list of text items and any number
 * of pressable actions at the bottom. The list is filled from string resource ids or from ready
 * strings and hidden when no items are given. Actions are inflated one at a time into the bottom
 * container and can be cleared. The container and list are bound by the subclass returned from
 * newView, so these methods are usable only after that binding.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

public class CollapsibleMultiActionView extends BaseCollapsibleActionView {

    protected ViewGroup mBottomContainer;
    protected CaptionListView mListView;

    public static CollapsibleMultiActionView newView(Context context) {
        return CollapsibleMultiActionView_.build(context);
    }

    public CollapsibleMultiActionView(Context context) {
        super(context);
    }

    public CollapsibleMultiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleMultiActionView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Resolves each resource id to its string in order, then delegates. For example,
     * setListItems(captionId, idA, idB) passes the caption text and a two-item list. With no item
     * ids the caption id is never resolved and the list is hidden.
     */
    public void setListItems(int items_caption_id, int... item_res_ids) {

        if (item_res_ids.length > 0) {
            List<String> itemDescriptions = new ArrayList<String>(item_res_ids.length);
            for (int res_id : item_res_ids) {
                itemDescriptions.add(getResources().getString(res_id));
            }

            CharSequence items_caption = getResources().getString(items_caption_id);

            setListItems(items_caption, itemDescriptions);

        } else {
            mListView.setVisibility(View.GONE);
        }

    }

    // Скрываем или отображаем поле в зависимости от того, передали данные или нет
    public void setListItems(CharSequence items_caption, List<String> captions) {
        // An empty list hides the whole list view, caption included; otherwise the items get the
        // text_caption dimension converted to pixels.
        if (!captions.isEmpty()) {
            mListView.setCaption(items_caption);
            mListView.setItems(captions, getResources().getDimensionPixelSize(R.dimen.text_caption));
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    public void clearBottomActions() {
        // Removes every action added through addBottomAction, along with any other child of the
        // container.
        mBottomContainer.removeAllViews();
    }

    public void addBottomAction(int action_text_id, OnClickListener listener) {

        addBottomAction(getResources().getString(action_text_id), listener);

    }

    public void addBottomAction(CharSequence action_text, View.OnClickListener listener) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // attachToRoot is false, so the component gets layout params from the container but is
        // attached only by the explicit addView below.
        View pressableLabel = layoutInflater.inflate(R.layout.__drm__include_action_view_bottom_component,
                mBottomContainer, false);

        // If the layout root is not a TextView the action is still added, but with no text and no
        // click listener.
        if (pressableLabel instanceof TextView) {
            ((TextView) pressableLabel).setText(action_text);
            pressableLabel.setOnClickListener(listener);
        }

        mBottomContainer.addView(pressableLabel);

    }

}
