/*
 * Signs in as the demo customer, opens a card's statement screen and checks both statement
 * actions. The download button must hand a viewer a content URI for a PDF that was written into
 * the app's cache. The send button must end with a toast naming the address the document went to.
 */
package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The card's statement as a PDF opened through the FileProvider, and sent to the user's e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class StatementTest {

    @Test
    public void statementOpensAsPdfAndIsSentByEmail() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);
            Products.clickStarting(app, "Visa Gold");
            app.clickText("Get statement");

            app.click(R.id.button_statement_download);
            // The wait ends once app.outside holds an intent; its first entry carries the actual
            // view request in EXTRA_INTENT.
            app.waitFor("the PDF viewer chooser", () -> !app.outside.isEmpty(), Products.WAIT);
            Intent view = app.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            Uri pdf = view.getData();
            assertEquals("content", pdf.getScheme());
            // The file is read from the cache directory directly, not through the URI, so this
            // pins where the PDF was written.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "statements/statement.pdf");
            assertTrue(pdf.getPath().endsWith("/statement.pdf"));
            // ISO-8859-1 turns each byte into exactly one char, so the first four chars are the
            // file's first four bytes and the %PDF header check is byte exact.
            assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

            app.click(R.id.button_statement_send);
            // The toast may appear only after the send request finishes, so the check is a wait
            // bounded by Products.WAIT rather than an immediate assert.
            app.waitFor("the sent notice", () -> "The document was sent to anna@example.test".equals(ShadowToast.getTextOfLatestToast()), Products.WAIT);
        }
    }
}
