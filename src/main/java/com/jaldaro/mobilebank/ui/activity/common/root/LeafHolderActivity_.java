/*
 * Subclass of LeafHolderActivity that binds its views and menu through the AndroidAnnotations
 * notifier. onCreate installs its own notifier, registers itself as listener, runs _beforeInit and
 * the base onCreate, then restores the previous notifier and sets the drawer layout. Every
 * setContentView call notifies the listener, so onViewChanged fills the drawer, tab, app bar and
 * toolbar fields and then calls the base onViewChanged hook. IntentBuilder_ launches the activity
 * from a context, a platform fragment or a support fragment.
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

public final class LeafHolderActivity_ extends LeafHolderActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LeafHolderActivity_() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registerOnViewChangedListener in init_ attach this activity to its own
		// notifier rather than to whatever notifier was current.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		// The base onCreate runs before any content view is set, so the four view fields are still
		// null at that point.
		super.onCreate(savedInstanceState);
		// Puts the earlier notifier back so that listeners registered later are not attached to
		// this activity's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here fires notifyViewChanged, which is what binds the view fields.
		setContentView(R.layout.activity_root_with_drawer);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return this.findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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

	public static LeafHolderActivity_.IntentBuilder_ intent(Context context) {
		return new LeafHolderActivity_.IntentBuilder_(context);
	}

	public static LeafHolderActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new LeafHolderActivity_.IntentBuilder_(fragment);
	}

	public static LeafHolderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new LeafHolderActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup goes through internalFindViewById; an id that is not in the current layout
		// leaves its field null.
		mDrawerLayout = hasViews.internalFindViewById(R.id.mdg__layout_drawer);
		mTabLayout = hasViews.internalFindViewById(R.id.mdg__layout_appbar_tabs);
		mAppBarLayout = hasViews.internalFindViewById(R.id.mdg__layout_app_bar);
		mAppToolbar = hasViews.internalFindViewById(R.id.mdg__layout_toolbar);
		// The base hook runs only after all four fields are assigned, so it can rely on them.
		onViewChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_contacts, menu);
		// The contacts menu is inflated first, and the base class then decides the return value.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home uses onClickHome's own result; the contacts item always reports the event as
		// handled; any other item goes to the base class.
		if (itemId == android.R.id.home) {
			return onClickHome();
		} else if (itemId == R.id.menu_item_contacts) {
			onClickItemContacts();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, LeafHolderActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The context comes from fragment.getActivity(), so the fragment has to be attached to
			// an activity when the builder is created.
			super(fragment.getActivity(), LeafHolderActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), LeafHolderActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is checked first, then the platform fragment, then an Activity
			// context. A plain context starts the activity without a result, and requestCode is
			// ignored on that path.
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
