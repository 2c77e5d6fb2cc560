/*
 * Makes a search view's text field show its suggestion dropdown right away, even with no text
 * typed. Gaining focus runs filtering on the current text, and any text length counts as enough to
 * filter. The dropdown keeps its existing width, and its height is reset after each filter pass.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

public class InstantAutoComplete extends SearchView.SearchAutoComplete {

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // we need to launch the auto-complete dropdown on empty input
        if (focused) {
            // Filtering normally starts on a text change, so this call starts it on focus instead;
            // keycode 0 is passed because no key was pressed.
            performFiltering(getText(), 0);
        }
    }

    /**
     * Width requests are ignored, so the dropdown keeps whatever width it already has.
     */
    @Override
    public void setDropDownWidth(int width) {
        // do nothing
    }

    @Override
    public void onFilterComplete(final int count) {
        super.onFilterComplete(count);

        // Before Honeycomb a single result uses MATCH_PARENT
        if (count == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setDropDownHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // for every other SDK versions use WRAP_CONTENT
        else {
            setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returning true lets even empty text start filtering, which the focus call above depends on.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

}
