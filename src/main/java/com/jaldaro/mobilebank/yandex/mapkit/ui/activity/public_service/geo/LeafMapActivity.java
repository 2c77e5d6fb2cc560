/*
 * Starts the drawer activity that shows one fragment, given as a class with optional arguments;
 * LeafIntentBuilder builds the intent and ActivityUtils launches it.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.activity.public_service.geo;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_root_with_drawer)
public class LeafMapActivity extends DrawerFragmentActivity {

  // Static methods

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
    // Without arguments, the fragment gets a null bundle.
    actionStart(context, fragmentClass, null);
  }

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass,
      @Nullable Bundle args) {

    // The fragment class and its bundle go into the intent the builder makes for the given
    // context.
    final LeafIntentBuilder builder = new LeafIntentBuilder()
        .activity(LeafMapActivity.class)
        .fragment(fragmentClass, args);

    ActivityUtils.startActivity(context, builder.build(context));
  }
}
