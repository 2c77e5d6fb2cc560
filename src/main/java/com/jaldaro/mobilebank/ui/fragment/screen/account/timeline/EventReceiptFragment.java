/*
 * Shows an event's receipt as HTML in a WebView and lets the user email it or share it as an
 * image. onInit reads the event and template ids from the arguments and hands them to the
 * presenter. The presenter is attached in onStart and detached in onStop, and it answers through
 * the IEventReceiptView methods: receipt HTML, progress, errors, send result and a file to share.
 * Sharing draws the WebView into a bitmap, caches it in mWebViewContent and passes it to the
 * presenter, which calls back shareReceiptFileImage to open a share chooser. mWebView and
 * mPresenter are assigned by EventReceiptFragment_.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.mvp.presenter.timeline.EventReceiptPresenter;
import com.jaldaro.mobilebank.mvp.view.timeline.IEventReceiptView;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard.base.BasePersonalCabinetFragment;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.data.Constants;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;

import java.io.File;

public class EventReceiptFragment extends BasePersonalCabinetFragment
        implements BaseFragment.ActivityTitleProvider, IEventReceiptView {

    private static final String TAG = EventReceiptFragment.class.getSimpleName();

    /**
     * Ids taken from the arguments, kept so they can be forwarded to the email-sending screen.
     */
    private String mEventId;
    private String mTemplateId;

    /**
     * Bound by EventReceiptFragment_ from the layout and nulled there in onDestroyView, so it is
     * only usable while the view exists.
     */
    protected WebView mWebView;

    /**
     * Package-visible so EventReceiptFragment_ can assign it in its init_ before onCreate
     * continues.
     */
    EventReceiptPresenter mPresenter;

    /**
     * Cached capture of the rendered receipt; nothing in this class clears it, so every share
     * after the first reuses the first capture.
     */
    private Bitmap mWebViewContent;

    // Extras -----------------------------------------------------------------------------------------------------------

    private static final String EXTRA_EVENT_ID = "urn:garvovo:shared:extra.EVENT_ID";
    private static final String EXTRA_TEMPLATE_ID = "urn:garvovo:shared:extra.TEMPLATE_ID";

    /**
     * Both ids pass through Guard.notEmpty before being stored, and onInit reads them back under
     * the same two keys.
     */
    public static Bundle newExtras(String eventId, String templateId) {
        Guard.notEmpty(eventId);
        Guard.notEmpty(templateId);

        Bundle extras = new Bundle();
        extras.putString(EXTRA_EVENT_ID, eventId);
        extras.putString(EXTRA_TEMPLATE_ID, templateId);
        return extras;
    }

    // IEventReceiptView ------------------------------------------------------------------------------------------------

    @Override
    public void showReceipt(String receiptHtml) {
        // Empty base and history URLs are passed, and the UTF-8 encoding name is given so that
        // non-ASCII receipt text is decoded correctly.
        mWebView.loadDataWithBaseURL("", receiptHtml, "text/html", Constants.Charsets.UTF_8.name(), "");
    }

    @Override
    public void showSendingSuccessful(String email) {
        Guard.notEmpty(email);

        // The email address is passed as the format argument of the label_receipt_sent string.
        String message = getString(R.string.label_receipt_sent, email);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startChoosingEmailToSend() {
        // The same event and template ids are forwarded, so the email screen acts on the same
        // receipt; it opens as a separate activity through LeafHolderActivity.
        Bundle extras = SendReceiptToEmailFragment.newExtras(mEventId, mTemplateId);
        LeafHolderActivity.actionStart(getContext(), SendReceiptToEmailFragment.class, extras);
    }

    @Override
    public void shareReceiptFileImage(File file) {
        // Внешняя ссылка на файлы в приватной директории приложения не сработает, поэтому используем provider
        Uri path = FileProvider.getUriForFile(getContext(), "am.vtb.mobilebank.fileprovider", file);

        // ACTION_SEND carries the content URI as EXTRA_STREAM, and FLAG_GRANT_READ_URI_PERMISSION
        // lets the app the user picks open it; the type is declared as PNG.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, path);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");

        CharSequence chooserTitle = getResources().getText(R.string.button_send_receipt);
        // A chooser is shown, so the user picks the target app on every share.
        startActivity(Intent.createChooser(intent, chooserTitle));
    }

    @Override
    public void showBlockingProgress() {
        getDialogManager().showRequestProgress();
    }

    @Override
    public void hideBlockingProgress() {
        // Closes whatever dialog is active, which pairs with the request progress opened by
        // showBlockingProgress.
        getDialogManager().dismissActiveDialog();
    }

    @Override
    public void showErrorAlertDialog(IErrorAlertParamsHolder errorAlertParamsHolder) {
        // The holder is resolved against the activity to get its message, which is shown as a
        // short Snackbar; getView must be non-null, so this only works while the view exists.
        IErrorAlertParams errorAlertParams = errorAlertParamsHolder.resolve(getActivity());
        Snackbar.make(getView(), errorAlertParams.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    // Fragment Lifecycle -----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableSlowWholeDocumentDraw must run before any WebView is created, so that
        // capturePicture records the whole document rather than just the visible part; it is
        // called here, before the view is inflated, on API 21 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    @Override
    protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInit(intent, arguments, savedInstanceState);

        // The presenter receives the ids here, ahead of onStart, where the view is attached.
        mEventId = arguments.getString(EXTRA_EVENT_ID);
        mTemplateId = arguments.getString(EXTRA_TEMPLATE_ID);
        mPresenter.setTemplateIds(mEventId, mTemplateId);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onInitInterface(intent, arguments, savedInstanceState);

        int webViewBgColor = ContextCompat.getColor(getContext(), R.color.background_light);
        mWebView.setBackgroundColor(webViewBgColor);
        // JavaScript is enabled for the loaded receipt HTML.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop limits presenter callbacks to the started
        // period, when the view exists.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    // ActivityTitleProvider --------------------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        return getString(R.string.title_receipt);
    }

    // Controller -------------------------------------------------------------------------------------------------------

    public void onClickSendReceipt() {
        mPresenter.sendReceipt();
    }

    public void onClickShareReceipt() {
        // The capture is made on first use; if it fails the share is skipped with no message, and
        // the field stays null, so the next click tries again.
        if (mWebViewContent == null) {
            mWebViewContent = captureWebView();
            if (mWebViewContent == null) {
                return;
            }
        }
        mPresenter.shareReceipt(mWebViewContent);
    }

    // Additional Methods -----------------------------------------------------------------------------------------------

    private Bitmap captureWebView() {
        Picture picture = mWebView.capturePicture();
        // A picture with zero width or height means nothing has been laid out yet;
        // Bitmap.createBitmap would throw on zero dimensions.
        if (picture.getWidth() <= 0 || picture.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 receipt takes 1080 × 5000 × 4 =
        // 21,600,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }
}
