/*
 * Maps each point-of-interest type to the resource ids used to show it: a map marker drawable, a
 * list-item drawable, and singular and plural name strings. The table is filled once in a static
 * block; a separate config covers the "all points" selection.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.HashMap;
import java.util.Map;

public class PoiTypeDisplayConfig {
    private final int mDrawableResourceId;
    private final int mListItemResourceId;
    private final int mSingularNameResourceId;
    private final int mPluralNameResourceId;

    /**
     * HashMap lookups return null for any type without an entry, so getConfig must be null-checked
     * for such types.
     */
    private static final Map<PointOfInterestType, PoiTypeDisplayConfig> sConfigs = new HashMap<>();

    private static final PoiTypeDisplayConfig sAllSelectedConfig;

    static {
        // Zero is never a valid Android resource id, so every field of the undefined type carries
        // no resource.
        sConfigs.put(PointOfInterestType.kUndefined, new PoiTypeDisplayConfig(0, 0, 0, 0));
        sConfigs.put(PointOfInterestType.kAtm, new PoiTypeDisplayConfig(R.drawable.ic_vector_marker_point_atm, R.drawable.ic_vector_marker_list_item_atm, R.string.label_atm, R.string.label_atms));
        sConfigs.put(PointOfInterestType.kOffice, new PoiTypeDisplayConfig(R.drawable.ic_vector_marker_point_office, R.drawable.ic_vector_marker_list_item_office, R.string.label_client_center, R.string.label_client_centers));
        // Stands, terminals and partners reuse the office drawables and differ only by their name
        // strings.
        sConfigs.put(PointOfInterestType.kStand, new PoiTypeDisplayConfig(R.drawable.ic_vector_marker_point_office, R.drawable.ic_vector_marker_list_item_office, R.string.label_stand, R.string.label_stands));
        sConfigs.put(PointOfInterestType.kTerminal, new PoiTypeDisplayConfig(R.drawable.ic_vector_marker_point_office, R.drawable.ic_vector_marker_list_item_office, R.string.label_terminal, R.string.label_terminals));
        sConfigs.put(PointOfInterestType.kPartner, new PoiTypeDisplayConfig(R.drawable.ic_vector_marker_point_office, R.drawable.ic_vector_marker_list_item_office, R.string.label_partner_point, R.string.label_partners_points));

        // Has no drawables and uses the same string for singular and plural, so it can only serve
        // as a label.
        sAllSelectedConfig = new PoiTypeDisplayConfig(0, 0, R.string.label_all_points, R.string.label_all_points);
    }

    public static PoiTypeDisplayConfig getConfig(PointOfInterestType poiType) {
        return sConfigs.get(poiType);
    }

    public static PoiTypeDisplayConfig getAllSelectedConfig() {
        return sAllSelectedConfig;
    }

    public PoiTypeDisplayConfig(int drawableResourceId, int listItemResourceId, int singularNameResourceId, int pluralNameResourceId) {
        mDrawableResourceId = drawableResourceId;
        mListItemResourceId = listItemResourceId;
        mSingularNameResourceId = singularNameResourceId;
        mPluralNameResourceId = pluralNameResourceId;
    }

    public int getMarkerResourceId() {
        return mDrawableResourceId;
    }

    public int getListItemResourceId() {
        return mListItemResourceId;
    }

    public int getSingularNameResourceId() {
        return mSingularNameResourceId;
    }

    public int getPluralNameResourceId() {
        return mPluralNameResourceId;
    }
}
