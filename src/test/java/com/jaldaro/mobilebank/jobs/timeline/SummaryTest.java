package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The short summary opens the spending by category and by month; a category opens its events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SummaryTest {

    @Test
    public void summariesByCategoryAndMonthDrillIntoTheTimeline() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);

            app.click(R.id.layout_short_summary);
            app.waitForText("Food", 10000);
            String month = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(new Date());
            app.waitForText(Character.toUpperCase(month.charAt(0)) + month.substring(1), 10000);
            String screen = AppHarness.plainSpaces(app.screenText());
            assertTrue(screen, screen.contains("Food\nMaterialTextView: 12 500,00 ֏ (64.77%)\n"
                    + "MaterialTextView: Phone\nMaterialTextView: 5 000,00 ֏ (25.91%)\n"
                    + "MaterialTextView: Transport\nMaterialTextView: 1 800,00 ֏ (9.33%)\n"));
            assertTrue(screen, screen.contains("Income\nMaterialTextView: 600 000,00 ֏\n"));

            app.clickText("Food");
            app.waitForActivity(LeafHolderActivity.class, 10000);
            app.waitForText("SAS Supermarket", 10000);
            assertNotNull(app.findByText("Hold: Tashir Pizza"));
            assertNull(app.findByText("Salary"));
        }
    }

    @Test
    public void summaryByCategoryShowsTheKnownCategoriesWhenOneIsMissingFromTheList() throws Exception {
        // a bank whose category list lacks the income category that Karen's incoming transfer is
        // filed under (Karen, not demo: the app keeps a user's category list for the whole class)
        File data = File.createTempFile("no-income-bank-data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/bankstub/bank-data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"id\": \"cat-income\"", "\"id\": \"cat-income-gone\"");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("bank.data", data.getPath());
        try (AppHarness app = new AppHarness()) {
            app.signIn("karen", "Karen1234");
            app.clickText("Events");
            app.waitForText("Electricity", 20000);

            app.click(R.id.layout_short_summary);
            app.waitForText("Utilities", 10000);
        } finally {
            System.clearProperty("bank.data");
            data.delete();
        }
    }
}
