/*
 * Loads a QR code for a contract on the user's request and shows it with a prompt and an expiry
 * countdown. A click on the request button calls onGetCodeClick. That shows progress and sends a
 * barcode request built from the personal-cabinet context. onHandleBarcode then reads the JSON
 * answer and either decodes an inline base64 image, downloads an image from a web URL, or reports
 * malformed data. displayBarcode swaps the progress panel for the code and, when a TTL is set,
 * starts a per-second countdown whose finish brings back the request button. View fields are bound
 * by BarcodeSectionView_, so instances come from newView, and setNetworkParams has to run before
 * the first click.
 */
package com.jaldaro.mobilebank.ui.widget.account.loans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.barcode.GetBarcodeTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.common.ImageTask;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.loans.BarcodeModel;
import com.garvovo.mobilebank.legacy.networkingapi.network.rest.io.InvalidResponseException;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;

/**
 * The view responds to load qr-code request and display it.
 *
 * Represents operational screen state models:
 * 1) "request button" shown along with invitational prompt saying the button will prompt code loading on click
 * 2) "progress" shown along with prompt like "please wait" until retrieving data from server
 * 3) "code with prompt" shown when qr-code successfully downloaded and ready to be scanned
 *
 * 4) "error" state shown the same way as the first one. Error prompt shown, and button is available
 * for next try
 */
public class BarcodeSectionView extends LinearLayout {
    private static final String TAG = BarcodeSectionView.class.getSimpleName();

    //region ======== Factory ========

    public static BarcodeSectionView newView(Context context, String purpose, String contractId) {
        // build inflates the layout and binds the view fields before the network parameters are
        // stored; a plain constructor leaves every view field null.
        BarcodeSectionView view = BarcodeSectionView_.build(context);
        view.setNetworkParams(purpose, contractId);
        return view;
    }

    //endregion


    //region ======== Constructors and initialization ========
    public BarcodeSectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The preset sent with every barcode request comes from a string resource read once per
        // instance; each constructor repeats the same setup.
        mPreset = getContext().getString(R.string.const_preset);
    }

    public BarcodeSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPreset = getContext().getString(R.string.const_preset);
    }

    public BarcodeSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mPreset = getContext().getString(R.string.const_preset);
    }
    //endregion


    //region ======== State management ========
    public void setNetworkParams(String purpose, String contractId) {
        // Both values go straight into the GetBarcodeTask and nothing checks them here, so they
        // have to be set before onGetCodeClick.
        mPurpose = purpose;
        mContractId = contractId;
    }

    public void onGetCodeClick() {
        // Switches to the progress state. The result later replaces the wait text on failure, or
        // hides the progress container on success.
        mContainerForGetQrButton.setVisibility(GONE);
        mProgressContainer.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(VISIBLE);
        mLoadingText.setText(R.string.alert_please_wait);
        performBarcodeRequest();
    }

    /**
     * A running expiry countdown is stopped and the code is expired at once, so the view shows the
     * request state if it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mExpiryTimer != null) {
            mExpiryTimer.cancel();
            mExpiryTimer.onFinish();
            mExpiryTimer = null;
        }
        super.onDetachedFromWindow();
    }
    //endregion


    //region ======== Network subsystem ========
    private void performBarcodeRequest() {
        // Session cookies are copied into a fresh in-memory store per request, and the endpoint
        // URI comes from the same context, so the request carries the current personal-cabinet
        // session.
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();

        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(context.getUri())
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        // The tag is derived from this view, while contract id, preset and purpose tell the server
        // which code to issue.
        Task task = new GetBarcodeTask.Builder()
                .tag(FragmentUtils.newTag(this))
                .contractId(mContractId)
                .preset(mPreset)
                .purpose(mPurpose)
                .requestEntity(requestEntity)
                .build();

        // Success passes only the JSON body on; any REST failure is logged and shown as a
        // server-access error, which brings the request button back for a retry.
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> responseEntity) {
                onHandleBarcode(responseEntity.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError restApiError) {
                Logger.e(TAG, restApiError.getCause());
                notifyAboutQueryError(R.string.alert_cannot_access_server);
            }
        };
        TaskQueue.enqueue(task, new QuietPersonalCabinetTaskCallback(callback, context), true);
    }

    private void onHandleBarcode(JsonObject response) {
        BarcodeModel model;
        try {
            // BarcodeModel validates the JSON. On a validation failure, notifyAboutMalformedData
            // gets the response, resets the view and then throws InvalidResponseException.
            model = new BarcodeModel(response);
        } catch (JsonValidationException e) {
            Logger.e(TAG, e);
            notifyAboutMalformedData(response);
            return;
        }

        String url = model.getUrl();
        // TTL and prompt are stored before any branch because displayBarcode reads them from
        // fields, including after the asynchronous image download.
        mTtl = model.getTtl();
        mPrompt = model.getPrompt();

        // An empty URL is not an error: the code panel and prompt are shown without an image.
        if (url.isEmpty()) {
            displayBarcode(null);
        } else if (url.trim().startsWith("data:image")) {
            // The base64 payload starts after the first comma: with the comma at index 21,
            // decoding begins at index 22. Without a comma indexOf gives -1, so the whole string
            // is decoded.
            int beginIndex = url.indexOf(",") + 1;
            String dataPiece = url.substring(beginIndex);

            InputStream stream = new ByteArrayInputStream(Base64.decode(dataPiece.getBytes(), Base64.DEFAULT));
            // BitmapFactory returns null for bytes it cannot decode, which is reported as an
            // invalid response and brings the request button back.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                displayBarcode(bitmap);
            } else {
                notifyAboutQueryError(R.string.alert_invalid_response);
            }

        } else if (Patterns.WEB_URL.matcher(url).matches()) {
            // A string matching Android's web URL pattern is fetched as an image in a second
            // request; any other string counts as malformed data.
            downloadAndShowBarcode(url);

        } else {
            notifyAboutMalformedData(response);
        }
    }

    private void downloadAndShowBarcode(String url) {
        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        HttpCookie[] cookies = context.getCookies();

        // The image request reuses the session cookies and default headers, so the image is
        // fetched within the same session.
        RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(URI.create(url))
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        Task imageTask = new ImageTask.Builder()
                .tag(FragmentUtils.newTag(this))
                .requestEntity(requestEntity)
                .build();

        CallbackDecorator<VoidBody, Bitmap> callback = new CallbackDecorator<VoidBody, Bitmap>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<Bitmap> responseEntity) {
                // The decorator's own handling runs first, then the bitmap is displayed; a null
                // body shows the panel without an image.
                super.onSuccess(call, responseEntity);
                displayBarcode(responseEntity.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError restApiError) {
                super.onFailure(call, restApiError);
                Logger.e(TAG, restApiError.getCause());
                notifyAboutQueryError(R.string.alert_cannot_access_server);
            }
        };
        TaskQueue.enqueue(imageTask, new QuietPersonalCabinetTaskCallback(callback, context), true);
    }
    //endregion


    //region =========== Presentation methods ===============

    private void notifyAboutQueryError(int caption) {
        // Resolves the string resource and delegates to the CharSequence overload, which
        // BarcodeSectionView_ overrides to run on the UI thread.
        notifyAboutQueryError(getContext().getResources().getText(caption));
    }

    protected void notifyAboutQueryError(CharSequence error) {
        // Error state: spinner hidden, message left in the loading label, request button shown
        // again so the user can retry.
        mLoadingProgress.setVisibility(GONE);
        mLoadingText.setText(error);
        mContainerForGetQrButton.setVisibility(VISIBLE);
    }

    protected void notifyAboutMalformedData(JsonObject malformedData) {
        mLoadingProgress.setVisibility(GONE);
        mLoadingText.setText(R.string.alert_invalid_response);
        mContainerForGetQrButton.setVisibility(VISIBLE);

        // With a non-null response the view is reset first and then InvalidResponseException is
        // thrown carrying the serialized JSON; with null only the reset happens.
        if (null != malformedData) {
            String serializedResponse = DataMapper.toJson(malformedData);
            throw new InvalidResponseException("ALARM! Unexpected response format: " + serializedResponse);
        }
    }

    protected void displayBarcode(Bitmap bitmap) {
        // The previous bitmap is recycled before the reference is replaced, so each new code frees
        // the last one's pixel memory.
        if (mBarcodeBitmap != null) {
            mBarcodeBitmap.recycle();
        }

        mBarcodeBitmap = bitmap;
        if (mBarcodeBitmap != null) {
            mBarcodeImage.setImageBitmap(mBarcodeBitmap);
            mBarcodeImage.setVisibility(VISIBLE);
        } else {
            mBarcodeImage.setVisibility(GONE);
        }

        // The progress panel hides and the code panel shows whether or not a bitmap arrived.
        mProgressContainer.setVisibility(GONE);
        mContainerForQrImage.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(mPrompt)) {
            mPromptText.setVisibility(VISIBLE);
            mPromptText.setText(mPrompt);
        } else {
            mPromptText.setVisibility(GONE);
        }


        // A TTL of 0 means no expiry: no timer starts, the countdown label hides, and the prompt
        // container copies the prompt text's visibility, hiding when there is no prompt.
        if (mTtl != 0) {
            mPromptContainer.setVisibility(VISIBLE);

            // The TTL is in seconds and the timer ticks each second. With mTtl 30 it runs 30000
            // ms, and a tick at 29400 ms left shows 29 because of integer division.
            mExpiryTimer = new CountDownTimer(mTtl * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    Context ctx = getContext();
                    if (null == ctx) {
                        return; // Видимо, вью уже не ассоциировано с контекстом активити
                    }

                    long secondsUntilFinished = millisUntilFinished / 1000;
                    SpannableString durationText = new SpannableString(String.valueOf(secondsUntilFinished));
                    // Only the number is bold; it sits between the expiry prefix and postfix
                    // strings.
                    durationText.setSpan(new StyleSpan(Typeface.BOLD), 0, durationText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final CharSequence contextPrefix = ctx.getString(R.string.label_code_expiry_prefix);
                    final CharSequence contextPostfix = ctx.getString(R.string.label_code_expiry_postfix);

                    CharSequence label = TextUtils.concat(contextPrefix, durationText, contextPostfix);
                    mExpiryCountDownLabel.setVisibility(VISIBLE);
                    mExpiryCountDownLabel.setText(label);
                }

                @Override
                public void onFinish() {
                    // On expiry the request button returns, the code panel hides and the bitmap's
                    // memory is released.
                    mContainerForGetQrButton.setVisibility(VISIBLE);
                    mContainerForQrImage.setVisibility(GONE);

                    if (mBarcodeBitmap != null) {
                        mBarcodeBitmap.recycle();
                    }
                }
            }.start();

        } else {
            mExpiryCountDownLabel.setVisibility(GONE);
            mPromptContainer.setVisibility(mPromptText.getVisibility());
        }
    }
    //endregion


    //region ======== UI bindings ========

    protected TextView mExpiryCountDownLabel;

    /**
     * These view fields are assigned in BarcodeSectionView_.onViewChanged after the layout is
     * inflated.
     */
    protected ImageView mBarcodeImage;

    protected ProgressBar mLoadingProgress;

    protected TextView mLoadingText;

    /**
     * The request, code and progress containers stand for the view's states; the presentation
     * methods switch between them by visibility.
     */
    protected ViewGroup mContainerForQrImage;

    protected ViewGroup mContainerForGetQrButton;

    protected ViewGroup mProgressContainer;

    protected TextView mPromptText;

    protected ViewGroup mPromptContainer;

    //endregion


    //region ======== Private fields ========

    private Bitmap mBarcodeBitmap;
    /**
     * Countdown for the shown code; onDetachedFromWindow cancels it and runs its finish step.
     */
    private CountDownTimer mExpiryTimer;
    private String mContractId;
    private String mPreset;
    private String mPurpose;

    /**
     * Code lifetime in seconds from the last response; 0 turns the countdown off.
     */
    private int mTtl = 0;
    private String mPrompt;

    //endregion
}
