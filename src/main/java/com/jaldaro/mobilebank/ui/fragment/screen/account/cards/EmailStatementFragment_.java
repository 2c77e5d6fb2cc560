/*
 * Binds EmailStatementFragment to the send-to-email layout. onCreate installs a per-fragment
 * notifier, and init_ registers the listener and fetches the EmailStatementPresenter_ instance.
 * onCreateView provides the root, and onViewCreated triggers onViewChanged to fill the input
 * layout, field and button. That step also wires the button click to onClickSend and text edits to
 * onEmailTextChanged. onDestroyView clears the root and those fields, and the builder creates this
 * subclass with its arguments.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.cards;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.cards.EmailStatementPresenter_;
import com.google.android.material.textfield.TextInputLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailStatementFragment_ extends EmailStatementFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier routes the registration done in init_ to this fragment's
    // notifier; the prior one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the caller's expected type; null whenever no root view is held.
    return (contentView_ == null)? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view wins; the send-receipt layout is inflated only if it returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);

    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_send_receipt_to_email, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Releases view references when the view is destroyed while the fragment may live on.
    mTextLayout = null;
    mEmailText = null;
    mSendButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Assigned before super.onCreate, so mPresenter exists before the base class reaches onStart
    // and calls attachView.
    mPresenter = EmailStatementPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mTextLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.text_layout_email);
    mEmailText = (EditText) hasViews.internalFindViewById(R.id.text_email);
    mSendButton = (Button) hasViews.internalFindViewById(R.id.button_send);
    // Listener is attached only when the button exists in the layout.
    if (mSendButton != null) {
      mSendButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EmailStatementFragment_.this.onClickSend();
        }
      });
    }
    // The same id is looked up again as a TextView to attach the watcher; only onTextChanged
    // forwards, so validation sees the full current text on every edit.
    TextView view_text_email = (TextView) hasViews.internalFindViewById(R.id.text_email);
    if (view_text_email != null) {
      view_text_email.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          EmailStatementFragment_.this.onEmailTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
      });
    }
    // Base-class hook invoked after all fields and listeners are set.
    onViewChanged();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, EmailStatementFragment> {

    @Override
    public EmailStatementFragment build() {
      // Creates the subclass so the binding above is used, with the arguments collected by
      // FragmentBuilder.
      EmailStatementFragment_ fragment_ = new EmailStatementFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
