/*
 * Subclass of RootHolderActivity that binds views, the menu and saved state through the
 * AndroidAnnotations notifier. onCreate installs its own notifier and runs init_, which registers
 * the listener, restores the two flags and calls _beforeInit, all before the base onCreate. It
 * then restores the previous notifier and sets the branded drawer layout. That setContentView
 * fires onViewChanged, which binds the drawer, tabs, app bar, toolbar and fragment container.
 * onSaveInstanceState and restoreSavedInstanceState_ carry mBrandedScreen and mUseContentShadow
 * across recreation, and IntentBuilder_ picks how to launch.
 */
package com.jaldaro.mobilebank.ui.activity.common.root;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jaldaro.mobilebank.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RootHolderActivity_ extends RootHolderActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RootHolderActivity_() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registration in init_ attach this activity to its own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Views, including mFragmentContainer, are bound only from this call onward; the base
		// onCreate has already run with them null.
		setContentView(R.layout.activity_root_with_drawer_branded);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return this.findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Restoring before the base onCreate means the flags already hold their saved values when
		// onInitInterface skips the intent because saved state exists.
		restoreSavedInstanceState_(savedInstanceState);
		_beforeInit();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static RootHolderActivity_.IntentBuilder_ intent(Context context) {
		return new RootHolderActivity_.IntentBuilder_(context);
	}

	public static RootHolderActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new RootHolderActivity_.IntentBuilder_(fragment);
	}

	public static RootHolderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new RootHolderActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mDrawerLayout = hasViews.internalFindViewById(R.id.mdg__layout_drawer);
		mTabLayout = hasViews.internalFindViewById(R.id.mdg__layout_appbar_tabs);
		mAppBarLayout = hasViews.internalFindViewById(R.id.mdg__layout_app_bar);
		mAppToolbar = hasViews.internalFindViewById(R.id.mdg__layout_toolbar);
		// This is the container whose foreground setContentShadow changes.
		mFragmentContainer = hasViews.internalFindViewById(R.id.layout_fragment_container);
		onViewChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_contacts, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Home returns onClickHome's result; the contacts item always counts as handled; other
			// items go to the base class.
			return onClickHome();
		} else if (itemId == R.id.menu_item_contacts) {
			onClickItemContacts();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The keys must match the ones read in restoreSavedInstanceState_; if a name differed,
		// that flag would come back false after recreation.
		savedInstanceState.putBoolean("mBrandedScreen", mBrandedScreen);
		savedInstanceState.putBoolean("mUseContentShadow", mUseContentShadow);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		// On a first launch there is no saved state, so the fields keep false until
		// onInitInterface reads the intent.
		if (savedInstanceState == null) {
			return;
		}
		// getBoolean without a default yields false for a missing key.
		mBrandedScreen = savedInstanceState.getBoolean("mBrandedScreen");
		mUseContentShadow = savedInstanceState.getBoolean("mUseContentShadow");
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, RootHolderActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), RootHolderActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			// The fragment has to be attached, since getActivity() supplies the context.
			super(fragment.getActivity(), RootHolderActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The order is support fragment, platform fragment, Activity context, and finally a
			// plain start that ignores requestCode.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
