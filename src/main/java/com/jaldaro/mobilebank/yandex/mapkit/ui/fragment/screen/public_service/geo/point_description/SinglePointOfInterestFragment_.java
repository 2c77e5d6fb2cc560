/*
 * Extends SinglePointOfInterestFragment to supply its content view, bind its view fields and give
 * it a presenter. During onCreate a private OnViewChangedNotifier is installed while init_
 * registers this fragment as its listener and creates the presenter, and then the previous
 * notifier is put back. onCreateView falls back to inflating the point layout, and onViewCreated
 * fires the notifier. onViewChanged then looks up each view field, hooks up the order button and
 * calls the parent's onViewChanged(). onDestroyView clears the root view and every bound field, so
 * these are only non-null between view creation and destruction.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.loans.CaptionTextItemView;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter.SinglePointOfInterestPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SinglePointOfInterestFragment_
    extends SinglePointOfInterestFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its only listener; it is filled in init_ and fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. internalFindViewById searches below it and yields null
     * while it is null, which is before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration inside init_
        // lands in this instance's notifier; restoring the previous one afterwards sends later
        // registrations elsewhere again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so mPresenter is already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins, and the fixed layout is inflated only when the
        // parent returns null; attachToRoot is false because the fragment framework attaches the
        // returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.__mak__fragment_single_point_of_interest, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be collected while the
        // fragment instance lives on; the next onViewChanged binds them again.
        contentView_ = null;
        mLoadingIndicator = null;
        mImportantPointContainer = null;
        mImportantPointInfoText = null;
        mWorkingTimeText = null;
        mAddressText = null;
        mSubwayDescriptionContainer = null;
        mSubwayIconImage = null;
        mSubwayLineColor = null;
        mSubwayStationNameText = null;
        mAdditionalPointInfoText = null;
        mPartnersInfoText = null;
        mServiceContainer = null;
        mServiceAddFundsWidget = null;
        mServiceWithdrawFundsWidget = null;
        mServicePaymentsWidget = null;
        mOrderHereButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getInstance_ builds a new presenter on every call, so each init_ gets a presenter whose
        // subjects start empty.
        mPresenter = SinglePointOfInterestPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SinglePointOfInterestFragment_ .FragmentBuilder_ builder() {
        return new SinglePointOfInterestFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so an id absent from the layout leaves
        // its field null; a view of another type than the cast would throw ClassCastException.
        mLoadingIndicator = ((View) hasViews.internalFindViewById(R.id.layout_loading_indicator));
        mImportantPointContainer = hasViews.internalFindViewById(R.id.container_point_important_info);
        mImportantPointInfoText = ((TextView) hasViews.internalFindViewById(R.id.text_point_important_info));
        mWorkingTimeText = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_working_time));
        mAddressText = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_address));
        mSubwayDescriptionContainer = hasViews.internalFindViewById(R.id.layout_subway_description);
        mSubwayIconImage = ((ImageView) hasViews.internalFindViewById(R.id.image_subway_icon));
        mSubwayLineColor = ((ImageView) hasViews.internalFindViewById(R.id.image_subway_line_color));
        mSubwayStationNameText = ((TextView) hasViews.internalFindViewById(R.id.text_subway_station_name));
        mAdditionalPointInfoText = ((TextView) hasViews.internalFindViewById(R.id.text_point_additional_info));
        mPartnersInfoText = ((TextView) hasViews.internalFindViewById(R.id.label_partners_info));
        mServiceContainer = hasViews.internalFindViewById(R.id.container_point_services);
        mServiceAddFundsWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_poi_service_add));
        mServiceWithdrawFundsWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_poi_service_withdraw));
        mServicePaymentsWidget = ((CaptionTextItemView) hasViews.internalFindViewById(R.id.widget_poi_service_payments));
        mOrderHereButton = ((Button) hasViews.internalFindViewById(R.id.button_order_here));
        // The listener is attached only when the button exists in the layout; a click is forwarded
        // to the parent's onOrderHereClicked.
        if (mOrderHereButton != null) {
            mOrderHereButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SinglePointOfInterestFragment_ .this.onOrderHereClicked();
                }

            }
            );
        }
        // Called last, so the parent's hook sees all fields already bound.
        onViewChanged();
    }

    /**
     * build() creates this subclass rather than the parent and passes on the arguments bundle, so
     * fragments made through builder() get the view binding and presenter set up above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SinglePointOfInterestFragment_ .FragmentBuilder_, SinglePointOfInterestFragment>
    {


        @Override
        public SinglePointOfInterestFragment build() {
            SinglePointOfInterestFragment_ fragment_ = new SinglePointOfInterestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
