/*
 * Builds a list row in code: an icon, a weighted column with the title above the address, and a
 * distance label on the right. The constructors create the child views once through init. bind can
 * then be called again and again with new decorators. Each call sets the title and address and
 * either sets or clears the icon and distance. So a reused row keeps no icon, address or distance
 * from the point it showed before. Distances are formatted in the view locale.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.yandex.mapkit.ui.PoiTypeDisplayConfig;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;

import java.util.Locale;

/**
 * One point of interest in a list or a map balloon: the icon of its type, its title (the type's
 * name when it has none), its address and, once the user's location is known, how far it is.
 */
public class PointOfInterestItemView extends LinearLayout {

    // Fields

    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mAddressView;
    private TextView mDistanceView;

    // Static methods

    public static PointOfInterestItemView newView(Context context) {
        return new PointOfInterestItemView(context);
    }

    // Constructors

    public PointOfInterestItemView(Context context) {
        super(context);
        // bind uses the child views that init creates, so every constructor must run it.
        init(context);
    }

    public PointOfInterestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // Public methods

    public void bind(PointOfInterestDecorator decorator) {
        final PointOfInterestModel model = decorator.getModel();
        // Null when the type has no display config; each use below checks for that.
        final PoiTypeDisplayConfig config = PoiTypeDisplayConfig.getConfig(model.getType());

        // A type without a config, or kUndefined with its 0 ids, shows no icon.
        if (config != null && config.getListItemResourceId() != 0) {
            mIconView.setImageResource(config.getListItemResourceId());
            mIconView.setVisibility(VISIBLE);
        } else {
            // The drawable is cleared so a reused row does not keep the last icon. INVISIBLE,
            // unlike GONE, keeps the icon's margin, so the text column stays in line.
            mIconView.setImageDrawable(null);
            mIconView.setVisibility(INVISIBLE);
        }

        CharSequence title = model.getTitle();
        if (TextUtils.isEmpty(title) && config != null && config.getSingularNameResourceId() != 0) {
            // The model's own title wins. The type's singular name is used only when the title is
            // empty and the config has a nonzero id. Otherwise the empty title is shown as it is.
            title = getResources().getString(config.getSingularNameResourceId());
        }
        mTitleView.setText(title);

        mAddressView.setText(model.getAddress());
        // With no address the view is GONE, so the title stands alone in the column.
        mAddressView.setVisibility(TextUtils.isEmpty(model.getAddress()) ? GONE : VISIBLE);

        if (decorator.hasDistance()) {
            // The view locale sets the decimal mark, so 1200 m reads "1,2 km" in a locale that
            // uses a comma.
            mDistanceView.setText(formatDistance(decorator.getDistance(), LocaleUtils.getViewLocale(getContext())));
            mDistanceView.setVisibility(VISIBLE);
        } else {
            mDistanceView.setVisibility(GONE);
        }
    }

    // Package methods

    /**
     * Metres below a kilometre ("350 m"), kilometres with one decimal below ten ("1.2 km"), whole
     * kilometres above.
     */
    static String formatDistance(double meters, Locale locale) {
        // The test is on the unrounded value: 999.6 m rounds to "1000 m" rather than "1.0 km".
        if (meters < 1000) {
            return String.format(locale, "%d m", Math.round(meters));
        }
        final double kilometers = meters / 1000;
        // 1500 m gives "1.5 km" and 12345 m gives "12 km". 9960 m is still below ten kilometres
        // here, so it reads "10.0 km".
        return (kilometers < 10)
                ? String.format(locale, "%.1f km", kilometers)
                : String.format(locale, "%d km", Math.round(kilometers));
    }

    // Private methods

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(android.R.color.white);

        // The same padding is used on all four sides and as the gaps on both sides of the text
        // column.
        final int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        setPadding(padding, padding, padding, padding);

        mIconView = new ImageView(context);
        final LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(mIconView, iconParams);

        final LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mAddressView = new TextView(context);
        textColumn.addView(mTitleView);
        textColumn.addView(mAddressView);
        // Zero width with weight 1 gives the text column all the space left between the icon and
        // the distance. A long title then wraps instead of pushing the distance out of the row.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mDistanceView = new TextView(context);
        final LayoutParams distanceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        distanceParams.leftMargin = padding;
        addView(mDistanceView, distanceParams);
    }
}
