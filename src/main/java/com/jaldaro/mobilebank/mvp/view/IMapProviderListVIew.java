/*
 * View for choosing a map provider: it lists provider descriptions, marks one selected, and saves
 * it with a flag saying whether a restart is needed.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.garvovo.geo.api.injection.MapFragmentFactory;

import java.util.List;

public interface IMapProviderListVIew {

    void showMapProviders(List<MapFragmentFactory.MapProviderDescription> providers);

    void setSelectedMapProvider(MapFragmentFactory.MapProviderDescription provider);

    void saveMapProvider(boolean needRestart);
}
