/*
 * Checks DataMapper in both directions through its static methods. A timeline filter built with
 * the Immutable builders goes to JSON and back unchanged. A sign-in reply with a key the model
 * lacks is read into PersonalAccountModel. The enum string converter maps constants to their JSON
 * strings.
 */
package com.garvovo.androidcommons.data.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.NotificationChannelType;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PersonalAccountModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimePeriodModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimePeriodType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.OperationType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

/** The models go through the GsonAdapters factories listed in META-INF/services. */
public class DataMapperTest {

    @Test
    public void modelsRoundTripThroughTheRegisteredAdapters() {
        // The timeline screens hand their filter on as JSON in extras and read it back.
        TimeLineFilterModel filter = ImmutableTimeLineFilterModel.builder()
                .timePeriod(ImmutableTimePeriodModel.builder().periodType(TimePeriodType.kCustomDates)
                        .startDate(new Date(1700000000000L)).endDate(new Date(1702000000000L)).build())
                .contractId("c101").operationType(OperationType.kDebit).query("SAS").build();
        String json = DataMapper.toJson(filter);
        // The enum must be written as its JSON string, not as the Java constant name; the whole
        // JSON is the assertion message, so a failure shows the output.
        assertTrue(json, json.contains("\"periodType\":\"customDates\""));
        // Equality rests on the Immutable model's equals, so both dates, the contract id, the
        // operation type and the query must all survive.
        assertEquals(filter, DataMapper.fromJson(json, TimeLineFilterModel.class));

        // Router reads the sign-in reply; keys the model has not are skipped.
        PersonalAccountModel account = DataMapper.fromJson("{\"id\":\"acc-u1\",\"favoriteCurrency\":\"AMD\","
                + "\"owner\":{\"id\":\"u1\",\"login\":\"demo\",\"notificationPhones\":[\"+37491000001\"],"
                + "\"notificationChannel\":\"sms\",\"extra\":1}}", PersonalAccountModel.class);
        assertEquals("demo", account.getOwner().getLogin());
        assertEquals(Arrays.asList("+37491000001"), account.getOwner().getNotificationPhones());
        assertEquals(NotificationChannelType.kSms, account.getOwner().getNotificationChannel());
        // The unknown "extra" key was dropped on the first read, so writing and reading again must
        // give an equal object.
        assertEquals(account, DataMapper.fromJson(DataMapper.toJson(account), PersonalAccountModel.class));
    }

    @Test
    public void enumConverterUsesTheJsonStrings() {
        DataMapper.EnumStringConverter<NotificationChannelType> converter =
                DataMapper.getEnumStringConverter(NotificationChannelType.class);
        assertEquals("push", converter.getKeyForValue(NotificationChannelType.kPush));
        // The result keeps one slot per key, in order: a name that no constant has, such as "fax",
        // gives null instead of being dropped or throwing.
        assertEquals(Arrays.asList(NotificationChannelType.kEmail, null),
                converter.getValuesForKeys(Arrays.asList("email", "fax")));
    }
}
