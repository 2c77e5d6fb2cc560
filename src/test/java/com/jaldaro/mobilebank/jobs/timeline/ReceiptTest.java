/*
 * Opens the mobile top-up event's receipt and checks the HTML loaded into the receipt web view. It
 * then sends the receipt by e-mail and shares it as a PNG through a chooser. Robolectric's web
 * view draws nothing, so a custom shadow makes capturePicture return a blank picture sized like
 * the view, and the share step must then leave a non-empty receipt.png in the cache.
 */
package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Picture;
import android.net.Uri;
import android.webkit.WebView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.timeline.root.LeafTimeLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** An event's receipt is shown, sent to the owner's e-mail and shared as a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp", shadows = ReceiptTest.RenderingWebView.class)
public class ReceiptTest {

    /** The device's web renderer: the picture of the page is as large as the view. */
    @Implements(WebView.class)
    public static class RenderingWebView extends ShadowWebView {

        @RealObject
        private WebView mView;

        @Implementation
        protected Picture capturePicture() {
            Picture picture = new Picture();
            // Math.max(1, ...) keeps the picture at least 1 by 1 when the view reports a size of
            // 0, because a bitmap cannot have a zero width or height.
            picture.beginRecording(Math.max(1, mView.getWidth()), Math.max(1, mView.getHeight()));
            // Nothing is recorded between begin and end, so the picture is blank but has the
            // view's dimensions.
            picture.endRecording();
            return picture;
        }
    }

    @Test
    public void receiptIsShownSentAndShared() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);
            Steps.clickEvent(app, "Mobile top-up");
            app.waitForText("RECEIPT", 10000);

            app.clickText("RECEIPT");
            app.waitForActivity(LeafTimeLineActivity.class, 10000);
            WebView page = app.view(R.id.webview_receipt);
            // ShadowWebView records the last loadDataWithBaseURL call; it stays null until the
            // receipt page has been loaded.
            app.waitFor("the receipt", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000);
            String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
            // The receipt prints the amount as a double, 5000.0, unlike the formatted amount on
            // the detail screen.
            assertTrue(html, html.contains("<h3>Receipt No ev4</h3><p>Mobile top-up</p>") && html.contains("Amount: 5000.0 AMD"));

            app.click(R.id.button_send);
            // The toast is awaited first and compared after, so a wrong text fails with its value
            // rather than with a timeout.
            app.waitFor("the sent notice", () -> ShadowToast.getTextOfLatestToast() != null, 10000);
            assertEquals("The document was sent to anna@example.test", ShadowToast.getTextOfLatestToast());

            // clickMenuItem fires the activity's options item directly, without opening the menu.
            shadowOf(app.current()).clickMenuItem(R.id.menu_item_share_receipt);
            app.waitFor("the share chooser", () -> !app.outside.isEmpty(), 10000);
            Intent chooser = app.outside.get(0);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/png", share.getType());
            Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The first 40 characters are the content scheme and the file provider's authority;
            // the path after them is not checked.
            assertEquals("content://am.vtb.mobilebank.fileprovider", image.toString().substring(0, 40));
            // A non-zero length shows the PNG was actually written to receipts/receipt.png in the
            // cache, not just referenced by the URI.
            assertTrue(new File(app.current().getCacheDir(), "receipts/receipt.png").length() > 0);
        }
    }
}
