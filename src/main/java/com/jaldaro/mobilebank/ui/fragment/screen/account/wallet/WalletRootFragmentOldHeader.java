/*
 * Root screen for a current-account contract with a plain-text header. It puts a header into the
 * host activity, and once a MasterAccountContractModel arrives it writes the formatted
 * available-limit amount and the number of the first account there. Any other model type marks the
 * data as corrupted and the header keeps its earlier text. The pager, with its titles, page extras
 * and page classes, matches WalletRootFragment: history timeline, AboutWalletFragment,
 * WalletManageFragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.AccountModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

@Deprecated
public class WalletRootFragmentOldHeader extends BaseProductRootFragment {

  public static final String TAG = WalletRootFragmentOldHeader.class.getSimpleName();

  private TextView mTotalAvailableText;

  private TextView mTotalAvailableCaptionText;


  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    // Inject header view to Activity
    final View injectedHeader;
    // The host must be a LeafProductRootActivity; both labels are looked up inside the injected
    // header, not in the fragment's own view.
    injectedHeader = ((LeafProductRootActivity) getActivity()).injectHeader(R.layout.layout_wallet_fragment_header_view);
    mTotalAvailableText = (TextView) injectedHeader.findViewById(R.id.label_total_available);
    mTotalAvailableCaptionText = (TextView) injectedHeader.findViewById(R.id.label_total_available_caption);

    // Both labels are bound before the base class runs.
    super.onInitInterface(intent, extras, savedInstanceState);
  }

  @Override
  protected void onInitInterfaceFromContractModel(ContractModel contractModelRaw) {
    super.onInitInterfaceFromContractModel(contractModelRaw);
    // Stops when the base class already flagged the data, and the header is left as it was.
    if (isDataCorrupted()) {
      return;
    }

    // Downcast
    final MasterAccountContractModel contractModel;
    if (contractModelRaw instanceof MasterAccountContractModel) {
      contractModel = ((MasterAccountContractModel) contractModelRaw);
    } else {
      // A non-master model is treated as corrupted, and neither label is updated.
      setDataCorrupted(true);
      return;
    }

    // Update available amount
    MoneyModel availableAmount = contractModel.getAvailableLimitAmount();
    // The amount and currency code are taken from the available-limit MoneyModel, and false is
    // passed through as formatMoney's third argument.
    String availableAmountStr = CommonUtils.formatMoney(availableAmount.getAmount(), availableAmount.getCurrencyCode(), false);
    mTotalAvailableText.setText(availableAmountStr);

    // Update card number
    AccountModel cardModel = Stream.of(contractModel.getAccountsList())
            .findFirst().orElse(null);
    // Only the first entry of the accounts list is used: with accounts A and B the caption shows
    // A's number, and with an empty list the caption is hidden with GONE.
    if (cardModel != null) {
      mTotalAvailableCaptionText.setText(cardModel.getNumber());
      mTotalAvailableCaptionText.setVisibility(View.VISIBLE);
    } else {
      mTotalAvailableCaptionText.setVisibility(View.GONE);
    }
  }

  @Override
  protected PagerAdapter getPagerAdapter() {
    return new SamplePagerAdapter(getChildFragmentManager());
  }

  @Override
  protected ContractModel.ContractType getContractType() {
    return ContractModel.ContractType.kCurrent;
  }

  // Inner class

  private class SamplePagerAdapter extends FragmentStatePagerAdapter {
    SamplePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Positions outside 0 to 2 get an empty title.
      switch (position) {
        case 0: {
          return WalletRootFragmentOldHeader.this.getActivity().getString(R.string.label_history);
        }
        case 1: {
          return WalletRootFragmentOldHeader.this.getActivity().getString(R.string.label_about_account);
        }
        case 2: {
          return WalletRootFragmentOldHeader.this.getActivity().getString(R.string.label_extra);
        }
      }
      return "";
    }


    @Override
    public Fragment getItem(int position) {
      Bundle fragmentArgs;
      // Page 0 gets timeline extras filtered by contract id; the other pages get contract-id
      // extras.
      if (position == 0) {
        TimeLineFragment.ExtrasBuilder argumentsBuilder = TimeLineFragment.getExtrasBuilder(true);
        argumentsBuilder.filter(
                ImmutableTimeLineFilterModel.builder()
                        .contractId(getContractId()).build());
        fragmentArgs = argumentsBuilder.build();
      } else {
        fragmentArgs = BaseContractModelFragment.newExtras(getContractId());
      }
      // getFragmentClass throws IndexOutOfBoundsException for any position other than 0, 1 or 2.
      return FragmentUtils.instantiate(
              ClassUtils.getGeneratedClass(getFragmentClass(position)), fragmentArgs
      );
    }

    private Class<?> getFragmentClass(int position) {
      switch (position) {
        case 0: {
          return TimeLineFragment.class;
        }
        case 1: {
          return AboutWalletFragment.class;
        }
        case 2: {
          return WalletManageFragment.class;
        }
        default: {
          throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
        }
      }
    }

    @Override
    public int getCount() {
      // Must stay in step with the cases in getFragmentClass and getPageTitle.
      return 3;
    }
  }
}
