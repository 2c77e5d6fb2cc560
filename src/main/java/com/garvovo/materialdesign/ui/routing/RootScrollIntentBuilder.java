package com.garvovo.materialdesign.ui.routing;

/**
 * Like {@link RootIntentBuilder}, for a fragment that the host shows inside a scroll container.
 */
public class RootScrollIntentBuilder extends RootIntentBuilder {

    @Override
    protected boolean isScrollable() {
        return true;
    }
}
