/*
 * Scroll variant of the root holder. actionStart builds its intent with RootScrollIntentBuilder
 * and names RootHolderActivity as the target. Unlike the parent, it attaches no newExtras bundle,
 * so no branding or shadow flags are set through this path.
 */
package com.jaldaro.mobilebank.ui.activity.common.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.materialdesign.ui.routing.RootScrollIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

public class RootScrollHolderActivity extends RootHolderActivity {

	// ------------------------------------------------------------------------
	// Public methods

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz) {
		// Passes null arguments, so the fragment gets no argument bundle.
		actionStart(context, clazz, null);
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz, @Nullable Bundle args) {
		Intent intent = new RootScrollIntentBuilder().activity(RootHolderActivity.class).fragment(clazz, args).build(context);
		ActivityUtils.startActivity(context, intent);
	}

}
