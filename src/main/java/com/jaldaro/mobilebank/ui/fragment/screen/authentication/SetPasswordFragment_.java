/*
 * Subclass that binds the layout's views to the parent's fields, wires the button and both text
 * fields to the parent's handlers, and keeps response dispatch on the main thread. onCreate
 * registers this object with its own view-change notifier; onCreateView inflates
 * screen_at__set_password unless the parent already returned a view; onViewCreated fires that
 * notifier, which runs onViewChanged to look up views and attach listeners; onDestroyView drops
 * every view reference. builder() yields a FragmentBuilder_ whose build creates this subclass, not
 * the parent.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvovo.android.widget.ProgressButton;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;

public final class SetPasswordFragment_
		extends SetPasswordFragment
		implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

	/**
	 * Per-instance notifier; onCreate installs it as the static current notifier so that init_
	 * registers on it.
	 */
	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
	private android.view.View contentView_;

	@Override
	public void onCreate( android.os.Bundle savedInstanceState )
	{
		// The static notifier is swapped in only for the duration of init_ and super.onCreate,
		// then restored, so registrations made elsewhere go to whichever notifier was active
		// before.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T
			extends View>
	T internalFindViewById( int id )
	{
		// Returns null before onCreateView and after onDestroyView; onViewChanged null-checks the
		// views it attaches listeners to.
		return (contentView_ == null ? null : (T) contentView_.findViewById(id));
	}

	@Override
	public android.view.View onCreateView( android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState )
	{
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// A view returned by the parent wins; the layout is inflated only when the parent returned
		// null.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.screen_at__set_password, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Cleared after super.onDestroyView so the destroyed views are not held; the parent's
		// listener methods must not run after this.
		contentView_ = null;
		mPasswordTextLayout = null;
		mPasswordText = null;
		mConfirmPasswordTextLayout = null;
		mConfirmPasswordText = null;
		mNextButton = null;
	}

	private void init_( android.os.Bundle savedInstanceState )
	{
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated( android.view.View view, android.os.Bundle savedInstanceState )
	{
		super.onViewCreated(view, savedInstanceState);
		// Fires after the parent's onViewCreated, so binding happens once the parent's own setup
		// is done.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static SetPasswordFragment_.FragmentBuilder_ builder()
	{
		return new SetPasswordFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged( HasViews hasViews )
	{
		// A missing id leaves the field null rather than throwing.
		mPasswordTextLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_password);
		mPasswordText = (EditText) hasViews.internalFindViewById(R.id.text_password);
		mConfirmPasswordTextLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_confirm_password);
		mConfirmPasswordText = (EditText) hasViews.internalFindViewById(R.id.text_confirm_password);
		mNextButton = (ProgressButton) hasViews.internalFindViewById(R.id.button_next);
		if (mNextButton!= null) {
			mNextButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick( android.view.View view )
				{
					SetPasswordFragment_.this.onClickNext();
				}

			}
			);
		}
		{
			// Both text fields route to the same onTextChangePassword, so editing either one
			// revalidates the pair on every keystroke.
			TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_password));
			if (textView!= null) {
				textView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
						SetPasswordFragment_.this.onTextChangePassword();
					}

					@Override
					public void afterTextChanged( Editable s ) {}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

				}
				);
			}
		}
		{
			TextView textView = ((TextView) hasViews.internalFindViewById(R.id.text_confirm_password));
			if (textView!= null) {
				textView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged( CharSequence s, int start, int before, int count )
					{
						SetPasswordFragment_.this.onTextChangePassword();
					}

					@Override
					public void afterTextChanged( Editable s ) {}

					@Override
					public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

				}
				);
			}
		}
		// Calls the no-argument onViewChanged hook from the base class, after all fields and
		// listeners are in place.
		onViewChanged();
	}

	@Override
	protected void dispatchResponseEntity( final ResponseEntity<AuthenticationModel> entity )
	{
		// Already on the main thread the parent runs at once; otherwise it is posted through
		// UiThreadExecutor with an empty id and zero delay, so the parent's UI updates always run
		// on the main thread.
		if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
			super.dispatchResponseEntity(entity);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {

				@Override
				public void run()
				{
					SetPasswordFragment_.super.dispatchResponseEntity(entity);
				}

			}
					, 0L);
		}
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<SetPasswordFragment_.FragmentBuilder_, SetPasswordFragment>
	{

		@Override
		public SetPasswordFragment build()
		{
			// Builds the subclass so the bindings and listeners above are in place; the builder's
			// arguments are attached unchanged.
			SetPasswordFragment_ fragment_ = new SetPasswordFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
