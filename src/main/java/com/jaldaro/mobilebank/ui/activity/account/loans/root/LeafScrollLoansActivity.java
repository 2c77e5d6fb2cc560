package com.jaldaro.mobilebank.ui.activity.account.loans.root;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.ui.routing.LeafScrollIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

/**
 * Launch helper: opens LeafLoansActivity with its content in a scroll view.
 */
public class LeafScrollLoansActivity extends LeafLoansActivity {

  // Static methods

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
    // Starts the screen without an arguments bundle for the fragment.
    actionStart(context, fragmentClass, null);
  }

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass,
      @Nullable Bundle args) {

    // Builds with LeafScrollIntentBuilder but names LeafLoansActivity as the target.
    final LeafIntentBuilder builder = new LeafScrollIntentBuilder()
        .activity(LeafLoansActivity.class)
        .fragment(fragmentClass, args);

    ActivityUtils.startActivity(context, builder.build(context));
  }
}
