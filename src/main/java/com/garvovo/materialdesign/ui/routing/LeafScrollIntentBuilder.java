package com.garvovo.materialdesign.ui.routing;

/**
 * Like {@link LeafIntentBuilder}, for a fragment that the host shows inside a scroll container.
 */
public class LeafScrollIntentBuilder extends LeafIntentBuilder {

    @Override
    protected boolean isScrollable() {
        return true;
    }
}
