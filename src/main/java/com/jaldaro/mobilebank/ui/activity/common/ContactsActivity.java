package com.jaldaro.mobilebank.ui.activity.common;

import android.content.Context;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.common.ContactsFragment;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

import org.androidannotations.annotations.EActivity;

/**
 * Hosts the bank's contacts (ContactsFragment), opened from the drawers and the toolbar. The
 * drawer, tabs, app bar and toolbar views bound for this screen come from
 * activity_root_with_drawer.
 */
@EActivity(R.layout.activity_root_with_drawer)
public class ContactsActivity extends DrawerFragmentActivity {

  // Static methods

  public static void actionStart(Context context) {
    // The contacts screen is the only content of this host.
    final LeafIntentBuilder builder = new LeafIntentBuilder()
        .activity(ContactsActivity.class)
        .fragment(ContactsFragment.class);

    ActivityUtils.startActivity(context, builder.build(context));
  }
}
