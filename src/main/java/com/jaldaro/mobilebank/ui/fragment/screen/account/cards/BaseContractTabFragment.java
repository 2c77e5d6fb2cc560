/*
 * Base class for contract tab fragments. It overrides the session-expiry restart hook and the
 * drawer-menu replacement hook with empty bodies, so both do nothing.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;

public abstract class BaseContractTabFragment extends BaseContractModelFragment
{
    @Override
    protected void restartApplicationIfSessionExpired()
    {
    }

    @Override
    protected void replaceDrawerMenuIfRequired()
    {
    }
}
