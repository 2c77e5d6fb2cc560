/*
 * Shows a card's commission terms as a vertical stack of caption views. onInitInterface builds a
 * fixed list of two commission models and hands it to showModels, which appends one view per model
 * to mCommissionListContainer. The widget is chosen by item count: a single line gets a
 * caption-text view, several lines get a caption-list view. getActivityTitle takes the screen
 * title from a string resource.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.base.BaseCardProductFragment;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionListView;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CardInfoCommissionsFragment extends BaseCardProductFragment implements BaseFragment.ActivityTitleProvider
{
    // MARK: - Fields

    protected ViewGroup mCommissionListContainer;

    // MARK: - Lifecycle

    @Override
    protected void onInitInterface(Intent data, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(data, arguments, savedInstanceState);

        // The entries are hard-coded. The first has one line and so becomes a CaptionTextItemView,
        // while the second has two lines and becomes a CaptionListView.
        List<CommissionModel> models = new ArrayList<>();

        CommissionModel commissionModel =
                new CommissionModel("КОМИССИЯ ЗА ОФОРМЛЕНИЕ КАРТЫ", new ArrayList<String>() {{
                    add("590 Р");
                }});
        CommissionModel commissionModel2 =
                new CommissionModel("КОМИССИЯ ЗА ОБСЛУЖИВАНИЕ КАРТЫ (ЕЖЕГОДНО, В КАЖДУЮ 12-Ю РАСЧЕТНУЮ ДАТУ, НАЧИНАЯ С ДАТЫ АКТИВАЦИИ КАРТЫ ПРИ СОВЕРШЕНИИ ЛЮБОЙ ОПЕРАЦИИ)", new ArrayList<String>() {{
                    add("за первый год обслуживания не взимается");
                    add("за второй и последующие года обслуживания 590 Р");
                }});

        models.add(commissionModel);
        models.add(commissionModel2);

        showModels(models);
    }

    // MARK: - ActivityTitleProvider

    @Override
    public String getActivityTitle() {
        return getString(R.string.label_commissions);
    }

    // MARK: - Private Methods

    private void showModels(List<CommissionModel> commissionModels) {
        FragmentActivity context = getActivity();

        // Views are appended in list order, so the first model appears at the top.
        for (CommissionModel model : commissionModels) {
            // A model with no items is skipped entirely, caption included.
            if (model.items.isEmpty()) {
                continue;
            } else if (model.items.size() == 1) {
                CaptionTextItemView view = CaptionTextItemView.newView(context);
                view.setCaption(model.caption);
                view.setText(model.items.get(0));
                // Every view gets a bottom divider, including the last one added.
                view.setShowBottomDivider(true);

                mCommissionListContainer.addView(view);
            } else {
                CaptionListView view = CaptionListView.newView(context);
                view.setCaption(model.caption);
                view.setItems(model.items);
                view.setShowBottomDivider(true);

                mCommissionListContainer.addView(view);
            }
        }
    }

    // MARK: - ViewModel

    private class CommissionModel {

        // MARK: - Constructors

        private CommissionModel(String caption, List<String> items) {
            this.caption = caption;
            this.items = items;
        }

        // MARK: - Fields

        private String caption;
        private List<String> items;

    }
}
