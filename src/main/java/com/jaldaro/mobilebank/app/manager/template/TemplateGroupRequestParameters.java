/*
 * Request parameters for the template group fetch; they hold no fields and return a constant DB
 * key, so all requests share one cache slot.
 */
package com.jaldaro.mobilebank.app.manager.template;

import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.storage.IPersistentStorage;

public class TemplateGroupRequestParameters extends BaseRequestManager.RequestParameters
        implements IPersistentStorage.IDbKeyProvider {
    @Override
    public String getDbKey() {
        return "templateGroups"; /* no request parameters*/
    }
}
