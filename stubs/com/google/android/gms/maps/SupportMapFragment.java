// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: a fragment showing a map view; getMapAsync hands over its GoogleMap once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private MapSurfaceView mMapView;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** Calls back on the main thread with the map: at once if the view exists, else once it is created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView != null) {
            callback.onMapReady(mMapView.getMap());
        } else {
            mPending.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapSurfaceView(inflater.getContext());
        return mMapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (OnMapReadyCallback callback : pending) {
            callback.onMapReady(mMapView.getMap());
        }
    }

    @Override
    public void onDestroyView() {
        mMapView = null;
        super.onDestroyView();
    }
}
