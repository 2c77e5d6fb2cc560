/*
 * Presses the dashboard's pension statement button as the demo user and checks the result. It must
 * be a chooser that wraps a PDF view intent, whose data is a content URI under the app's file
 * provider, and a PDF file written to the cache. pressStatementButton is shared with the error
 * test.
 */
package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The dashboard's pension statement button downloads the statement and opens it in a viewer
 * (the error screen: PensionStatementErrorTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PensionStatementTest {

    /**
     * Signs in, then waits up to 20 s for the button.
     */
    static void pressStatementButton(AppHarness app, String user, String password) {
        app.signIn(user, password);
        // Both conditions are needed: findViewById returns null until the button is in the layout,
        // and a button that is present may still be hidden.
        app.waitFor("the statement button", () -> app.current().findViewById(R.id.button_ampis_statement) != null
                && app.current().findViewById(R.id.button_ampis_statement).getVisibility() == View.VISIBLE, 20000);
        app.click(R.id.button_ampis_statement);
    }

    @Test
    public void statementIsDownloadedAndOpened() throws Exception {
        try (AppHarness app = new AppHarness()) {
            pressStatementButton(app, "demo", "Demo1234");

            app.waitFor("the viewer chooser", () -> !app.outside.isEmpty(), 10000);
            Intent chooser = app.outside.get(0);
            // The viewer is offered through a chooser, so the view intent itself sits in
            // EXTRA_INTENT.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The URI text is also the failure message, so a mismatch shows the authority that was
            // actually used.
            assertTrue(String.valueOf(view.getData()), String.valueOf(view.getData()).startsWith("content://am.vtb.mobilebank.fileprovider/"));
            File pdf = new File(app.current().getCacheDir(), "statements/statement.pdf");
            // Each byte becomes one char under ISO-8859-1, so the %PDF check compares the raw
            // header bytes.
            assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        }
    }
}
