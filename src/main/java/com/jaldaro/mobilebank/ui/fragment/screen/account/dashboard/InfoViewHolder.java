/*
 * Clickable list row whose item view is both a View and an IBaseInfoView; the content model and
 * the hide and transfer listeners are all forwarded to that view.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.view.View;

import com.jaldaro.mobilebank.ui.viewmodels.dashboard.BaseContractInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.dashboard.base.IBaseInfoView;
import com.jaldaro.mobilebank.util.common.ClickableViewHolder;

/**
 * ViewHolder to bind  {@link BaseContractInfoModel}
 *
 * @param <T> type of {@link BaseContractInfoModel} who can be bind by ViewHolder
 */
public class InfoViewHolder<T extends BaseContractInfoModel>
        extends ClickableViewHolder {

    private IBaseInfoView<T> mContentView;

    /**
     * The intersection bound lets one object reach the superclass as a View and be stored as the
     * info view, so the two can never differ.
     */
    public <V extends View & IBaseInfoView<T>> InfoViewHolder(V itemView) {
        super(itemView);

        mContentView = itemView;
    }

    public void bind(T infoModel) {
        mContentView.setContent(infoModel);
    }

    public void setOnHideClickListener(IBaseInfoView.IOnHideClickListener listener) {
        mContentView.setOnHideClickListener(listener);
    }

    public void setOnTransferClickListener(IBaseInfoView.IOnTransferClickListener listener) {
        mContentView.setOnTransferClickListener(listener);
    }
}
