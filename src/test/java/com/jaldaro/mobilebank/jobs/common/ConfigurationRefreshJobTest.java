package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.CachedOfferModel;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import bankstub.BankServer;

/** At its start the app refreshes an out-of-date stored configuration and downloads the offer. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationRefreshJobTest {

    private static final long HOUR = 3600_000L;

    @Test
    public void outOfDateConfigurationRefreshedForMaxAge_offerDownloadedWithItsETag() throws Exception {
        // the bank the earlier run talked to (AppHarness then points the app at its own stand-in: either answers)
        BankServer bankAsStored = BankServer.start(0);
        StoredConfiguration.leave("http://127.0.0.1:" + bankAsStored.port() + "/", "+37499999999", new Date(System.currentTimeMillis() - HOUR));
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);

            // valid for the Cache-Control max-age of the answer (an hour)
            app.waitFor("the configuration refreshed",
                    () -> ConfigManager.instance().getConfig().getValidUntil().getTime() > System.currentTimeMillis() + HOUR - 60_000, 10000);
            app.chooseFromDrawer("Contacts");
            app.waitForText("+37410000000", 5000);

            app.waitFor("the offer downloaded", () -> ConfigManager.instance().getOfferModel() != null, 10000);
            CachedOfferModel offer = ConfigManager.instance().getOfferModel();
            assertTrue(offer.getData(), offer.getData().contains("Terms of online banking"));
            HttpURLConnection served = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.port() + "/offer.html").openConnection();
            assertEquals(served.getHeaderField("ETag"), offer.getETag());
            assertTrue(offer.getExpires().after(new Date()));
        } finally {
            bankAsStored.stop();
        }
    }
}
