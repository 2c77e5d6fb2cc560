/*
 * Keeps detailed event models in memory keyed by event id and persists them as one parcelable list
 * in a per-user database group. instance() creates a storage and loads it at once.
 * putExtendedEvent adds or replaces an entry and then requests a save. Map access runs through the
 * base class's runLocked and callLocked with one read/write lock. Loading and all public calls
 * take the write lock, while saving takes the read lock.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import com.jaldaro.mobilebank.app.manager.BasePersistentStorage;
import com.annimon.stream.function.Supplier;
import com.jaldaro.mobilebank.database.StorageDB;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ExtendedEventsStorage extends BasePersistentStorage {

    // DB

    public static ExtendedEventsStorage instance(final String endpointTag, final String userId, final String langCode) {
        // A new storage object is created on every call.
        final ExtendedEventsStorage instance = new ExtendedEventsStorage(endpointTag, userId, langCode);
        // Loaded before return so the first lookup can already see stored events.
        instance.load();
        return instance;
    }

    protected ExtendedEventsStorage(final String endpointTag, final String userId, final String langCode) {
        // For example, user id "u1" and language "en" give the group
        // "EXTENDED_EVENTS_CACHE_GROUP#u1#en", so each user and language gets a separate group.
        super(endpointTag, DB_GROUP_NAME + "#" + userId + "#" + langCode);
    }

    @Override
    protected void loadFromDb(final StorageDB db, final String fileId) {
        runLocked(new Runnable() {
            @Override
            public void run() {
                // A null list means nothing was stored; entries are merged into the map without
                // clearing it, and a later model with the same id replaces an earlier one.
                final List<EventDetailModel> list = db.getParcelableList(getDbGroupName(), DB_KEY_TIMELINE_EXPANDED_EVENTS, EventDetailModel.CREATOR);
                if (list != null) {
                    for (final EventDetailModel model : list) {
                        mExtendedEvents.put(model.getId(), model);
                    }
                }
            }
        }, mExtendedEventsWriteLock);
    }

    @Override
    protected void saveToDb(final StorageDB db, final String fileId) {
        // Copies the map values into a list and writes them under the read lock, which keeps
        // writers out while the snapshot is taken.
        runLocked(new Runnable() {
            @Override
            public void run() {
                final List<EventDetailModel> list = new ArrayList<>(mExtendedEvents.values());
                db.putParcelableList(getDbGroupName(), DB_KEY_TIMELINE_EXPANDED_EVENTS, list);
            }
        }, mExtendedEventsReadLock);
    }

    // Public API

    public EventDetailModel getExtendedEvent(final String eventId) {
        // Returns null for an unknown id.
        return callLocked(new Supplier<EventDetailModel>() {
            @Override
            public EventDetailModel get() {
                return mExtendedEvents.get(eventId);
            }
        }, mExtendedEventsWriteLock);
    }

    public void putExtendedEvent(final EventDetailModel extendedEvent) {
        runLocked(new Runnable() {
            @Override
            public void run() {
                // An event with an existing id replaces the stored one; ConcurrentHashMap throws
                // NullPointerException for a null id or event.
                mExtendedEvents.put(extendedEvent.getId(), extendedEvent);
                // The save is requested while still holding the write lock, right after the map
                // change.
                scheduleSave();
            }
        }, mExtendedEventsWriteLock);
    }

    // Constants

    private static final String TAG = ExtendedEventsStorage.class.getSimpleName();
    private static final String DB_GROUP_NAME = "EXTENDED_EVENTS_CACHE_GROUP";
    /**
     * Single database key under which the whole event list is stored in the group.
     */
    private static final String DB_KEY_TIMELINE_EXPANDED_EVENTS = "DB_KEY_TIMELINE_EXPANDED_EVENTS";

    // Storage access

    private final ReadWriteLock mExtendedEventsLock = new ReentrantReadWriteLock();
    private final Lock mExtendedEventsReadLock = mExtendedEventsLock.readLock();
    private final Lock mExtendedEventsWriteLock = mExtendedEventsLock.writeLock();

    // Storage

    private final Map<String, EventDetailModel> mExtendedEvents = new ConcurrentHashMap<>();
}
