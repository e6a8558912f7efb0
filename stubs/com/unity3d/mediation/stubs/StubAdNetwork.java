/*
 * Stand-in for an ad network's adapter, for tests: its ads fill unless the init parameter "fill" is "false", and
 * its interstitial shows unless "show" is "fail".
 */
package com.unity3d.mediation.stubs;

import android.app.Activity;
import android.util.Size;
import android.view.View;

import com.unity3d.mediation.mediationadapter.*;
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;
import com.unity3d.mediation.mediationadapter.ad.banner.*;
import com.unity3d.mediation.mediationadapter.ad.interstitial.*;
import com.unity3d.mediation.mediationadapter.ad.rewarded.*;
import com.unity3d.mediation.mediationadapter.errors.*;

import java.util.Map;

public class StubAdNetwork implements IMediationInitializationAdapter, IMediationRewardedAdapter,
    IMediationInterstitialAdapter, IMediationBannerAdapter {

  @Override
  public void initialize(Map<String, String> initProperties, IMediationInitializationListener listener) {
    listener.onInitialized();
  }

  @Override
  public Ad createAd(Activity activity, MediationAdapterConfiguration configuration) {
    return new Ad(activity, configuration.initProperties);
  }

  @Override
  public Ad createBannerAd(Activity activity, Size size, MediationAdapterConfiguration configuration) {
    return createAd(activity, configuration);
  }

  public static class Ad implements IMediationRewardedAd, IMediationInterstitialAd, IMediationBannerAd {
    public final Activity activity;
    public final Map<String, String> initProperties;
    private IMediationBannerLoadListener bannerListener;

    public Ad(Activity activity, Map<String, String> initProperties) {
      this.activity = activity;
      this.initProperties = initProperties;
    }

    @Override
    public void load(IMediationAdLoadListener listener) {
      if ("false".equals(initProperties.get("fill"))) {
        listener.onFailed(AdapterLoadError.NO_FILL, "no fill");
      } else {
        listener.onLoaded();
      }
    }

    @Override
    public void load(IMediationBannerLoadListener listener) {
      bannerListener = listener;
      load((IMediationAdLoadListener) listener);
    }

    @Override
    public void show(Activity activity, IMediationInterstitialShowListener listener) {
      if ("fail".equals(initProperties.get("show"))) {
        listener.onFailed(AdapterShowError.AD_NETWORK_ERROR, "show failed");
        return;
      }
      listener.onShown();
      listener.onImpression();
      listener.onClicked();
      listener.onClosed();
    }

    @Override
    public void getView(OnBannerViewReadyListener listener) {
      activity.runOnUiThread(() -> {
        View view = new View(activity);
        view.setOnClickListener(clicked -> bannerListener.onClicked());
        listener.onBannerViewReady(view);
      });
    }
  }
}
