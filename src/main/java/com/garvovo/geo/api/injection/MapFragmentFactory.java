/*
 * Keeps one process-wide registry of map fragment providers keyed by MapProviderDescription and
 * builds map fragments from it. registerProvider adds providers and makes the first one registered
 * the default. instance looks up a provider by description, or by the default, and asks it for a
 * new fragment set up by a MapConfig. Lookup, registration and listing share the synchronized lock
 * on the singleton.
 */
package com.garvovo.geo.api.injection;

import androidx.fragment.app.Fragment;

import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.view.MapConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MapFragmentFactory {

    private MapProviderDescription mDefaultDescription;
    private final Map<MapProviderDescription, IMapFragmentProvider> mProviderMap = new HashMap<>();

    /**
     * The holder class is loaded only on the first call, so class initialization creates the
     * singleton lazily and once.
     */
    public static MapFragmentFactory instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    public synchronized <T extends ModelWithLocation, V extends Fragment & MapFragment<T>> V instance(MapConfig config) {
        return instance(mDefaultDescription, config);
    }

    public synchronized <T extends ModelWithLocation, V extends Fragment & MapFragment<T>> V instance(MapProviderDescription description, MapConfig config) {
        IMapFragmentProvider mapFragmentProvider = mProviderMap.get(description);
        // Returns null when no provider is registered under the description. This includes any
        // call before registration, when the default is still null.
        return mapFragmentProvider == null ? null : mapFragmentProvider.newInstance(config);
    }

    public synchronized void registerProvider(IMapFragmentProvider mapFragmentProvider) {
        if (mDefaultDescription == null) {
            mDefaultDescription = mapFragmentProvider.getDescription();
        }
        // A later provider with an equal description replaces the earlier one in the map, while
        // the default stays on the description registered first.
        mProviderMap.put(mapFragmentProvider.getDescription(), mapFragmentProvider);
    }

    public synchronized Collection<MapProviderDescription> getAvailableProviders() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return new HashSet<>(mProviderMap.keySet());
    }

    public MapProviderDescription getDefaultProviderDescription() {
        return mDefaultDescription;
    }

    public void setDefaultProvider(MapProviderDescription description) {
        mDefaultDescription = description;
    }

    private static class SingletonHolder {
        private static final MapFragmentFactory SHARED_INSTANCE = new MapFragmentFactory();
    }

    public interface IMapFragmentProvider {
        <T extends ModelWithLocation, V extends Fragment & MapFragment<T>> V newInstance(MapConfig config);
        MapProviderDescription getDescription();
    }

    public static final class MapProviderDescription {
        private String mTag;
        private int mTextId;

        public MapProviderDescription(String tag, int textId) {
            mTag = tag;
            mTextId = textId;
        }

        public String getTag() {
            return mTag;
        }

        public int getTextId() {
            return mTextId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MapProviderDescription that = (MapProviderDescription) o;

            // Two descriptions are equal only when both tag and text id match. The tag must be
            // non-null, or equals and hashCode throw.
            return mTextId == that.mTextId && mTag.equals(that.mTag);

        }

        @Override
        public int hashCode() {
            int result = mTag.hashCode();
            result = 31 * result + mTextId;
            return result;
        }
    }
}
