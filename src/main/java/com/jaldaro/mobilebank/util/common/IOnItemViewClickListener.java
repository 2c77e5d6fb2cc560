package com.jaldaro.mobilebank.util.common;

import android.view.View;

/**
 * Интерфейс описывающий слушателей нажатий на view
 */
public interface IOnItemViewClickListener
{
    /**
     * Событие о нажатии на view
     *
     * @param view View на которое было произведено нажатие
     * @param position Позиция view в адаптере
     */
    void onItemViewClick(View view, int position);
}
