/*
 * Horizontal, top-aligned container whose children come from the layout that
 * TemplatesListHeaderFooterView_ inflates into it; newView returns that subclass.
 */
package com.jaldaro.mobilebank.ui.widget.account.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

public class TemplatesListHeaderFooterView extends LinearLayout {

    // region Construction

    public static TemplatesListHeaderFooterView newView(Context context) {
        return TemplatesListHeaderFooterView_.build(context);
    }

    public TemplatesListHeaderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    public TemplatesListHeaderFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public TemplatesListHeaderFooterView(Context context) {
        super(context);
        configure(context);
    }

    private void configure(Context context) {
        // Every constructor applies these settings, so children line up left to right and align to
        // the top whether the view is built in code or from XML.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP);
    }

    // endregion

}
