package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.MenuItemModel;

/**
 * Field for choosing an item of the payment menu. A tap asks for the menu screen; the item chosen
 * there is shown here. It is valid when not required or when an item is shown.
 */
public class MenuSelectorView extends MetadataItemView {

    public interface ISelectMenuItemClickListener {
        void onClick();
    }

    public interface IMenuItemSelectedListener {
        void onMenuItemSelected(MenuItemModel model);
    }

    protected TextView mMenuView;

    private MenuItemModel mSelectedModel;

    private ISelectMenuItemClickListener mSelectMenuItemListener;

    private IMenuItemSelectedListener mMenuItemSelectedListener;


    //region Static methods

    public static MenuSelectorView newView(Context context) {
        return MenuSelectorView_.build(context);
    }

    //endregion


    //region Constructors

    public MenuSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuSelectorView(Context context) {
        super(context);
    }

    //endregion


    @Override
    protected void onInit() {
        super.onInit();
        showSelectedModel();
    }

    @Override
    protected void onRequiredStateChanged() {
        setValueIsValid(!isRequired() || mSelectedModel != null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mMenuView.setEnabled(enabled);
    }

    public void setSelectMenuItemListener(ISelectMenuItemClickListener listener) {
        mSelectMenuItemListener = listener;
    }

    public void setMenuItemSelectedListener(IMenuItemSelectedListener listener) {
        mMenuItemSelectedListener = listener;
    }

    public void showMenuItemModel(MenuItemModel model) {
        mSelectedModel = model;
        showSelectedModel();
        // Validity is recomputed after every change of selection, including clearing it.
        onRequiredStateChanged();

        // The listener is told only about non-null selections, as PoiSelectorView does.
        if (mMenuItemSelectedListener != null && model != null) {
            mMenuItemSelectedListener.onMenuItemSelected(model);
        }
    }

    protected void onMenuItemClick() {
        if (isEnabled() && mSelectMenuItemListener != null) {
            mSelectMenuItemListener.onClick();
        }
    }

    private void showSelectedModel() {
        if (mMenuView == null) {
            return;
        }
        mMenuView.setText((mSelectedModel == null) ? null : mSelectedModel.getDisplayName());
    }
}
