/*
 * Renames the configuration key in a copy of the bank data, so the bank has no configuration to
 * serve. It also leaves a stored configuration that is already an hour out of date and names a
 * separate BankServer and its own phone. After the app starts, Contacts must still show the stored
 * phone a second later, and the stored validUntil must be unchanged, so the failed download
 * replaced nothing.
 */
package com.jaldaro.mobilebank.jobs.common;

import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import bankstub.BankServer;

/** The configuration download fails, and the stored configuration stays in use. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationFailureJobTest {

    @Test
    public void configurationDownloadFails_storedOneStillUsed() throws Exception {
        // a bank whose /configuration fails (its data has none)
        File data = File.createTempFile("c-bank-data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/bankstub/bank-data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"configuration\"\\s*:", "\"configurationGone\":");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("bank.data", data.getPath());
        BankServer bankAsStored = BankServer.start(0);
        // An hour in the past, so the stored configuration is out of date and the app tries to
        // download a new one when it starts.
        Date validUntil = new Date(System.currentTimeMillis() - 3600_000L);
        StoredConfiguration.leave("http://127.0.0.1:" + bankAsStored.port() + "/", "+37499999999", validUntil);
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            app.chooseFromDrawer("Contacts");

            app.waitForText("+37499999999", 5000);
            app.letTimePass(java.time.Duration.ofSeconds(1));
            assertNotNull(app.findByText("+37499999999"));
            // Date equality compares millisecond values, so any refresh of validUntil makes this
            // fail.
            org.junit.Assert.assertEquals(validUntil, ConfigManager.instance().getConfig().getValidUntil());
        } finally {
            bankAsStored.stop();
            System.clearProperty("bank.data");
            data.delete();
        }
    }
}
