/*
 * Builds geo routes: paged point-of-interest lists and searches under /geo/poi, a single point by
 * id, and forward and reverse geocoding under /geo/objects. Every list or search route pages with
 * top and skip. Both geocoding routes start from newGeocodeParams and then add their own query
 * value.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.routing;

import android.text.TextUtils;

import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.legacy.immutableobjects.util.DateFormatUtils;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;
import java.util.Collection;
import java.util.Date;

public final class GeoRoute {

    private GeoRoute() {
    }

    // '/geo/poi?top={0}&skip={1}&modifiedSince={2}'

    public static HttpRoute POI_LIST(URI baseUri, final int top, final int skip, final Date modifiedSince) {
        return HttpRoute.buildRoute(baseUri, "/geo/poi", new HttpRoute.QueryParams() {{
            add("top", String.valueOf(top));
            add("skip", String.valueOf(skip));
            // The date is sent as an ISO 8601 date-time string produced by DateFormatUtils.
            add("modifiedSince", DateFormatUtils.formatAsIso8601DateTimeString(modifiedSince));
        }});
    }

    // '/geo/poi?top={0}&skip={1}&address={2}'

    public static HttpRoute POI_QUERY(
            URI baseUri, final int top, final int skip, final String address, final Collection<PointOfInterestType> filters) {
        return HttpRoute.buildRoute(baseUri, "/geo/poi", new HttpRoute.QueryParams() {{
            add("top", String.valueOf(top));
            add("skip", String.valueOf(skip));

            // Address
            if (StringUtils.isNotEmpty(address)) {
                add("address", address);
            }

            // Types
            if (!CollectionUtils.isEmpty(filters)) {
                add("type", TextUtils.join(",", filters));
            }
        }});
    }

    // '/geo/poi/{0}'

    public static HttpRoute POI(URI baseUri, String poiId) {
        return HttpRoute.buildRoute(baseUri, "/geo/poi/" + poiId, null);
    }

    // '/geo/objects'

    public static HttpRoute GEOCODE(URI baseUri, String query, int top, int skip,
                                    Collection<String> objectTypes, Collection<String> countries) {
        HttpRoute.QueryParams queryParams = newGeocodeParams(top, skip, objectTypes, countries);
        // The free-text query is appended after the shared paging, type and country parameters.
        queryParams.add("query", query);
        return HttpRoute.buildRoute(baseUri, "/geo/objects", queryParams);
    }

    // '/geo/objects'

    public static HttpRoute REVERSE_GEOCODE(URI baseUri, double latitude, double longitude, int top, int skip,
                                            Collection<String> objectTypes, Collection<String> countries) {
        HttpRoute.QueryParams queryParams = newGeocodeParams(top, skip, objectTypes, countries);
        // Longitude comes before latitude; for example, latitude 55.7 and longitude 37.6 give
        // query=37.6,55.7.
        queryParams.add("query", String.valueOf(longitude) + "," + String.valueOf(latitude));
        return HttpRoute.buildRoute(baseUri, "/geo/objects", queryParams);
    }

    /**
     * Adds top and skip, then one type entry per object type and one country entry per country, in
     * iteration order. Both collections are iterated directly, so they must be non-null; an empty
     * collection simply adds nothing.
     */
    private static HttpRoute.QueryParams newGeocodeParams(
            final int top, final int skip, final Collection<String> types, final Collection<String> countries) {
        return new HttpRoute.QueryParams() {{
            add("top", String.valueOf(top));
            add("skip", String.valueOf(skip));

            // Object types
            for (String type : types) {
                add("type", type);
            }

            // Countries
            for (String country : countries) {
                add("country", country);
            }
        }};
    }
}
