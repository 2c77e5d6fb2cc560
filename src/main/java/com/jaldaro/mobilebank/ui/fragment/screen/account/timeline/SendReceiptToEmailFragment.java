/*
 * Shows a form that takes an email address and asks the server to send the receipt for one
 * timeline event there. Callers pack the event and template ids with newExtras, and onInit reads
 * them back from the fragment arguments. Each edit of the address is validated, and the send
 * button is enabled only while the address is valid. On click, a send task is built from the
 * shared personal cabinet context's URI and cookies and then enqueued. Success shows a toast
 * naming the address and finishes the hosting activity, while failure shows an error dialog built
 * from the API error.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.network.handler.personalcabinet.PersonalCabinetCallback;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.SendEventReceiptTask;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_send_receipt_to_email)
public class SendReceiptToEmailFragment extends BasePersonalCabinetFragment implements BaseFragment.ActivityTitleProvider
{
	private static final String TAG = SendReceiptToEmailFragment.class.getSimpleName();

	// static members

	private static final String EXTRA_EVENT_ID = "urn:garvovo:shared:extra.EVENT_ID";

	/**
	 * These two argument keys are written by newExtras and read by onInit, so both sides must use
	 * the same constants.
	 */
	private static final String EXTRA_TEMPLATE_ID = "urn:garvovo:shared:extra.TEMPLATE_ID";

	// views

	@ViewById(R.id.text_layout_email)
	protected TextInputLayout mTextLayout;

	@ViewById(R.id.text_email)
	protected EditText mEmailText;

	@ViewById(R.id.button_send)
	protected Button mSendButton;

	// fields

	private String mEventId;
	/**
	 * Set once in onInit from the arguments and read only when the send task is built;
	 * Bundle.getString gives null for a missing key.
	 */
	private String mTemplateId;

	// static methods

	public static Bundle newExtras(final String eventId, final String templateId)
	{
		// Both ids are checked before the bundle is built.
		Guard.notEmpty(eventId);
		Guard.notEmpty(templateId);

		final Bundle extras = new Bundle();
		extras.putString(EXTRA_EVENT_ID, eventId);
		extras.putString(EXTRA_TEMPLATE_ID, templateId);
		return extras;
	}

	// methods

	@Override
	public String getActivityTitle()
	{
		return getString(R.string.title_send_receipt);
	}

	/**
	 * The arguments bundle must be non-null here, since getString is called on it directly.
	 */
	@Override
	protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState)
	{
		super.onInit(intent, arguments, savedInstanceState);

		mEventId = arguments.getString(EXTRA_EVENT_ID);
		mTemplateId = arguments.getString(EXTRA_TEMPLATE_ID);
	}

	@Click(R.id.button_send)
	public void onClickSend()
	{
		ActivityUtils.hideSoftKeyboard(getActivity());

		final String email = mEmailText.getText().toString();
		// The shared context supplies both the target URI and the cookies for the request.
		final PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();

		HttpCookie[] cookies = context.getCookies();

		// The body is an empty JSON object; the event id, template id and address reach the task
		// through its builder, not through this body. The context's cookies are wrapped in a new
		// in-memory cookie store for this request.
		RequestEntity requestEntity =
				new BasicRequestEntity.Builder<JsonBody>().uri(context.getUri())
						.headers(DefaultHttpHeaders.newHeaders())
						.cookieStore(new InMemoryCookieStore(cookies))
						.body(new JsonBody(new JsonObject())).build();

		// The tag comes from FragmentUtils.newTag for this fragment and is passed to the task
		// builder.
		String tag = FragmentUtils.newTag(this);
		Task task = new SendEventReceiptTask.Builder()
				.eventId(mEventId)
				.templateId(mTemplateId)
				.email(email)
				.tag(tag)
				.requestEntity(requestEntity)
				.build();
		PersonalCabinetCallback<JsonBody, Void> callback =
				new PersonalCabinetCallback<JsonBody, Void>(context, getDialogManager())
				{
					@Override
					public void onSuccess(Call<JsonBody> call, ResponseEntity<Void> result)
					{
						// The base callback handles the response first; only then does the screen
						// report success and close.
						super.onSuccess(call, result);
						final String message = SendReceiptToEmailFragment.this.getString(R.string.label_receipt_sent, email);
						Toast.makeText(SendReceiptToEmailFragment.this.getContext(), message, Toast.LENGTH_SHORT).show();
						// Finishing the activity ends the flow, so the user returns to whatever
						// started it.
						SendReceiptToEmailFragment.this.getActivity().finish();
					}

					@Override
					public void onFailure(Call<JsonBody> call, RestApiError error)
					{
						super.onFailure(call, error);
						// The dialog parameters come from the RestApiError, so the message shown
						// depends on what the server returned.
						SendReceiptToEmailFragment.this.showErrorAlertDialog(ErrorAlertParamsFactory.makeParamsHolder(error));
					}
				};
		// The UI callback is wrapped in QuietPersonalCabinetTaskCallback together with the same
		// context before it is enqueued.
		task.enqueue(new QuietPersonalCabinetTaskCallback<>(callback, context), true);
	}

	@TextChange(R.id.text_email)
	protected void onEmailTextChanged(CharSequence text)
	{
		// Empty text gives no error but still disables the button, because it is not a valid
		// address. Text that is not empty and not a valid address, such as "abc", shows the error
		// and disables the button. A valid address clears the error and enables the button.
		boolean validEmail = PreCommonUtils.isValidEmail(text);
		String errorMessage = null;
		if (!validEmail && !text.toString().isEmpty())
		{
			errorMessage = getString(R.string.label_error_invalid_address);
		}
		mTextLayout.setError(errorMessage);
		// The error state is turned off whenever the message is null, rather than only being
		// cleared.
		mTextLayout.setErrorEnabled(errorMessage != null);
		mSendButton.setEnabled(validEmail);
	}
}
