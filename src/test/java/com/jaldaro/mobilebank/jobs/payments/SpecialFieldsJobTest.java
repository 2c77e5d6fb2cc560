package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import bankstub.PaymentsProbe;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * The form's special fields: a menu item, a date from the calendar, an address; the address picked on
 * the map, a branch picked from the list of points of interest; the payment goes through with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SpecialFieldsJobTest {

    @Test
    public void billOnDateWithSelectorFields() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Bill on a date");
            // The provider comes from a menu of the items the field names.
            app.click(R.id.widget_menu_item);
            app.clickListRow("Electricity");
            app.waitForText("Electricity", 10000);
            // The date from the calendar dialog.
            app.click(((View) app.waitForText("Pay on", 1000).getParent()).findViewById(R.id.label_spinner));
            AppHarness.firstOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2031, 4, 20);
            app.clickText("OK");
            // The address: typed in its search box (looked up after a pause), cleared, then picked on the map:
            // found by name there, the map moves to it, and a tap a little aside names the place tapped.
            AutoCompleteTextView address = ((View) app.waitForText("Service address", 1000).getParent()).findViewById(R.id.edit_search);
            app.type(address, "12 Abovyan St");
            app.waitFor("the address looked up", () -> address.getAdapter() != null, 5000);
            app.type(address, "");
            app.click(R.id.button_show_map);
            AutoCompleteTextView search = app.view(R.id.edit_search);
            app.type(search, "Republic");
            app.waitFor("the place found", () -> search.getAdapter() != null && !search.getAdapter().isEmpty(), 5000);
            search.getOnItemClickListener().onItemClick(null, null, 0, 0);
            MapView map = AppHarness.firstOfType(app.current().getWindow().getDecorView(), MapView.class);
            ScreenPoint street = map.getMapController().getScreenPoint(new GeoPoint(40.1792, 44.4991));
            assertTrue(street.getX() > 0 && street.getY() > 0 && street.getX() < map.getWidth() && street.getY() < map.getHeight());
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, street.getX(), street.getY(), 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, street.getX(), street.getY(), 0));
            app.waitForText("Armenia, Yerevan, Main Street, 1", 10000);
            app.clickText("Done");
            app.current().onBackPressed();
            app.waitForText("Armenia, Yerevan, Main Street, 1", 10000);
            // Opened again, the map starts at the place picked.
            app.click(R.id.button_show_map);
            map = AppHarness.firstOfType(app.current().getWindow().getDecorView(), MapView.class);
            assertEquals(40.1792, map.getMapController().getMapCenter().getLat(), 1e-4);
            app.current().onBackPressed();
            app.settle();
            fill(app, "Subscriber number", "7654321");
            fill(app, "Phone for the SMS", "37491000001");
            fill(app, "Amount", "3000");
            app.letTimePass(Duration.ofSeconds(2));
            // The branch: the field opens the list of offices, a row opens its card, "Order here" picks it.
            app.click(R.id.widget_empty_poi);
            app.clickListRow("Head office");
            app.click(R.id.button_order_here);
            app.waitForText("CONTINUE", 10000);
            app.letTimePass(Duration.ofSeconds(2));

            app.clickText("CONTINUE");
            app.waitForText("PAY", 10000);
            app.clickText("PAY");
            waitForScreen(app, "Done: Subscriber number: 7654321");
            JsonObject values = PaymentsProbe.lastOperationValues(app.server, "u1");
            assertEquals("m-electricity", values.getAsJsonObject("provider").get("id").getAsString());
            assertTrue(values.get("payDate").getAsString().startsWith("2031-05-20"));
            assertEquals("Armenia, Yerevan, Main Street, 1", values.get("address").getAsString());
            assertEquals("poi1", values.getAsJsonObject("branch").get("id").getAsString());
            assertEquals(125000000L - 303000L, PaymentsProbe.balance(app.server, "c101"));
        }
    }

    @Test
    public void branchSearchTypedAgainListsOnlyTheNewQuery() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openForm(app, "Bill on a date");
            app.click(R.id.widget_empty_poi);
            app.waitForText("Head office", 10000);
            // The user searches "Main" (sent a second after the typing stops); while its reply is
            // still queued for the screen, the user types another query.
            EditText search = AppHarness.firstOfType(app.view(R.id.layout_search_widget), EditText.class);
            app.type(search, "Main");
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle(); // the search starts; the main thread then waits
            long end = System.currentTimeMillis() + 5000;
            while (PaymentsProbe.requests(app.server).stream().noneMatch(r -> r.contains("address=Main")) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            app.type(search, "Gyumri");
            app.letTimePass(Duration.ofSeconds(2));
            app.waitFor("the new query's points", () -> pointTitles(app).contains("Gyumri branch"), 10000);
            // Only the new query's points are listed.
            assertEquals("Gyumri branch;", pointTitles(app));
        }
    }

    /** The titles of the rows of the list of points, each followed by ';'. */
    private static String pointTitles(AppHarness app) {
        ListAdapter list = app.<ListView>view(R.id.widget_list).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            PointOfInterestDecorator point = (PointOfInterestDecorator) list.getItem(i);
            titles.append(point == null ? "(state row)" : point.getModel().getTitle()).append(';');
        }
        return titles.toString();
    }
}
