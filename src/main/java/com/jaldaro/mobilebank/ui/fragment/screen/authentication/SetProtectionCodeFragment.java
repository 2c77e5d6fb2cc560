/*
 * Drives two-round entry of a protection code on an on-screen keypad: first entry, then
 * confirmation. Digits collect in mCodeBuilder up to the indicator count. When the first round
 * fills, the code moves into mProtectionCode after TRANSITION_DELAY and the title switches to
 * confirmation; a matching second round posts both codes, while a mismatch shows an error and
 * restarts from the first round. The interface is locked during each delayed transition and
 * unlocked by resetInterface. Skipping posts only the confirmation flag "1". On Android 6.0 and
 * later a successful response may lead to a fingerprint-enabling screen carrying the code before
 * the usual response handling.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.network.handler.Authentication;
import com.jaldaro.mobilebank.ui.activity.authentication.LeafAuthActivity;
import com.jaldaro.mobilebank.ui.activity.common.base.DrawerFragmentActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.authentication.base.BaseAuthenticationFragment;
import com.jaldaro.mobilebank.ui.widget.authentication.ProtectionCodeIndicator;
import com.jaldaro.mobilebank.util.ViewUtils;
import com.jaldaro.mobilebank.util.fingerprint.FingerprintContainer;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.ui.fragment.BaseFragment;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorFormBody;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

public class SetProtectionCodeFragment extends BaseAuthenticationFragment implements BaseFragment.ActivityTitleProvider {

    // MARK: Static Fields

    public static final String TAG_TEMPLATE = "newprotectcode";
    /**
     * Gives the user time to see the filled, correct or error indicator state before the screen
     * resets or the form is sent.
     */
    public static final int TRANSITION_DELAY = 200; // ms

    private static final String TAG = SetProtectionCodeFragment.class.getSimpleName();

    // MARK: Fields

    protected ProtectionCodeIndicator mProtectionCodeIndicator;

    protected TextView mTitleLabel;

    protected TextView mErrorLabel;

    /**
     * Digits typed in the current round; resetInterface replaces it with a new builder instead of
     * clearing it.
     */
    private StringBuilder mCodeBuilder = new StringBuilder();


    /**
     * Первое введенное значение кода; пустая строка, пока код вводится впервые.
     */
    private String mProtectionCode = "";

    // MARK: Lifecycle

    @Override
    public void onStart() {
        super.onStart();
        // Every start returns to the first round, dropping any partial input and any stored first
        // code.
        resetInterface(null);
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle savedInstanceState, Bundle bundle) {
        super.onInitInterface(intent, savedInstanceState, bundle);

        // invert navigation drawer icon color
        ((DrawerFragmentActivity) getActivity()).invertDrawerIconColor(true);
    }

    @Override
    public String getActivityTitle() {
        return "";
    }

    // MARK: Listener

    /**
     * Событие нажатия на кнопку "Пропустить"
     */
    public void onClickMiss(View view) {
        // Skipping sends no code fields at all, only the confirmation flag.
        ActivityUtils.hideSoftKeyboard(getActivity());
        // send form
        enqueuePostFormTask(
                new VendorFormBody.Builder()
                        .add("confirmation", "1")
                        .build(),
                new Authentication.FormBodyCallback<>(this)
        );
    }

    public void onClickKeyboardDigit(View view) {
        // Any keypress hides the previous error message.
        showError(null);

        // если цифр уже достаточно для пинкода, новые не обрабатываем
        if (mCodeBuilder.length() >= mProtectionCodeIndicator.getIndicatorsCount()) {
            return;
        }

        // The digit is taken from the key's own text, so each keypad key must be a TextView whose
        // text is its digit.
        mCodeBuilder.append(((TextView) view).getText());
        final String code = mCodeBuilder.toString();
        final int length = code.length();

        // если цифр хватает для пинкода
        if (length >= mProtectionCodeIndicator.getIndicatorsCount()) {
            // With 4 indicators, the fourth digit gives length 4, fills all four and enters the
            // checks below.
            mProtectionCodeIndicator.setIndicatorState(length, ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);

            // блокируем интерфейс для обработки
            lockInterface(true);

            // пустой переданный код = кода нет он пустой
            if (mProtectionCode.isEmpty()) {
                // первый ввод кода, переходим к подтверждению
                ThreadUtils.postOnUiThreadDelayed(() -> resetInterface(code), TRANSITION_DELAY);
            } else {
                // With a first entry of "1234", a second "1234" marks the indicators correct and
                // sends both; "1243" shows the error and restarts.
                if (mProtectionCode.equals(code)) {
                    // коды совпадают
                    mProtectionCodeIndicator.setIndicatorState(length, ProtectionCodeIndicator.IndicatorStatuses.kStatusCorrect);
                    // Both arguments are equal at this point; the interface stays locked until the
                    // response is handled.
                    ThreadUtils.postOnUiThreadDelayed(() -> setProtectionCode(mProtectionCode, code), TRANSITION_DELAY);
                } else {
                    // не совпадают
                    showError(getString(R.string.alert_protection_codes_not_equal));
                    // устанавливаем ошибку
                    mProtectionCodeIndicator.setIndicatorState(4, ProtectionCodeIndicator.IndicatorStatuses.kStatusError);
                    // сбрасываем ввод
                    ThreadUtils.postOnUiThreadDelayed(this::resetInterface, TRANSITION_DELAY);
                }
            }
        } else {
            mProtectionCodeIndicator.setIndicatorState(length, ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);
        }
    }

    public void onClickKeyboardDelete(View view) {
        showError(null);

        // удалять нечего
        if (StringUtils.isEmpty(mCodeBuilder)) {
            return;
        }

        // deleteCharAt changes the builder in place; the indicator then shows the shortened
        // length.
        mCodeBuilder = mCodeBuilder.deleteCharAt(mCodeBuilder.length() - 1);
        mProtectionCodeIndicator.setIndicatorState(mCodeBuilder.length(), ProtectionCodeIndicator.IndicatorStatuses.kStatusFilled);
    }

    // MARK: Implementation

    @Override
    protected String getTemplate() {
        return TAG_TEMPLATE;
    }

    /**
     * The callback keeps code1 so the fingerprint screen can receive it after the server answers.
     */
    protected void setProtectionCode(String code1, String code2) {
        ActivityUtils.hideSoftKeyboard(getActivity());
        // send form
        enqueuePostFormTask(
                new VendorFormBody.Builder()
                        .add("protectcode", code1)
                        .add("protectcodeconfirmation", code2)
                        .add("confirmation", "0")
                        .build(),
                new SetProtectionCodeCallback(this, code1)
        );
    }

    @Override
    @Deprecated
    public void resetInterface() {
        resetInterface(null);
    }

    private void resetInterface(String code) {
        // True for a null or empty code or one whose length differs from the indicator count.
        // Example with 4 indicators: null gives the set-code title and an empty mProtectionCode;
        // "1234" gives the confirm title and stores "1234".
        final boolean firstEnterPassCode = TextUtils.isEmpty(code) || mProtectionCodeIndicator.getIndicatorsCount() != code.length();

        mTitleLabel.setText(firstEnterPassCode ? R.string.label_set_code : R.string.label_confirm_code);
        mProtectionCodeIndicator.resetIndicatorState();
        mProtectionCode = firstEnterPassCode ? "" : code;
        mCodeBuilder = new StringBuilder();

        // Unlocks what onClickKeyboardDigit locked before its delayed transition.
        lockInterface(false);
    }

    private void showError(CharSequence error) {
        // A null or empty message hides the label; INVISIBLE keeps its space so the layout does
        // not shift.
        if (StringUtils.isNotEmpty(error)) {
            mErrorLabel.setText(error);
            mErrorLabel.setVisibility(View.VISIBLE);
        } else {
            mErrorLabel.setVisibility(View.INVISIBLE);
        }
    }

    private void lockInterface(boolean lock) {
        // Delayed posts can run before the view exists or after it is destroyed; then nothing is
        // locked or unlocked.
        if (getView() == null) {
            return;
        }
        View layoutContent = getView().findViewById(R.id.layout_content);
        ViewUtils.setViewEnabled(layoutContent, !lock);
    }

    // MARK: Types

    private class SetProtectionCodeCallback extends Authentication.FormBodyCallback<AuthenticationModel> {

        /**
         * Shadows the outer field and holds the code given at construction, so a later
         * resetInterface does not change what reaches the fingerprint screen.
         */
        private String mProtectionCode;

        public SetProtectionCodeCallback(BaseAuthenticationFragment parentFragment, String protectionCode) {
            super(parentFragment);

            this.mProtectionCode = protectionCode;
        }

        @Override
        public void onPersonalCabinetResponse(Call<VendorFormBody> call, ResponseEntity<byte[]> entity) {
            // check params
            Guard.notNull(entity, "entity == null");
            Guard.isTrue(entity.mediaType().isCompatibleWith(VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON), "entity.mediaType is not valid");

            // The fingerprint offer is only tried on Android 6.0 (API 23) and later; older
            // versions go straight to the parent handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                saveProtectionCodeAndProceed(call, entity);
            } else {
                super.onPersonalCabinetResponse(call, entity);
            }
        }

        private void saveProtectionCodeAndProceed(Call<VendorFormBody> call, ResponseEntity<byte[]> entity) {
            try {
                FingerprintContainer container = new FingerprintContainer(SetProtectionCodeFragment.this.getContext());
                // Only when both checks pass is the active dialog dismissed and
                // EnableFingerprintFragment started in LeafAuthActivity with the entity and code;
                // on this path the parent handling is not called here.
                if (container.isFingerprintPossible() && container.isSecuritySettingsOk()) {
                    final Bundle bundle = EnableFingerprintFragment.newExtras(entity, mProtectionCode);
                    getDialogManager().dismissActiveDialog();
                    LeafAuthActivity.actionStart(SetProtectionCodeFragment.this.getActivity(), EnableFingerprintFragment.class, bundle);
                } else {
                    finishSaving(call, entity);
                }
            } catch (FingerprintContainer.FingerprintException e) {
                // A fingerprint setup failure is logged and falls back to the same handling as an
                // unsupported device.
                Logger.e(SetProtectionCodeFragment.TAG, e);
                finishSaving(call, entity);
            }
        }

        private void finishSaving(Call<VendorFormBody> call, ResponseEntity<byte[]> entity) {
            // Shared by both fallback paths so each reaches the parent handling the same way.
            super.onPersonalCabinetResponse(call, entity);
        }
    }
}
