/*
 * Maps a city name to its subway icon drawable. The table is filled once, on first use of the
 * class, from localized city-name strings, so a lookup matches only the exact text those strings
 * had in the app's locale at that moment. An unknown or null name gives null.
 * Application.getContext() must return a usable context before the first use.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SubwayIconsProvider
{
    public static Drawable getSubwayIconByCityName(String cityName)
    {
        Integer subwayIconResId = mCityNameSubwayIconMap.get(cityName);
        return (subwayIconResId != null ? Application.getContext().getResources().getDrawable(subwayIconResId) : null);
    }

    /**
     * Keys are resolved display strings, not resource ids, so if two labels resolved to the same
     * text, only the icon put later would remain.
     */
    private static Map<String, Integer> mCityNameSubwayIconMap = new HashMap<>();
    static
    {
        Resources resources = Application.getContext().getResources();

        mCityNameSubwayIconMap.put(resources.getString(R.string.label_spb),                R.drawable.ic_geo_metro_saint_petersburg);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_nijnii_nivgorod),    R.drawable.ic_geo_metro_nizhny_novgorod);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_novosibirsk),        R.drawable.ic_geo_metro_novosibirsk);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_samara),             R.drawable.ic_geo_metro_samara);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_ekaterinburg),       R.drawable.ic_geo_metro_yekaterinburg);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_kazan),              R.drawable.ic_geo_metro_kazan);
        mCityNameSubwayIconMap.put(resources.getString(R.string.label_moscow),             R.drawable.ic_geo_metro);
    }
}
