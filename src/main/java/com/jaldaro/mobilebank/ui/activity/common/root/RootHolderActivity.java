/*
 * Top-level holder activity for a fragment, with two launch flags: a branded screen and a shadow
 * over the fragment container. actionStart packs the flags into an extras bundle through newExtras
 * and launches via RootIntentBuilder. On a fresh start, onInitInterface reads the flags back from
 * the activity bundle and applies them; after recreation it applies the values the subclass
 * restored.
 */
package com.jaldaro.mobilebank.ui.activity.common.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.base.TopDrawerFragmentActivity;
import com.garvovo.androidcommons.util.BundleUtils;
import com.garvovo.materialdesign.ui.routing.RootIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

public class RootHolderActivity extends TopDrawerFragmentActivity {

	// ------------------------------------------------------------------------
	// Constants

	private static final String EXTRA_BRANDED_SCREEN = "urn:garvovo:shared:extra.BRANDED_SCREEN";
	/**
	 * Both keys are written by newExtras and read back in onInitInterface, so the two sides must
	 * use the same strings.
	 */
	private static final String EXTRA_USE_CONTENT_SHADOW = "urn:garvovo:shared:extra.USE_CONTENT_SHADOW";

	// ------------------------------------------------------------------------
	// Constructors

	public RootHolderActivity() {
	}

	// ------------------------------------------------------------------------
	// Public methods

	public static Bundle newExtras(boolean useContentShadow, boolean brandedScreen) {
		// Each flag is always stored, even when false, so the reader never relies on a missing
		// key.
		Bundle extras = new Bundle();
		extras.putBoolean(EXTRA_USE_CONTENT_SHADOW, useContentShadow);
		extras.putBoolean(EXTRA_BRANDED_SCREEN, brandedScreen);
		return extras;
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz) {
		// The shortest overload defaults to no arguments, no shadow and no branding.
		actionStart(context, clazz, null, false, false);
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz, boolean useContentShadow, boolean brandedScreen) {
		actionStart(context, clazz, null, useContentShadow, brandedScreen);
	}

	public static void actionStart(@NonNull Context context, @NonNull Class<? extends Fragment> clazz, @Nullable Bundle args) {
		actionStart(context, clazz, args, false, false);
	}

	public static void actionStart(@NonNull
		Context context, @NonNull
		Class<? extends Fragment> clazz, @Nullable
		Bundle args, boolean useContentShadow, boolean brandedScreen) {
		// The flag bundle is attached as the activity's extras, separate from the fragment's args.
		Intent intent = new RootIntentBuilder()
			.activity(RootHolderActivity.class, newExtras(useContentShadow, brandedScreen))
			.fragment(clazz, args)
			.build(context);
		ActivityUtils.startActivity(context, intent);
	}

	// ------------------------------------------------------------------------
	// Overrides/Overloads methods of TopDrawerFragmentActivity

	@Override
	protected void onInitInterface(Intent intent, Bundle activityBundle, Bundle savedInstanceState) {
		super.onInitInterface(intent, activityBundle, savedInstanceState);
		// The intent is read only on a first creation. On recreation the fields already hold the
		// values restored from saved state, and re-reading the intent would overwrite them.
		if (savedInstanceState == null && activityBundle != null) {
			Bundle activityArgs = (Bundle) BundleUtils.get(activityBundle.getBundle("urn:garvovo:shared:extra.ACTIVITY"),
				"urn:garvovo:shared:extra.ARGUMENTS");
			mBrandedScreen = BundleUtils.getBoolean(activityArgs, EXTRA_BRANDED_SCREEN, false);
			// A missing shadow flag defaults to false, matching the field's initial value and
			// actionStart's default.
			mUseContentShadow = BundleUtils.getBoolean(activityArgs, EXTRA_USE_CONTENT_SHADOW, false);
		}
		// Both flags are applied on every initialisation, whether they came from the intent or
		// from saved state.
		processBranded(mBrandedScreen);
		setContentShadow(mUseContentShadow);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false tells Android not to show the options menu, so the items inflated by the
		// subclass never appear here.
		return false;
	}

	// ------------------------------------------------------------------------
	// Private methods

	FrameLayout mFragmentContainer;

	/**
	 * Package-private so that the subclass can save and restore it. The value comes from the
	 * intent on a first launch and from saved state after that.
	 */
	boolean mBrandedScreen = false;

	boolean mUseContentShadow = false;

	private void setContentShadow(boolean useShadow) {
		// True sets the shadow drawable as the container's foreground. False clears any
		// foreground, so calling it again with false removes an earlier shadow.
		if (useShadow) {
			// Apply shadow overlay to fragment container
			mFragmentContainer.setForeground(ContextCompat.getDrawable(this, R.drawable.bg_content_overlay_shadow));
		} else {
			mFragmentContainer.setForeground(null);
		}
	}

	private void processBranded(boolean brandedScreen) {

	}

}
