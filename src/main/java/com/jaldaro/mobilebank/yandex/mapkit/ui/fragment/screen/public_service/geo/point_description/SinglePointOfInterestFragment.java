/*
 * Shows one point of interest: a title from its type, address, subway, working hours, notes,
 * services by currency, and a small non-interactive map centred on it. Callers build arguments
 * with newExtras; onInitInterface reads them, hands the point to the presenter and embeds a map
 * child fragment that is set up once ready. The presenter is attached from onStart to onStop and
 * fills the screen through the show methods, with errors shown as a snackbar offering retry. When
 * opened with a selection request id, an order button is shown, and onOrderHereClicked posts a
 * sticky PoiSelectedEvent with the point, carrying distance when a stored location exists, then
 * finishes the activity.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.GeoDataPersistenceManager;
import com.jaldaro.mobilebank.events.map.PoiSelectedEvent;
import com.jaldaro.mobilebank.geo.ui.PointOverlayConfigurationHelper;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeoDataManager;
import com.jaldaro.mobilebank.yandex.mapkit.ui.PoiTypeDisplayConfig;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter.ISinglePointOfInterestView;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter.SinglePointOfInterestPresenter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter.SubwayIconsProvider;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.android.managers.callback.IErrorAlertParams;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.MapCallbacks;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceState;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.ArrayList;
import java.util.List;

public class SinglePointOfInterestFragment
        extends BaseApplicationFragment
        implements ISinglePointOfInterestView,
                   BaseFragmentActivity.FragmentHomePressed,
                   MapCallbacks<PointOfInterestDecorator> {

    // region Constants

    private static final String TAG = SinglePointOfInterestFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newExtras and onInitInterface; the selection key is present only in
     * extras built by the two-argument overload.
     */
    private static final String EXTRA_POINT_OF_INTEREST = "urn:garvovo:shared:extra.POINT_OF_INTEREST";
    private static final String EXTRA_SELECTION_REQUEST_KEY = "urn:garvovo:shared:extra.SELECTION_REQUEST_KEY";

    // endregion


    // region Methods

    public static Bundle newExtras(@NonNull PointOfInterestDecorator pointOfInterestDecorator, int selectionRequestId) {
        // A selection id of -1 is stored but later treated as no selection, leaving the order
        // button hidden.
        Bundle extras = newExtras(pointOfInterestDecorator);
        extras.putInt(EXTRA_SELECTION_REQUEST_KEY, selectionRequestId);
        return extras;
    }

    public static Bundle newExtras(@NonNull PointOfInterestDecorator pointOfInterestDecorator) {
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_POINT_OF_INTEREST, pointOfInterestDecorator);
        return extras;
    }

    // endregion


    // region Fields

    SinglePointOfInterestPresenter mPresenter;

    View mLoadingIndicator;

    View mServiceContainer;

    View mImportantPointContainer;

    TextView mImportantPointInfoText;
    TextView mPartnersInfoText;

    View mSubwayDescriptionContainer;
    ImageView mSubwayIconImage;
    ImageView mSubwayLineColor;
    TextView mSubwayStationNameText;

    CaptionTextItemView mServiceWithdrawFundsWidget;

    CaptionTextItemView mServiceAddFundsWidget;

    CaptionTextItemView mServicePaymentsWidget;

    CaptionTextItemView mAddressText;

    CaptionTextItemView mWorkingTimeText;

    TextView mAdditionalPointInfoText;

    Button mOrderHereButton;

    /**
     * Point read from the arguments in onInitInterface; the map setup and onOrderHereClicked both
     * read it from here.
     */
    private PointOfInterestDecorator mPointOfInterestDecorator;

    /**
     * Kept so each new error replaces, rather than stacks on, the previous snackbar.
     */
    private Snackbar mSnackbar;

    /**
     * Both come from the arguments; -1 means the screen only shows the point and offers no choice.
     */
    private boolean mSelectionMode = false;
    private int mSelectionRequestId = -1;

    // endregion


    // region MapCallbacks, ISinglePointOfInterestView implementation

    @Override
    public void findMeButtonPressed() {
        // Do nothing.
    }

    @Override
    public void pointOfInterestIsSelected(PointViewModel<PointOfInterestDecorator> pointViewModel) {
        // Do nothing.
    }

    @Override
    public void mapClicked() {
        // Do nothing.
    }

    @Override
    public void showRequestError(@Nullable IErrorAlertParamsHolder errorAlertParamsHolder) {
        // The old snackbar is dismissed even when the new holder is null, so passing null clears
        // any shown error.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }

        if (errorAlertParamsHolder != null) {
            IErrorAlertParams params = errorAlertParamsHolder.resolve(getActivity());
            mSnackbar = Snackbar.make(getView(), params.getMessage(), Snackbar.LENGTH_SHORT);
            // Retry is delegated to the presenter, which issues the request again.
            mSnackbar.setAction(R.string.button_retry, v -> mPresenter.retryRequest());
            mSnackbar.show();
        }
    }

    @Override
    public void showProgress(boolean show) {
        mLoadingIndicator.setVisibility(show
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void showPointImportantInfo(String info) {
        showOptionalHtmlText(mImportantPointInfoText, info);
    }

    @Override
    public void showWorkingTime(String workingTime) {
        // Empty working time becomes the unknown-hours label so the row still shows; a
        // whitespace-only value is not empty, passes through unchanged and is then hidden as
        // blank.
        String displayWorkingTime = StringUtils.isEmpty(workingTime)
                ? getString(R.string.label_working_hours_unknown)
                : workingTime;
        showOptionalHtmlText(mWorkingTimeText, displayWorkingTime);
    }

    @Override
    public void showAddress(String city, String address) {
        // City "Yerevan" with address "Main St 1" gives the mask-formatted pair; a blank address
        // gives just the city; a blank city gives the address as is, which may itself be blank.
        String displayAddress = StringUtils.isAllNotBlank(city, address)
                ? getString(R.string.label_city_address_mask, city, address)
                : StringUtils.isNotBlank(city)
                ? city
                : address;

        // Hides the row when neither part was usable.
        if (StringUtils.isNotBlank(displayAddress)) {
            mAddressText.setVisibility(View.VISIBLE);
            mAddressText.setText(displayAddress);
        } else {
            mAddressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubway(SinglePointOfInterestPresenter.SubwayStationViewModel subway) {
        if (subway != null) {
            mSubwayDescriptionContainer.setVisibility(View.VISIBLE);

            // With no icon for the city only the icon is hidden; the station name is still shown.
            Drawable subwayIcon = SubwayIconsProvider.getSubwayIconByCityName(subway.getSubwayCity());
            if (subwayIcon != null) {
                mSubwayIconImage.setVisibility(View.VISIBLE);
                mSubwayIconImage.setImageDrawable(subwayIcon);
            } else {
                mSubwayIconImage.setVisibility(View.GONE);
            }

            // A colour value of 0 is treated as no line colour and hides the stripe.
            if (subway.getSubwayLineColor() != 0) {
                mSubwayLineColor.setVisibility(View.VISIBLE);
                mSubwayLineColor.setBackgroundColor(subway.getSubwayLineColor());
            } else {
                mSubwayLineColor.setVisibility(View.GONE);
            }
            mSubwayStationNameText.setText(subway.getSubwayStationName());
        } else {
            mSubwayDescriptionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAdditionalInfo(String info) {
        showOptionalHtmlText(mAdditionalPointInfoText, info);
    }

    @Override
    public void showPointType(@NonNull PointOfInterestType pointType) {
        // The title changes only when the type's config gives a positive resource id and the
        // activity has an action bar; otherwise the current title stays.
        int pointNameResId = PoiTypeDisplayConfig.getConfig(pointType).getSingularNameResourceId();
        if (pointNameResId > 0) {
            ActionBar supportActionBar = getBaseActivity().getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(pointNameResId);
            }
        }
    }

    @Override
    public void showPartnerBlock(boolean isVisible) {
        mPartnersInfoText.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void showServices(@Nullable PoiServiceModel model) {
        // Hidden first, so a null model or one with no defined services leaves the block hidden
        // even if it was shown before.
        mServiceContainer.setVisibility(View.GONE);

        if (model != null && isServicesNotEmpty(model)) {
            mServiceContainer.setVisibility(View.VISIBLE);

            // Withdraw funds
            List<String> withdrawCurrencies = new ArrayList<>();
            // Only currencies in the available state are listed, in this fixed order; for example
            // AMD and USD available gives "AMD,USD", joined without a space.
            checkAndAddCurrency(model.getCashOutAmd(), withdrawCurrencies, "AMD");
            checkAndAddCurrency(model.getCashOutRub(), withdrawCurrencies, "RUB");
            checkAndAddCurrency(model.getCashOutEur(), withdrawCurrencies, "EUR");
            checkAndAddCurrency(model.getCashOutUsd(), withdrawCurrencies, "USD");
            String withdrawFunds = withdrawCurrencies.isEmpty()
                    ? getString(R.string.label_poi_service_funds_in_out_unavailable)
                    : TextUtils.join(",", withdrawCurrencies);
            mServiceWithdrawFundsWidget.setText(withdrawFunds);

            // Add funds
            List<String> addFundsCurrencies = new ArrayList<>();
            // Deposits are listed for AMD and RUB only, with the same unavailable label when
            // neither is available.
            checkAndAddCurrency(model.getCashInAmd(), addFundsCurrencies, "AMD");
            checkAndAddCurrency(model.getCashInRub(), addFundsCurrencies, "RUB");
            String addFunds = addFundsCurrencies.isEmpty()
                    ? getString(R.string.label_poi_service_funds_in_out_unavailable)
                    : TextUtils.join(",", addFundsCurrencies);
            mServiceAddFundsWidget.setText(addFunds);

            // Payments
            int paymentName = model.getPayments() == PoiServiceState.kAvailable
                    ? R.string.label_poi_service_payments_available
                    : R.string.label_poi_service_payments_unavailable;
            // Payments show the available label only for kAvailable; any other state, undefined
            // included, shows the unavailable text.
            mServicePaymentsWidget.setText(getString(paymentName));
        }
    }

    // endregion


    // region Lifecycle

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        initDrawerMenu();

        // The presenter gets the point's model only when the extra is present.
        mPointOfInterestDecorator = extras.getParcelable(EXTRA_POINT_OF_INTEREST);
        if (mPointOfInterestDecorator != null) {
            mPresenter.setPoint(mPointOfInterestDecorator.getModel());
        }

        // Selection mode needs the key present and a value other than -1.
        if (extras.containsKey(EXTRA_SELECTION_REQUEST_KEY)) {
            mSelectionRequestId = extras.getInt(EXTRA_SELECTION_REQUEST_KEY, -1);
            mSelectionMode = mSelectionRequestId != -1;
        }

        // The order button appears only in selection mode.
        mOrderHereButton.setVisibility(mSelectionMode ? View.VISIBLE : View.GONE);

        // The map is display-only: point taps and the find-me button are off, scale and zoom
        // controls on.
        MapConfig config = new MapConfig();
        config.setAllowPointClicks(false);
        config.setShowFindMeButton(false);
        config.setShowScaleView(true);
        config.setShowZoomButtons(true);

        // The map comes from the factory and is configured only once it reports ready, through
        // initMapOnCoordinates; the cast requires the factory's fragment to implement MapFragment.
        final Fragment mapFragment = MapFragmentFactory.instance().instance(config);
        ((MapFragment) mapFragment).onMapReady(this::initMapOnCoordinates);

        // Replace rather than add, so repeating this setup swaps the map instead of stacking a
        // second one in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_map_container, mapFragment)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached only between onStart and onStop, matching the detach below.
        mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.detachView(this);
    }

    // endregion


    // region FragmentHomePressed

    @Override
    public boolean onHomePressed() {
        // Home finishes the whole activity rather than popping a back stack, and reports the press
        // as handled.
        getActivity().finish();
        return true;
    }

    // endregion


    // region Event Handlers

    protected void onOrderHereClicked() {
        EndpointManager.instance().getEndpoint().getTag();
        PersonalCabinetContext.UserIdentity identity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();

        // Try to compute distance to GeoPoint based on actual location
        Location actualLocation = GeoDataPersistenceManager.instance(identity.getEndpointTag(), identity.getLangCode())
                .getActualLocation();

        // Without a stored location the original point is sent unchanged; otherwise
        // calculateDistance builds a new decorator from the model and that location.
        PointOfInterestDecorator poiWithDistance = mPointOfInterestDecorator;
        if (actualLocation != null) {
            poiWithDistance = GeoDataManager.calculateDistance(actualLocation, mPointOfInterestDecorator.getModel());
        }

        // Posted sticky so a subscriber registering after this activity finishes still receives
        // the choice, tagged with the request id to match it to the caller.
        Application.getEventBus().postSticky(new PoiSelectedEvent(poiWithDistance,
                                                                  mSelectionRequestId));
        getActivity().finish();
    }

    // endregion


    // region Helpers

    private void checkAndAddCurrency(PoiServiceState state, List<String> currencies, String currencyStr) {
        // Only kAvailable adds the code; undefined and every other state leave the list untouched.
        if (state == PoiServiceState.kAvailable) {
            currencies.add(currencyStr);
        }
    }

    private void initMapOnCoordinates(PointsOfInterestMap<PointOfInterestDecorator> map)
    {
        // The overlay is configured before the callback and the point are added to the map.
        PointOverlayConfigurationHelper.configOverlay(map, getContext());

        map.setCallback(this);
        map.showPointOfInterest(mPointOfInterestDecorator);
        // Centres on the point without animation, converting the model's location to the map's
        // point type.
        map.moveMapToLocationWithoutAnimation(LocationUtils.convertGeoPointModelToPoint(mPointOfInterestDecorator.getModel().getLocation()));
    }

    private void initDrawerMenu() {
        // The drawer follows sign-in state: the personal cabinet menu when signed in, the auth
        // menu otherwise.
        boolean personalCabinetAuthorized = ContextManager.instance().getPersonalCabinetContext().isUserSignedIn();
        if (personalCabinetAuthorized) {
            PCDrawerMenuFragment.replaceDrawerMenu(getActivity());
        } else {
            AuthDrawerMenuFragment.replaceDrawerMenu(getActivity());
        }
    }

    private boolean isServicesNotEmpty(PoiServiceModel model) {
        // True as soon as any of the seven service fields is defined; only all seven being
        // kUndefined hides the block.
        if (model.getCashInRub() != PoiServiceState.kUndefined) return true;
        else if (model.getCashInAmd() != PoiServiceState.kUndefined) return true;
        else if (model.getCashOutRub() != PoiServiceState.kUndefined) return true;
        else if (model.getCashOutAmd() != PoiServiceState.kUndefined) return true;
        else if (model.getCashOutEur() != PoiServiceState.kUndefined) return true;
        else if (model.getCashOutUsd() != PoiServiceState.kUndefined) return true;
        else if (model.getPayments() != PoiServiceState.kUndefined) return true;
        else return false;
    }

    /**
     * Blank or null text hides the view; otherwise the text is parsed as HTML so its markup is
     * rendered.
     */
    private void showOptionalHtmlText(TextView textView, String text) {
        if (StringUtils.isNotBlank(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the TextView version, for the caption widget used by the working-time row.
     */
    private void showOptionalHtmlText(CaptionTextItemView textView, String text) {
        if (StringUtils.isNotBlank(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    // endregion
}
