/*
 * Plugs the Google-backed map into the map fragment factory by giving it a fixed tag and a
 * display-name string resource, and by creating GoogleMapFragment instances from a MapConfig.
 */
package com.garvovo.geo.gms.view;

import androidx.fragment.app.Fragment;

import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.gms.R;

public class GoogleMapFragmentProvider implements MapFragmentFactory.IMapFragmentProvider {

    private static final String PROVIDER_TAG = "Google";

    private final static MapFragmentFactory.MapProviderDescription DESCRIPTION = new MapFragmentFactory.MapProviderDescription(PROVIDER_TAG, R.string.ggms_provider_name);

    @Override
    public <T extends ModelWithLocation, V extends Fragment & MapFragment<T>> V newInstance(MapConfig config) {
        // Unchecked cast: the caller's type parameters choose V, and GoogleMapFragment is both a
        // Fragment and a MapFragment.
        return (V)GoogleMapFragment.newInstance(config);
    }

    @Override
    public MapFragmentFactory.MapProviderDescription getDescription() {
        return DESCRIPTION;
    }

}
