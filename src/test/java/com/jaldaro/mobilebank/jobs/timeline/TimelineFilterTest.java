package com.jaldaro.mobilebank.jobs.timeline;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
/** The timeline's filter screens narrow the events the timeline shows. */
public class TimelineFilterTest {

    @Test
    public void filterByCategoryShowsOnlyItsEvents() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Steps.openEvents(app);

            app.click(R.id.button_setup_filter);
            app.click(R.id.button_filter_category);
            app.waitForText("Food", 10000);
            app.clickText("Food");
            app.clickAndReturnResult(R.id.button_save);
            app.clickAndReturnResult(R.id.button_save);
            app.waitFor("the filtered timeline", () -> app.findByText("Salary") == null, 10000);
            assertNotNull(app.findByText("SAS Supermarket"));
            assertNull(app.findByText("Yandex Taxi"));
        }
    }
}
