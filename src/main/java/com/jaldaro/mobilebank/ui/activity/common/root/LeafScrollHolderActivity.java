/*
 * Scroll variant of the leaf holder. Its actionStart overloads differ from the parent's only in
 * building the intent with LeafScrollIntentBuilder. The intent still names LeafHolderActivity as
 * the activity to launch.
 */
package com.jaldaro.mobilebank.ui.activity.common.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.materialdesign.ui.routing.LeafScrollIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

public class LeafScrollHolderActivity extends LeafHolderActivity {

	// ------------------------------------------------------------------------
	// Public methods

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz) {
		// Passes null arguments, so the fragment gets no argument bundle.
		actionStart(context, clazz, null);
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz, @Nullable Bundle args) {
		Intent intent = new LeafScrollIntentBuilder().activity(LeafHolderActivity.class).fragment(clazz, args).build(context);
		ActivityUtils.startActivity(context, intent);
	}

}
