/*
 * Groups two concrete authentication callbacks that differ only in request body type, VoidBody or
 * VendorFormBody. Both pass the fragment straight to AuthenticationTaskCallback, which carries all
 * of their behavior.
 */
package com.jaldaro.mobilebank.network.handler;

import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.request.VoidBody;

public interface Authentication {

    class VoidBodyCallback<To extends ValidatableModel> extends AuthenticationTaskCallback<VoidBody, To> {

        public VoidBodyCallback(BaseAuthenticationFragment fragment) {

            super(fragment);
        }
    }

    class FormBodyCallback<To extends ValidatableModel> extends AuthenticationTaskCallback<VendorFormBody, To> {

        public FormBodyCallback(BaseAuthenticationFragment fragment) {

            super(fragment);
        }
    }
}
