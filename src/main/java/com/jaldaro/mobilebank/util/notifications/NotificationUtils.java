/*
 * Builds the JSON a device sends to register for push messages, and hands out Android notification
 * ids for incoming messages. The ids are indexes into a static list of active messages, which is
 * read from StorageDB on first use and written back after every change. A message that matches an
 * active one on sender, recipient, contract and type takes over its index, so its notification
 * replaces the earlier one. When a notification is removed, its slot is set to null and a later
 * message can reuse it.
 */
package com.jaldaro.mobilebank.util.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.services.MessageList;
import com.jaldaro.mobilebank.database.StorageDB;
import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.data.model.common.MessageModel;
import com.garvovo.mobilebank.domainservices.data.model.common.MessageType;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.MiniContractModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Key and group under which the active-message list is kept as a parcelable MessageList in
     * StorageDB.
     */
    private static final String DB_KEY_MESSAGE_LIST = "DB_KEY_MESSAGE_LIST";
    private static final String DB_GROUP_MESSAGES = "MESSAGE_GROUP";

    /**
     * The index of each entry is its notification id, and a null entry marks a freed id. The list
     * stays null until the first getNotificationId or removeNotification call loads it.
     */
    private static List<MessageModel> mActiveNotificationMessages;
    private static StorageDB mStorageDb;

    private NotificationUtils() {

    }

    /**
     * Fills a RegistrationInfoBuilder from the device's ANDROID_ID, manufacturer and model, the
     * given token, fixed language and platform strings, the timezone offset and the current time.
     * build() throws IllegalStateException if any of these values ends up null, a null token for
     * example.
     */
    public static JsonObject formDeviceData(String token) {
        final Context context = Application.getContext();

        RegistrationInfoBuilder builder = new RegistrationInfoBuilder();
        builder.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        builder.setHardwareModel(Build.MANUFACTURER + " " + Build.MODEL);
        builder.setGcmToken(token);

        builder.setLanguage("ru");
        builder.setPlatform("gcm");

        GregorianCalendar gc = new GregorianCalendar();

        // getRawOffset is in milliseconds and leaves out daylight saving, so a UTC+3 zone gives
        // 10800000 / 1000 = 10800 seconds.
        builder.setTimezoneOffset(gc.getTimeZone().getRawOffset() / 1000);
        builder.setTimestamp(new Date());

        return builder.build();
    }

    /**
     * A scan keeps the index of the first active message that matches on from, to, contract id and
     * type, and stores the new message in that slot. With no match it falls back to a freed slot,
     * and failing that it appends. freeId keeps the last null index seen, so [A, null, B, null]
     * with no match gives 3, and a full [A, B] gives 2. The list is saved on every call.
     */
    public static int getNotificationId(MessageModel message) {
        if (mActiveNotificationMessages == null) {
            loadMessageCache();
        }

        int freeId = -1;

        int actualId = -1;
        for (int id = 0; id < mActiveNotificationMessages.size(); ++id) {
            MessageModel activeMessage = mActiveNotificationMessages.get(id);
            if (activeMessage == null) {
                freeId = id;
                continue;
            }

            if (activeMessage.getFrom().equals(message.getFrom()) &&
                    activeMessage.getTo().equals(message.getTo()) &&
                    contractMatches(activeMessage, message) &&
                    typeMatches(activeMessage, message)) {
                // The newer message replaces the stored one, so later matches compare against the
                // latest content.
                mActiveNotificationMessages.set(id, message);
                actualId = id;
                break;
            }
        }

        if (actualId == -1) {
            if (freeId != -1) {
                mActiveNotificationMessages.set(freeId, message);
                actualId = freeId;
            } else {
                mActiveNotificationMessages.add(message);
                actualId = mActiveNotificationMessages.size() - 1;
            }
        }

        saveMessageCache();

        return actualId;
    }

    /**
     * Cancels the system notification first, then nulls the slot instead of removing it, because
     * removing would shift every later index and break ids that are still showing. An id outside
     * the list is still cancelled, but the list stays as it is.
     */
    public static void removeNotification(int id) {
        if (mActiveNotificationMessages == null) {
            loadMessageCache();
        }

        final Context context = Application.getContext();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);

        if (id >= 0 && id < mActiveNotificationMessages.size()) {
            mActiveNotificationMessages.set(id, null);
        }

        saveMessageCache();
    }

    /**
     * Two messages with no contract match. A message with a contract and one without do not.
     * Otherwise the contract ids are compared with equals.
     */
    private static boolean contractMatches(MessageModel model1, MessageModel model2) {
        MiniContractModel contract1 = model1.getContract();
        MiniContractModel contract2 = model2.getContract();
        if (contract1 == null && contract2 == null) {
            return true;
        } else {
            if (contract1 == null || contract2 == null) {
                return false;
            } else {
                return contract1.getId().equals(contract2.getId());
            }
        }
    }

    /**
     * Types match when they are equal, or when they form a due/overdue pair for the same product,
     * loan or card, in either order. This lets an overdue message reuse the notification of the
     * matching due message.
     */
    private static boolean typeMatches(MessageModel model1, MessageModel model2) {
        return model1.getType() == model2.getType() ||
                (model1.getType() == MessageType.kLoanDuePayment && model2.getType() == MessageType.kLoanOverduePayment) ||
                (model1.getType() == MessageType.kLoanOverduePayment && model2.getType() == MessageType.kLoanDuePayment) ||
                (model1.getType() == MessageType.kCardDuePayment && model2.getType() == MessageType.kCardOverduePayment) ||
                (model1.getType() == MessageType.kCardOverduePayment && model2.getType() == MessageType.kCardDuePayment);
    }

    /**
     * If nothing is stored yet, the cache starts as an empty ArrayList.
     */
    private static void loadMessageCache() {
        if (mStorageDb == null) {
            mStorageDb = StorageDB.instance();
        }

        MessageList messageList = mStorageDb.getParcelable(DB_GROUP_MESSAGES, DB_KEY_MESSAGE_LIST, MessageList.CREATOR);

        if (messageList != null) {
            mActiveNotificationMessages = messageList.getMessages();
        } else {
            mActiveNotificationMessages = new ArrayList<>();
        }
    }

    /**
     * Writes the whole list, null slots included, so freed ids persist across restarts.
     */
    private static void saveMessageCache() {
        if (mStorageDb == null) {
            mStorageDb = StorageDB.instance();
        }

        if (mActiveNotificationMessages == null) {
            mActiveNotificationMessages = Collections.emptyList();
        }

        mStorageDb.putParcelable(DB_GROUP_MESSAGES, DB_KEY_MESSAGE_LIST, new MessageList(mActiveNotificationMessages));
    }
}
