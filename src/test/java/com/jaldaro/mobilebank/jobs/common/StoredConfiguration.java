package com.jaldaro.mobilebank.jobs.common;

import com.garvovo.androidcommons.util.IOUtils;
import com.google.gson.GsonUtils;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.data.model.ConfigurationModel;
import com.jaldaro.mobilebank.database.StorageDB;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The configuration an earlier run of the app left in its storage (the device's data, which a
 * test starts without): the bundled one with the given bank address, phone and expiry.
 */
final class StoredConfiguration {

    private StoredConfiguration() {
    }

    static void leave(String bankUrl, String phone, Date validUntil) throws Exception {
        String json = IOUtils.loadAssetAsString(RuntimeEnvironment.getApplication(), "config/configuration.json", StandardCharsets.UTF_8)
                .replace("http://127.0.0.1:8089/", bankUrl)
                .replace("\"+37410000000\"", "\"" + phone + "\"");
        ConfigurationModel model = new ConfigurationModel(GsonUtils.toJsonObject(json));
        model.setValidUntil(validUntil);
        StorageDB storage = StorageDB.instance();
        storage.putSerializable("CONFIGURATION_GROUP", "DB_KEY_DATA_VERSION", Application.getVersionName());
        storage.putParcelable("CONFIGURATION_GROUP", "DB_KEY_STORED_CONFIGURATION", model);
    }
}
