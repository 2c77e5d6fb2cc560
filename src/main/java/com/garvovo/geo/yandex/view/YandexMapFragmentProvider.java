/*
 * Plugs the Yandex map into MapFragmentFactory. It describes itself with the "Yandex" tag and a
 * display-name string resource, and builds a new YandexMapFragment from each MapConfig it is
 * given.
 */
package com.garvovo.geo.yandex.view;

import androidx.fragment.app.Fragment;

import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.yandex.R;

public class YandexMapFragmentProvider implements MapFragmentFactory.IMapFragmentProvider {

  private static final String PROVIDER_TAG = "Yandex";
  private static final MapFragmentFactory.MapProviderDescription DESCRIPTION =
      new MapFragmentFactory.MapProviderDescription(PROVIDER_TAG, R.string.gyndx_provider_name);

  @Override
  public <T extends ModelWithLocation, V extends Fragment & MapFragment<T>> V newInstance(MapConfig config) {
    // The unchecked cast lets the caller pick V, which works because YandexMapFragment is both a
    // Fragment and a MapFragment.
    return (V) YandexMapFragment.newInstance(config);
  }

  @Override
  public MapFragmentFactory.MapProviderDescription getDescription() {
    return DESCRIPTION;
  }
}
