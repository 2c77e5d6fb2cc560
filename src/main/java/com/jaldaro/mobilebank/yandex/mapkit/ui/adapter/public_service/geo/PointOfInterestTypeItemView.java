/*
 * A row of the type filter built in code: a weighted name label with a check-mark image to its
 * right. Both public bind methods resolve a display config and pass it to the private bind. That
 * method sets the plural name, shows or hides the check and sets the row's selected state. A type
 * without its own config falls back to the kUndefined config.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.yandex.mapkit.ui.PoiTypeDisplayConfig;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

/**
 * A row of the point-type filter: the plural name of the type ("ATMs") or "All points", with a
 * check mark while it is selected.
 */
public class PointOfInterestTypeItemView extends LinearLayout {

    // Fields

    private TextView mNameView;
    private ImageView mCheckView;

    // Static methods

    public static PointOfInterestTypeItemView newView(Context context) {
        return new PointOfInterestTypeItemView(context);
    }

    // Constructors

    public PointOfInterestTypeItemView(Context context) {
        super(context);
        init(context);
    }

    public PointOfInterestTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Public methods

    public void bind(PointOfInterestType type, boolean selected) {
        final PoiTypeDisplayConfig config = PoiTypeDisplayConfig.getConfig(type);
        // Unknown types borrow the kUndefined config, so the row still gets bound.
        bind((config != null) ? config : PoiTypeDisplayConfig.getConfig(PointOfInterestType.kUndefined), selected);
    }

    public void bindAsAll(boolean selected) {
        bind(PoiTypeDisplayConfig.getAllSelectedConfig(), selected);
    }

    // Private methods

    private void bind(PoiTypeDisplayConfig config, boolean selected) {
        final int nameId = config.getPluralNameResourceId();
        // A zero id gives empty text instead of a resource lookup with id 0.
        mNameView.setText((nameId != 0) ? getResources().getString(nameId) : "");
        // INVISIBLE keeps the check's width, so the name column does not change size when the
        // selection changes.
        mCheckView.setVisibility(selected ? VISIBLE : INVISIBLE);
        // Setting the view's selected state lets selector backgrounds and child drawables follow
        // the selection.
        setSelected(selected);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        setPadding(padding, padding, padding, padding);

        mNameView = new TextView(context);
        // Zero width with weight 1 lets the name fill the row, pushing the check to the right
        // edge.
        addView(mNameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mCheckView = new ImageView(context);
        mCheckView.setImageResource(R.drawable.ic_check_mark_accept_green);
        addView(mCheckView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
