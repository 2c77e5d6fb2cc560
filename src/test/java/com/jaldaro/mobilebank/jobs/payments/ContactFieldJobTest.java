/*
 * Checks the form's address-book field against the device's contacts: the pick button in the SMS
 * phone row must send a pick intent for a phone entry, and the entry handed back must land in the
 * field as digits only. The nested provider answers every query with one row whose id is the URI's
 * last segment and whose number has a plus, spaces and a dash. The test registers it under the
 * contacts authority before delivering the result, so the app's read-back of the picked URI
 * reaches it.
 */
package com.jaldaro.mobilebank.jobs.payments;

import static com.jaldaro.mobilebank.jobs.payments.PaymentsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The form's address-book field takes a number picked in the device's contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactFieldJobTest {

    @Test
    public void phoneFieldFilledFromPickedContact() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");
            openPayments(app, "PAYMENTS");
            app.clickListRow("Utilities");
            app.clickListRow("Bill on a date");
            // The pick button sits in the same row as the caption, so the row is the caption's
            // parent view.
            View row = (View) app.waitForText("Phone for the SMS", 10000).getParent();
            app.click(row.findViewById(R.id.button_pick_address));

            // The app asks the device's contacts app for a phone entry.
            Intent pick = app.outside.get(app.outside.size() - 1);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

            // The contacts app answers with the picked entry's URI, which the app reads back.
            Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
            Uri picked = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
            // Delivers RESULT_OK for that intent to the current activity, with the picked entry's
            // URI as data, as the contacts app would.
            shadowOf(app.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            app.settle();

            // The provider's +374 91 000-001 arrives as 37491000001: the plus, the spaces and the
            // dash are gone.
            assertEquals("37491000001", field(app, "Phone for the SMS").getText().toString());
        }
    }

    /** The device's contacts: one phone entry. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data1"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "+374 91 000-001"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
