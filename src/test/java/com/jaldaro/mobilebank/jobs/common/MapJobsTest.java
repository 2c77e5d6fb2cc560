/*
 * Runs the signed-out map screen through AppHarness. Helpers grant the location permission and fix
 * the device position in Robolectric's LocationManager, open the map from the drawer, and tap map
 * views with synthetic touch events. Text is read from list rows and search suggestions by walking
 * their view trees. Each test starts from the welcome screen. The tests run in name order because
 * choosing Google changes the map provider for every later test, and the Google test's name sorts
 * last.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvovo.geo.gms.view.GoogleMapFragment;
import com.garvovo.geo.yandex.view.YandexMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.activity.common.root.RootHolderActivity;
import com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo.LeafMapActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * The signed-out map jobs from the welcome screen's drawer: the ATM and branch map (Yandex, then
 * Google once it is chosen), the list of points and one point's card. The device's location
 * and its permission dialog are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // Choosing Google switches the provider for the rest of the process
public class MapJobsTest {

    @Test
    public void mapListsPointsByDistance_filtersByType_searchesAnAddress() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            // The permission and position are set before openMap, so the map screen opens with
            // both already in place.
            allowLocation(40.18, 44.51);
            openMap(app);
            // Yandex is the provider until Settings saves Google, which only the last test in name
            // order does.
            assertTrue(mapProvider(app) instanceof YandexMapFragment);
            // nearest first, with its distance from the device
            app.waitForText("536 m", 5000);
            assertEquals("ATM Northern Avenue", firstPointTitle(app));

            // a tap on a single point centres the map on it and shows its balloon there; a tap on the
            // balloon opens the point's card
            openBalloonCard(app, new GeoPoint(40.1833, 44.5146), "Yerevan, 5 Northern Avenue, Yerevan");
            // the next point's balloon, which reuses the first one, opens that point's card
            openBalloonCard(app, new GeoPoint(40.1791857, 44.4991029), "Yerevan, 1 Main Street, Yerevan");

            // filter: leave the ATMs out
            app.click(R.id.button_filter);
            app.clickListRow("ATMs");
            app.clickText("Show");
            // findByText returns null when no view shows the text, so the ATM point is gone from
            // the list entirely, not just moved down.
            assertNull(app.findByText("ATM Northern Avenue"));
            assertEquals("Head office", firstPointTitle(app));

            // address search: the list is sorted from the place chosen
            String[] suggestions = search(app, "Komitas");
            // search returns the suggestions in adapter order, so index 0 is the first row of the
            // drop-down.
            assertEquals("Armenia, Yerevan, Komitas Avenue, 20", suggestions[0]);
            pickSuggestion(app, 0);
            // The picked suggestion becomes the selected-location label, and the list is re-sorted
            // from that place, so a different point comes first.
            assertEquals("Armenia, Yerevan, Komitas Avenue, 20", ((TextView) app.view(R.id.label_selected_location)).getText().toString());
            assertEquals("Partner store Yerevan City", firstPointTitle(app));
        }
    }

    @Test
    public void errors_addressNotFound_locationPermissionRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            // openMap runs here without allowLocation, so no permission is granted and the map
            // asks for it.
            openMap(app);

            // the app asks for the location; the user refuses (and may be asked again)
            ShadowActivity.PermissionsRequest request = shadowOf(app.current()).getLastRequestedPermission();
            assertNotNull("location permission not asked", request);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
            // The rationale flag is set before the result is delivered, so the app reads the
            // denial as one it may ask about again.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
            // The denied result is handed straight to the activity, as the system would after the
            // dialog; the request code is echoed so the app can match it to its request.
            app.current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            app.waitForText(app.current().getString(R.string.label_permission_denied_warning), 5000);
            // the points are still listed, without distances
            app.waitForText("Head office", 5000);

            // an address nobody knows: only "My location" is offered
            String[] suggestions = search(app, "Nowhere street");
            assertEquals(1, suggestions.length);
            // Compared with the string resource, so the check holds in any resource language.
            assertEquals(app.current().getString(R.string.label_my_location), suggestions[0]);
        }
    }

    @Test
    public void pointCardFromTheList() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            allowLocation(40.18, 44.51);
            openMap(app);
            app.waitForText("Head office", 5000);

            // The hours text is awaited before screenText takes its single snapshot, so the card's
            // data is already shown when the other fields are checked.
            app.clickListRow("Head office");
            app.waitForActivity(LeafHolderActivity.class, 5000);
            app.waitForText("Mon-Fri 9:00-18:00", 5000);
            String card = app.screenText();
            assertTrue(card, card.contains("Yerevan, 1 Main Street, Yerevan"));
            assertTrue(card, card.contains("Republic Square"));
            assertTrue(card, card.contains("AMD,RUB,EUR,USD"));
            assertTrue(card, card.contains(app.current().getString(R.string.label_poi_service_payments_available)));
        }
    }

    @Test
    public void providerSwitchedToGoogle_mapOpensWithIt_clusterTapZoomsIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            allowLocation(40.18, 44.51);
            app.chooseFromDrawer("Settings");
            app.clickText("Google");
            app.click(R.id.button_save);
            // Saving the settings returns to RootHolderActivity, and the saved preference then
            // reads Google.
            app.waitForActivity(RootHolderActivity.class, 5000);
            assertEquals("Google", Preferences.getMapProviderTag());

            openMap(app);
            assertTrue(mapProvider(app) instanceof GoogleMapFragment);
            app.waitForText("536 m", 5000);
            assertEquals("ATM Northern Avenue", firstPointTitle(app));

            // The map fills its space. Zoomed out until every point is in one cluster, a tap on the
            // cluster zooms in on its points, which then show apart.
            View mapView = mapProvider(app).getView();
            // The map view must be exactly as tall as its parent.
            assertEquals(((View) mapView.getParent()).getHeight(), mapView.getHeight());
            GoogleMap map = googleMap(app);
            // Presses the minus control, found by its U+2212 text, until the zoom is 6 or less;
            // the loop relies on each press lowering the zoom.
            while (map.getCameraPosition().zoom > 6) {
                app.clickText("\u2212");
            }
            // The head office's position is turned into screen pixels with the current projection,
            // so the tap lands where the cluster is drawn at this zoom.
            Point office = map.getProjection().toScreenLocation(new LatLng(40.1791857, 44.4991029));
            tap(app, mapView, office.x, office.y - 5);
            // A zoom above 8 after starting from 6 or less shows that the cluster tap zoomed in.
            assertTrue("zoom " + map.getCameraPosition().zoom, map.getCameraPosition().zoom > 8);
        }
    }

    // Driving

    private static void allowLocation(double lat, double lng) {
        // Grants fine location on the application up front, so the map screen has it when it
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given both a last known location and a live update, so code reading
        // either one gets the same position.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, like a fresh fix.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).simulateLocation(location);
    }

    private static void openMap(AppHarness app) {
        app.chooseFromDrawer("Map");
        app.waitForActivity(LeafMapActivity.class, 5000);
        // Once the map activity is up, the last known GPS location is sent again as a live update,
        // so a screen that started listening after allowLocation still gets a position; when no
        // location was set, nothing is sent.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            shadowOf(manager).simulateLocation(location); // the device reports where it is
        }
        app.settle();
    }

    private static void openBalloonCard(AppHarness app, GeoPoint point, String address) {
        MapView map = (MapView) mapProvider(app).getView();
        // Two taps: the first centres the map on the point and shows its balloon. The second is
        // aimed at the screen position recomputed after the map moved, so it lands on the balloon.
        for (int i = 0; i < 2; i++) {
            ScreenPoint screenPoint = map.getMapController().getScreenPoint(point);
            // Aimed 5 pixels above the point's screen position.
            tap(app, map, screenPoint.getX(), screenPoint.getY() - 5);
        }
        app.waitForActivity(LeafHolderActivity.class, 5000);
        app.waitForText(address, 5000);
        // Back from the card returns to the map, so the next call starts there.
        app.current().onBackPressed();
        app.waitForActivity(LeafMapActivity.class, 5000);
    }

    private static void tap(AppHarness app, View map, float x, float y) {
        // Down and up share start time t and the same coordinates, with the up 50 ms later, so the
        // view gets a short tap and not a drag.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    private static GoogleMap googleMap(AppHarness app) {
        // A one-element array lets the callback store the map, since a lambda cannot assign a
        // local variable; the slot is read as soon as getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((GoogleMapFragment<?>) mapProvider(app)).getMapAsync(ready -> map[0] = ready);
        return map[0];
    }

    private static Fragment mapProvider(AppHarness app) {
        // The map screen is the fragment in the activity's container, and the map is that
        // fragment's child in the map container. The tests expect it to be a YandexMapFragment or
        // a GoogleMapFragment, depending on the saved provider.
        Fragment screen = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        return screen.getChildFragmentManager().findFragmentById(R.id.layout_map_container);
    }

    private static String firstPointTitle(AppHarness app) {
        android.widget.ListView list = app.view(R.id.widget_points_of_interest_list);
        // Row 0 is built straight from the adapter with no view to reuse, not read from a laid-out
        // child; its title is taken as the row's first non-empty text.
        android.view.View row = list.getAdapter().getView(0, null, list);
        return firstText(row);
    }

    /** Opens the search field, types the text and returns the suggestions shown under it. */
    private static String[] search(AppHarness app, String text) {
        // The search icon belongs to the appcompat SearchView, so its id comes from appcompat's R.
        app.click(androidx.appcompat.R.id.search_button);
        AutoCompleteTextView field = app.view(R.id.search_src_text);
        app.type(field, text);
        app.letTimePass(Duration.ofSeconds(2)); // the search waits for the typing to stop
        ListAdapter adapter = field.getAdapter();
        // An adapter with no rows gives an empty array.
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each suggestion row is built by the adapter, with the content view as parent, and
            // reduced to its first non-empty text.
            shown[i] = firstText(adapter.getView(i, null, field.getRootView().findViewById(android.R.id.content)));
        }
        return shown;
    }

    /** Taps a row of the suggestions drop-down. */
    private static void pickSuggestion(AppHarness app, int position) {
        AutoCompleteTextView field = app.view(R.id.search_src_text);
        // Calls the field's item-click listener directly, with null parent and view and the
        // position as both position and id, in place of a tap on the drop-down.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        app.settle();
    }

    /**
     * Depth-first in child order: the first TextView with non-empty text wins, and the result is
     * null when none has any. For example, a row holding an empty label and then a layout with
     * "Head office" returns "Head office".
     */
    private static String firstText(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
