/*
 * Hosts a fragment inside a drawer activity. The static actionStart overloads build an intent
 * through LeafIntentBuilder that names this activity, the fragment class and an optional argument
 * bundle, then hand it to ActivityUtils to launch.
 */
package com.jaldaro.mobilebank.ui.activity.common.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

public class LeafHolderActivity extends DrawerFragmentActivity {

	// ------------------------------------------------------------------------
	// Public methods

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz) {
		// Passes null arguments, so the fragment is given no argument bundle through this
		// overload.
		actionStart(context, clazz, null);
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz, @Nullable Bundle args) {
		Intent intent = new LeafIntentBuilder().activity(LeafHolderActivity.class).fragment(clazz, args).build(context);
		ActivityUtils.startActivity(context, intent);
	}

}
