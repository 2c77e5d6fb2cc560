/*
 * Reads legacy models from bank JSON and checks what they expose. The limits test reads a
 * two-limit list and edits one limit through its Modifier. It serializes the edit and round-trips
 * the list through a Parcel, which works under Robolectric. The second test reads authentication,
 * feedback topic, third-party person and service models, including a service that has no id. The
 * third writes a template to JSON and builds a new template from that JSON.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.deposits.ThirdPartyPersonalInfoModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitListModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.ServiceModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.templates.TemplateModel;
import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Models read from the JSON the bank sends (the shapes of the stand-in's bank-data.json). */
@RunWith(RobolectricTestRunner.class)
public class NewModelsJsonTest {

    @Test
    public void cardLimitsParseEditAndSurviveTheParcelStore() throws Exception {
        // The second limit has only an id and a period that PeriodType does not know, so it shows
        // what missing keys default to.
        LimitListModel list = new LimitListModel(GsonUtils.toJsonObject("{\"items\":["
                + "{\"id\":\"cash-daily\",\"name\":\"Cash withdrawal\",\"categoryName\":\"Cash\",\"inactiveName\":\"Off\","
                + "\"maxAmount\":{\"amount\":20000000,\"currencyCode\":\"AMD\"},\"maxAmountRestriction\":{\"amount\":100000000,\"currencyCode\":\"AMD\"},"
                + "\"currentAmount\":{\"amount\":150000,\"currencyCode\":\"AMD\"},\"isActive\":true,\"isReadonly\":false,\"period\":\"daily\","
                + "\"resetHistory\":[{\"amount\":{\"amount\":5000,\"currencyCode\":\"AMD\"},\"time\":\"2024-03-01T10:00:00+0000\"}]},"
                + "{\"id\":\"purchase-monthly\",\"period\":\"fortnightly\"}]}"));
        LimitModel cash = list.getLimits().get(0);
        assertEquals(LimitModel.PeriodType.kDaily, cash.getPeriod());
        // With isActive true, the expected name is the "name" value, not inactiveName.
        assertEquals("Cash withdrawal", cash.getCurrentName());
        assertEquals(150000L, cash.getCurrentAmount().getAmount());
        assertEquals(1, cash.getResetHistory().size());
        // The time string has a +0000 offset, so its epoch milliseconds do not depend on the
        // machine's time zone.
        assertEquals(1709287200000L, cash.getResetHistory().get(0).getTime().getTime());
        LimitModel bare = list.getLimits().get(1);
        // "fortnightly" matches no PeriodType, so the period falls back to kUndefined.
        assertEquals(LimitModel.PeriodType.kUndefined, bare.getPeriod());
        // A missing amount must be the shared MoneyModel.EMPTY instance itself, hence assertSame
        // rather than equals.
        assertSame(MoneyModel.EMPTY, bare.getMaxAmount());
        // compareOrder must place daily before monthly.
        assertTrue(LimitModel.PeriodType.kDaily.compareOrder(LimitModel.PeriodType.kMonthly) < 0);

        // The PUT body carries the edited values; the original stays as it was.
        LimitModel.Modifier modifier = cash.modify();
        modifier.setMaxAmount(MoneyModel.newInstance(30000000, "AMD"));
        modifier.setIsActive(false);
        // isModified compares the modifier's values with the limit passed in.
        assertTrue(modifier.isModified(cash));
        JsonObject sent = modifier.getModified().toJsonObject();
        assertEquals(30000000L, sent.getAsJsonObject("maxAmount").get("amount").getAsLong());
        assertFalse(sent.get("isActive").getAsBoolean());
        // Fields that were not edited, such as period, still go into the body.
        assertEquals("daily", sent.get("period").getAsString());
        // The edit must not touch the source limit, which still reports itself active.
        assertTrue(cash.isActive());

        // LimitManager keeps the lists as parcels.
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The Parcel must be rewound to position 0 before reading; otherwise CREATOR would start
        // reading where writing ended.
        parcel.setDataPosition(0);
        LimitListModel restored = LimitListModel.CREATOR.createFromParcel(parcel);
        // Compared through toJsonObject, so every field written to JSON must survive the parcel.
        assertEquals(cash.toJsonObject(), restored.getLimits().get(0).toJsonObject());
        // The read side must map an empty amount back to the same EMPTY instance.
        assertSame(MoneyModel.EMPTY, restored.getLimits().get(1).getMaxAmount());
    }

    @Test
    public void theOtherModelsReadTheirKeysAndRequireTheirIds() throws Exception {
        AuthenticationModel step = DataMapper.fromJson("{\"template\":\"login\",\"callbacks\":[],"
                + "\"errors\":[{\"name\":\"error\",\"code\":\"ER00001\",\"value\":\"Wrong username or password\"}]}",
                AuthenticationModel.class);
        assertEquals("Wrong username or password", step.getErrors().get(0).getValue());
        // Both the code and the text of each error entry are read from the errors array.
        assertEquals("ER00001", step.getErrors().get(0).getCode());

        FeedbackTopicListModel topics = DataMapper.fromJson("{\"items\":[{\"id\":\"t1\",\"name\":\"Cards\","
                + "\"description\":\"Questions about cards\"}]}", FeedbackTopicListModel.class);
        assertEquals("Cards", topics.getItems().get(0).getName());

        ThirdPartyPersonalInfoModel trustee = new ThirdPartyPersonalInfoModel(GsonUtils.toJsonObject(
                "{\"name\":\"Aram Petrosyan\",\"type\":\"trustee\",\"docType\":\"passport\",\"docNumber\":\"AN0123456\"}"));
        assertEquals("AN0123456", trustee.getDocNumber());
        // An object with no keys gives an empty name, not null.
        assertEquals("", new ThirdPartyPersonalInfoModel(new JsonObject()).getName());

        ServiceModel service = new ServiceModel(GsonUtils.toJsonObject("{\"id\":12,\"name\":\"Early repayment\",\"isBlocked\":true}"));
        // The id is a JSON number here and is read as an int.
        assertEquals(12, service.getId());
        assertTrue(service.isBlocked());
        try {
            // A service without its id must be refused in the constructor with
            // JsonValidationException.
            new ServiceModel(GsonUtils.toJsonObject("{\"name\":\"no id\"}"));
            fail();
        } catch (JsonValidationException expected) {
            // A service without its id is refused
        }
    }

    @Test
    public void aTemplateWrittenToJsonIsReadBackWithItsTypeToolAndParameters() throws Exception {
        TemplateModel template = new TemplateModel(GsonUtils.toJsonObject("{\"id\":\"tpl1\",\"serviceId\":\"mobile\","
                + "\"name\":\"My phone\",\"tag\":\"payment\",\"usageCount\":4,\"isFavorite\":true,\"groupIds\":[\"g1\"],"
                + "\"paymentTool\":{\"id\":\"c101\",\"type\":\"current\",\"displayName\":\"Current account\"},"
                + "\"parameters\":{\"phone\":\"+37491000001\"}}"));
        JsonObject json = template.toJson();
        // toJson writes paymentTool as a nested object that keeps its id.
        assertEquals("c101", json.getAsJsonObject("paymentTool").get("id").getAsString());
        TemplateModel rebuilt = new TemplateModel(json);
        // The type read back is the value of the "tag" key.
        assertEquals("payment", rebuilt.getType());
        // The default "" comes back only when the key is missing; here the stored value must
        // survive the round trip.
        assertEquals("+37491000001", rebuilt.getParameters().getStringField("phone", ""));
    }
}
