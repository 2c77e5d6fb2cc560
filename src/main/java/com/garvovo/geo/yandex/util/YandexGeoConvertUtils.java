/*
 * Converts points between the shared API GeoPoint and the Yandex map kit GeoPoint, copying
 * latitude and longitude across in the same order both ways.
 */
package com.garvovo.geo.yandex.util;

import com.garvovo.geo.api.model.GeoPoint;

public class YandexGeoConvertUtils {

  // -- FACTORY
  // --------------------------------------------------

  public static GeoPoint toApiPoint(ru.yandex.yandexmapkit.utils.GeoPoint point) {
    return new GeoPoint(point.getLat(), point.getLon());
  }

  public static ru.yandex.yandexmapkit.utils.GeoPoint toYandexGeoPoint(GeoPoint point) {
    return new ru.yandex.yandexmapkit.utils.GeoPoint(point.getLat(), point.getLng());
  }
}
