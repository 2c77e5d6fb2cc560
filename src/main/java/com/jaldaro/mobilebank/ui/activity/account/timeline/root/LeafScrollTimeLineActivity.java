/*
 * Launches a fragment inside a drawer activity, building the intent with LeafScrollIntentBuilder
 * rather than the plain LeafIntentBuilder that LeafTimeLineActivity.actionStart uses.
 */
package com.jaldaro.mobilebank.ui.activity.account.timeline.root;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.ui.routing.LeafScrollIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

public class LeafScrollTimeLineActivity extends LeafTimeLineActivity {

  // Static methods

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
    actionStart(context, fragmentClass, null);
  }

  /**
   * Being static, this hides rather than overrides the superclass method, so which version runs
   * depends on the class named at the call site.
   */
  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass,
      @Nullable Bundle args) {

    // Builds with LeafScrollIntentBuilder but names LeafTimeLineActivity as the target.
    final LeafIntentBuilder builder = new LeafScrollIntentBuilder()
        .activity(LeafTimeLineActivity.class)
        .fragment(fragmentClass, args);

    // The same caller context is used both to build the intent and to start it.
    ActivityUtils.startActivity(context, builder.build(context));
  }
}
