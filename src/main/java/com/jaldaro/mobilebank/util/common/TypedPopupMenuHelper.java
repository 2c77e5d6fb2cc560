/*
 * Shows a PopupMenu of arbitrary items, labelling each one through transform and passing the
 * clicked item back through callback. At most one menu is held, because showMenu dismisses the
 * previous one first. Each item's list index becomes its menu order and is used to look the item
 * up on click.
 */
package com.jaldaro.mobilebank.util.common;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;

import java.util.List;

public final class TypedPopupMenuHelper
{
    private PopupMenu mCurrentMenu;

    public final <T> void showMenu(View view, List<T> items, Function<T, CharSequence> transform, Consumer<T> callback)
    {
        hideMenu();

        PopupMenu popup = new PopupMenu(view.getContext(), view);

        Menu menu = popup.getMenu();
        // Порядок пункта меню совпадает с индексом элемента в списке
        Stream.of(items).map(transform).indexed().forEach(value -> menu.add(Menu.NONE, Menu.NONE, value.getFirst(), value.getSecond()));
        popup.setOnMenuItemClickListener(item -> {
            // Example: the third item was added with order 2, so items.get(2) returns it.
            T selected = items.get(item.getOrder());
            callback.accept(selected);
            return true;
        });
        popup.show();

        // Kept so the next showMenu or hideMenu can dismiss it.
        mCurrentMenu = popup;
    }

    public final void hideMenu()
    {
        if (mCurrentMenu != null)
        {
            mCurrentMenu.dismiss();
            mCurrentMenu = null;
        }
    }
}
