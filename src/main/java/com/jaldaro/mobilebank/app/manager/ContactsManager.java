/*
 * Holds one shared ContactsModel in memory. ConfigManager sets it whenever it loads or receives a
 * configuration, and readers get the most recent value, which is null until the first set.
 */
package com.jaldaro.mobilebank.app.manager;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContactsModel;

public final class ContactsManager {
    // Class variables

    private static final String TAG = ContactsManager.class.getSimpleName();


    // Instance variables

    private ContactsModel mContactsModel;


    // Constructors

    public static class SingletonHolder {
        public static final ContactsManager SHARED_INSTANCE = new ContactsManager();
    }

    public static ContactsManager instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    private ContactsManager() {                 // Private constructor prevents instantiation from other classes
    }


    // Public

    public ContactsModel getContacts() {
        return mContactsModel;
    }

    /**
     * Replaces the value outright; nothing is persisted here.
     */
    public void setContacts(ContactsModel contacts) {
        mContactsModel = contacts;
    }
}
