package com.jaldaro.mobilebank.ui.activity.account.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvovo.android.widget.ProgressButton;
import com.garvovo.android.widget.ProgressButton_;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.garvovo.materialdesign.ui.routing.LeafIntentBuilder;
import com.garvovo.materialdesign.util.ActivityUtils;

import org.androidannotations.annotations.EActivity;

/**
 * Host of a product screen (a card, deposit, loan or wallet with its tabs): the fragment puts the
 * product's header card into the app bar with injectHeader, and may use the button under the
 * content (R.id.button_bottom, hidden until it is shown) for the product's main action. The
 * drawer, tabs, app bar and toolbar views bound for this screen come from
 * activity_root_with_drawer.
 */
@EActivity(R.layout.activity_root_with_drawer)
public class LeafProductRootActivity extends DrawerFragmentActivity {

  // Static methods

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
    // Starts the screen without an arguments bundle for the fragment.
    actionStart(context, fragmentClass, null);
  }

  public static void actionStart(Context context, Class<? extends Fragment> fragmentClass,
      @Nullable Bundle args) {

    final LeafIntentBuilder builder = new LeafIntentBuilder()
        .activity(LeafProductRootActivity.class)
        .fragment(fragmentClass, args);

    ActivityUtils.startActivity(context, builder.build(context));
  }

  // Fields

  private View mHeaderView;

  // Public methods

  /**
   * Inflates the header layout into the app bar, under the toolbar and above the tabs, in place
   * of a header injected before.
   *
   * @return the root view of the header
   */
  public View injectHeader(@LayoutRes int layoutRes) {
    if (mHeaderView != null) {
      mAppBarLayout.removeView(mHeaderView);
    }

    mHeaderView = getLayoutInflater().inflate(layoutRes, mAppBarLayout, false);
    final int toolbarIndex = mAppBarLayout.indexOfChild(mAppToolbar);
    mAppBarLayout.addView(mHeaderView, toolbarIndex + 1);
    return mHeaderView;
  }

  // Protected methods

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onInitInterface(intent, extras, savedInstanceState);
    // The content fragment looks the button up in its own onInitInterface, which runs later.
    ensureBottomButton();
  }

  // Private methods

  private void ensureBottomButton() {
    if (findViewById(R.id.button_bottom) != null) {
      return;
    }

    final View container = findViewById(R.id.layout_fragment_container);
    if (container == null || !(container.getParent() instanceof LinearLayout)) {
      return;
    }

    final ProgressButton button = ProgressButton_.build(this);
    button.setId(R.id.button_bottom);
    button.setVisibility(View.GONE);
    final LinearLayout parent = (LinearLayout) container.getParent();
    parent.addView(button, parent.indexOfChild(container) + 1, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
