/*
 * Writes a copy of the bank data file with another contact phone and points the bank.data system
 * property at it. It then starts the app on the welcome screen and waits until the configuration's
 * validUntil lies in the future. The Contacts screen must then show the new phone. The property
 * and the file are removed in finally, even when an assertion fails.
 */
package com.jaldaro.mobilebank.jobs.common;

import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** With no configuration stored, the app downloads the bank's one at its start and uses it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationDownloadJobTest {

    @Test
    public void noStoredConfiguration_serversOneDownloadedAndUsed() throws Exception {
        // the bank's configuration names another phone than the one bundled with the app
        File data = File.createTempFile("c-bank-data", ".json");
        // replaceFirst changes only the first phone entry that matches the pattern; if the file
        // holds another number, nothing is replaced and the text wait below fails.
        String json = new String(Files.readAllBytes(Paths.get("stubs/bankstub/bank-data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"phone\"\\s*:\\s*\"\\+37410000000\"", "\"phone\": \"+37455555555\"");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("bank.data", data.getPath());
        try (AppHarness app = new AppHarness()) {
            CommonScreens.welcome(app);
            app.waitFor("the configuration downloaded",
                    () -> ConfigManager.instance().getConfig().getValidUntil().getTime() > System.currentTimeMillis(), 10000);

            app.chooseFromDrawer("Contacts");
            app.waitForText("+37455555555", 5000);
        } finally {
            System.clearProperty("bank.data");
            data.delete();
        }
    }
}
