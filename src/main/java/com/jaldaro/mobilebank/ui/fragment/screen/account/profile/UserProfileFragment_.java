/*
 * Wires the user profile screen's views and clicks to UserProfileFragment and runs some of its UI
 * calls on the main thread. onCreate makes this fragment's own notifier current while init_
 * registers the fragment with it and gets the presenter. onCreateView inflates screen_user_profile
 * only if the superclass returns no view. onViewCreated then fires the notifier, so onViewChanged
 * looks up the views and attaches click listeners. onDestroyView drops every view reference, and
 * the builder creates instances that carry arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.profile;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.profile.UserProfilePresenter_;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.ui.widget.account.loans.ClickableCaptionTextItemView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProfileFragment_ extends UserProfileFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view, set from onCreateView until onDestroyView; internalFindViewById searches only
   * inside it.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }

  private void init_(Bundle bundle)
  {
    // Registers with whichever notifier is current, which during onCreate is
    // onViewChangedNotifier_ because of the swap there.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.mPresenter = UserProfilePresenter_.getInstance_(getActivity());
  }

  public <T extends View> T internalFindViewById(int id)
  {
    // Before onCreateView or after onDestroyView there is no root, so every lookup yields null and
    // onViewChanged skips those listeners.
    if (this.contentView_ == null)
      return null;
    return this.contentView_.findViewById(id);
  }

  public void onCreate(Bundle bundle)
  {
    // The swap routes the registration in init_ to this fragment's notifier, and restoring the
    // previous notifier afterwards leaves other components' notifiers unchanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Runs before super.onCreate so mPresenter is already assigned when the superclass's onCreate
    // executes.
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(R.layout.screen_user_profile, container, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    // Releasing these references lets the destroyed hierarchy be garbage collected and makes later
    // lookups return null.
    this.contentView_ = null;
    this.mEmailView = null;
    this.mPhoneButton = null;
    this.mChannelButton = null;
    this.mCurrencyButton = null;
  }

  public void onViewChanged(HasViews hasViews)
  {
    // The casts throw ClassCastException if a layout id is bound to a different view type.
    this.mEmailView = ((CaptionTextItemView)hasViews.internalFindViewById(R.id.view_profile_email));
    this.mPhoneButton = ((ClickableCaptionTextItemView)hasViews.internalFindViewById(R.id.button_change_phone));
    this.mChannelButton = ((ClickableCaptionTextItemView)hasViews.internalFindViewById(R.id.button_change_notifications));
    this.mCurrencyButton = ((ClickableCaptionTextItemView)hasViews.internalFindViewById(R.id.button_change_favorite_currency));
    View loginButton = hasViews.internalFindViewById(R.id.button_change_login);
    View passwordButton = hasViews.internalFindViewById(R.id.button_change_password);
    // A missing id yields null, and that button then simply gets no listener.
    if (loginButton != null)
      loginButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserProfileFragment_.this.onChangeLoginClick();
        }
      });
    if (passwordButton != null)
      passwordButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserProfileFragment_.this.onChangePasswordClick();
        }
      });
    if (this.mPhoneButton != null)
      this.mPhoneButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserProfileFragment_.this.onChangePhoneClick();
        }
      });
    if (this.mChannelButton != null)
      this.mChannelButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserProfileFragment_.this.onChangeNotificationsClick();
        }
      });
    if (this.mCurrencyButton != null)
      this.mCurrencyButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          UserProfileFragment_.this.onChangeFavoriteCurrencyClick();
        }
      });
    // Called only after all fields and listeners are set, so the superclass sees fully bound
    // views.
    onViewChanged();
  }

  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Delivers onViewChanged(this) to the registered listener, this fragment, once the view
    // exists.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void startChangingPassword(final boolean hasPassword, final String policyDescription)
  {
    // On the main thread the call runs at once; otherwise it is posted with zero delay and this
    // method returns before it runs.
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
    {
      super.startChangingPassword(hasPassword, policyDescription);
      return;
    }
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        UserProfileFragment_.super.startChangingPassword(hasPassword, policyDescription);
      }
    }
    , 0L);
  }

  /**
   * Same main-thread dispatch as startChangingPassword.
   */
  public void showBlockingProgress()
  {
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
    {
      super.showBlockingProgress();
      return;
    }
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        UserProfileFragment_.super.showBlockingProgress();
      }
    }
    , 0L);
  }

  /**
   * Same main-thread dispatch, so show and hide calls posted from one thread run in order.
   */
  public void hideBlockingProgress()
  {
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
    {
      super.hideBlockingProgress();
      return;
    }
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        UserProfileFragment_.super.hideBlockingProgress();
      }
    }
    , 0L);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserProfileFragment>
  {
    public UserProfileFragment build()
    {
      // Instantiates this subclass so the wiring above applies, though callers get the base type.
      UserProfileFragment_ fragment = new UserProfileFragment_();
      // args holds values set through FragmentBuilder, which the fragment later reads via
      // getArguments.
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
