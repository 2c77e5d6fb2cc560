package com.garvovo.materialdesign.ui.routing;

import android.content.Intent;

/**
 * Like {@link LeafIntentBuilder}, for a top-level screen: the host starts as the root of a new,
 * cleared task, so the screens below it are closed.
 */
public class RootIntentBuilder extends LeafIntentBuilder {

    @Override
    protected int getFlags() {
        return Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    }
}
