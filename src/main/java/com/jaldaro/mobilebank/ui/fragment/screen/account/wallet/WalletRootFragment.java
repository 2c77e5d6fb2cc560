/*
 * Root screen for a current-account contract (kCurrent). It puts a wallet info card into the host
 * activity's header, fills that card from the loaded contract, and supplies a three-page pager.
 * onInitInterface binds the header before it calls the base class, and
 * onInitInterfaceFromContractModel accepts only a MasterAccountContractModel and marks the data as
 * corrupted for any other type. Page 0 shows a history timeline filtered by contract id, page 1
 * AboutWalletFragment and page 2 WalletManageFragment.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.activity.account.cards.LeafProductRootActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseContractModelFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.base.BaseProductRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.TimeLineFragment;
import com.jaldaro.mobilebank.ui.viewmodels.dashboard.CurrentInfoModel;
import com.jaldaro.mobilebank.ui.widget.account.wallet.WalletInfoCardView;
import com.garvovo.materialdesign.util.ClassUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.ImmutableTimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MasterAccountContractModel;

public class WalletRootFragment extends BaseProductRootFragment {

  public static final String TAG = WalletRootFragment.class.getSimpleName();

  private WalletInfoCardView mInfoCardView;

  @Override
  protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    // Inject header view to Activity
    final View injectedHeader;
    // The host must be a LeafProductRootActivity or this cast throws, and the injected layout's
    // root must be a WalletInfoCardView because of the cast on the next line.
    injectedHeader = ((LeafProductRootActivity) getActivity()).injectHeader(R.layout.layout_wallet_fragment_header_view_alt);
    mInfoCardView = (WalletInfoCardView) injectedHeader;

    // mInfoCardView is assigned before this call, so it is ready for any base-class step that
    // fills the card.
    super.onInitInterface(intent, extras, savedInstanceState);
  }

  @Override
  protected void onInitInterfaceFromContractModel(ContractModel contractModelRaw) {
    super.onInitInterfaceFromContractModel(contractModelRaw);
    // Stops when the base class already flagged the data, so the card keeps its earlier content.
    if (isDataCorrupted()) {
      return;
    }

    // Downcast
    final MasterAccountContractModel contractModel;
    if (contractModelRaw instanceof MasterAccountContractModel) {
      contractModel = ((MasterAccountContractModel) contractModelRaw);
    } else {
      // Any other model type flags the data as corrupted and leaves the card untouched.
      setDataCorrupted(true);
      return;
    }

    // The card receives a CurrentInfoModel wrapping the downcast contract.
    mInfoCardView.setContent(new CurrentInfoModel(contractModel));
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
      // Positions 0, 1 and 2 map to history, about-account and extra titles, and any other
      // position gets an empty title.
      switch (position) {
        case 0: {
          return WalletRootFragment.this.getActivity().getString(R.string.label_history);
        }
        case 1: {
          return WalletRootFragment.this.getActivity().getString(R.string.label_about_account);
        }
        case 2: {
          return WalletRootFragment.this.getActivity().getString(R.string.label_extra);
        }
      }
      return "";
    }


    @Override
    public Fragment getItem(int position) {
      Bundle fragmentArgs;
      // Page 0 gets timeline extras built with true and a filter on the contract id; pages 1 and 2
      // share plain contract-id extras.
      if (position == 0) {
        TimeLineFragment.ExtrasBuilder argumentsBuilder = TimeLineFragment.getExtrasBuilder(true);
        argumentsBuilder.filter(
            ImmutableTimeLineFilterModel.builder()
              .contractId(getContractId()).build());
        fragmentArgs = argumentsBuilder.build();
      } else {
        fragmentArgs = BaseContractModelFragment.newExtras(getContractId());
      }
      // The class to create is resolved through ClassUtils.getGeneratedClass, and getFragmentClass
      // throws for a position outside 0 to 2.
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
          // With getCount at 3 the pager asks only for positions 0 to 2, so this is reached only
          // if the two fall out of step.
          throw new IndexOutOfBoundsException("Not enough fragments: required = " + position + ", count =3");
        }
      }
    }

    @Override
    public int getCount() {
      return 3;
    }
  }
}
