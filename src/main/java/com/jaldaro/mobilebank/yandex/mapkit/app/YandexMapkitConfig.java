/*
 * Constants for the Yandex geocoder: the root URL, the maximum number of results, default latitude
 * and longitude radius values, and the JSON member names used to read geocoder responses.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app;

public final class YandexMapkitConfig {

    private YandexMapkitConfig() {

    }

    public static final String YANDEX_GEOCODE_ROOT_URL = "https://geocode-maps.yandex.ru";
    public static final int YANDEX_GEOCODE_RESULT_LIMIT = 7;

    public static final float DEFAULT_LATITUDE_RADIUS = 0.674f;
    public static final float DEFAULT_LONGITUDE_RADIUS = 1.012f;

    /**
     * Member names as they appear in the geocoder's JSON response, kept here so parsing code
     * shares one spelling.
     */
    public interface YandexKeys {

        String JSON_RESPONSE = "response";
        String JSON_GEO_OBJECT_COLLECTION = "GeoObjectCollection";
        String JSON_FEATURE_MEMBER = "featureMember";
        String JSON_GEO_OBJECT = "GeoObject";
        String JSON_TEXT = "text";
        String JSON_POINT = "GeoPoint";
        String JSON_POSITION = "pos";
        String JSON_GEO_META_DATA_PROPERTY = "metaDataProperty";
        String JSON_GEOCODER_META_DATA = "GeocoderMetaData";
        String JSON_GEO_DESCRIPTION = "description";
    }
}
