/*
 * Loads one interstitial ad for an ad unit and shows it. load fetches the unit's configuration and
 * runs a waterfall on a single background thread, keeping the request, configuration, tracker and
 * filled ad in fields. show passes those on to InterstitialShowListenerAdapter, and adState gates
 * it: only a LOADED ad is shown, and it is marked SHOWING first.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.InitializationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.tracking.AdEventTracker;
import com.unity3d.mediation.tracking.AdRequestTracker;
import com.unity3d.mediation.tracking.SdkEventTracker;
import com.unity3d.mediation.waterfallservice.LoadListener;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class InterstitialAd {
  public final Activity activity;
  public final String adUnitId;
  public final InitializationService initializationService;
  public final SdkEventTracker sdkTracker;
  public final AdEventTracker adTracker;
  public final AtomicReference<AdState> adState;
  public final ExecutorService executor;
  /**
   * Written by the latest load and read by show; request.adNetwork names the network whose line
   * item filled.
   */
  private Waterfall<IMediationInterstitialAd> request;
  private Sdk.ConfigurationResponse configResponse;
  private AdRequestTracker requestTracker;
  private IMediationInterstitialAd ad;

  public InterstitialAd(Activity activity, String adUnitId, InitializationService initializationService, SdkEventTracker sdkTracker, AdEventTracker adTracker) {
    this.activity = activity;
    this.adUnitId = adUnitId;
    this.initializationService = initializationService;
    this.sdkTracker = sdkTracker;
    this.adTracker = adTracker;
    this.adState = new AtomicReference<>(AdState.UNLOADED);
    this.executor = Executors.newSingleThreadExecutor();
  }

  public void load(LoadListener<InterstitialAd> listener) {
    // Set at once, so a show before the load finishes fails with AD_NOT_LOADED.
    adState.set(AdState.LOADING);
    executor.submit(() -> {
      try {
        // A non-200 answer also lands in the catch, since InitializationService.post throws
        // IOException for it.
        configResponse = initializationService.fetchConfigurationResponse(adUnitId);
      } catch (IOException e) {
        onLoadFailed(listener, LoadError.NETWORK_ERROR, e.getMessage());
        return;
      }
      // A fresh waterfall and tracker per load, so show uses those of the latest load.
      request = new Waterfall<>(new InterstitialAdFactory(activity));
      requestTracker = new AdRequestTracker();
      request.load(new AdWaterfallConfig(adUnitId, configResponse.getLineItemList()), new LoadListener<IMediationInterstitialAd>() {
        @Override
        public void onLoaded(IMediationInterstitialAd loadedAd) {
          ad = loadedAd;
          adState.set(AdState.LOADED);
          // The state changes on the background thread before the listener call is posted to the
          // UI thread.
          activity.runOnUiThread(() -> listener.onLoaded(InterstitialAd.this));
        }

        @Override
        public void onFailed(LoadError error, String message) {
          onLoadFailed(listener, error, message);
        }
      });
    });
  }

  private void onLoadFailed(LoadListener<InterstitialAd> listener, LoadError error, String message) {
    // Any failure, network or waterfall, returns the state to UNLOADED before the listener hears
    // of it.
    adState.set(AdState.UNLOADED);
    activity.runOnUiThread(() -> listener.onFailed(error, message));
  }

  public void show(IInterstitialAdShowListener listener) {
    // The failure is reported synchronously on the caller's thread, not posted to the UI thread.
    if (adState.get() != AdState.LOADED) {
      listener.onInterstitialFailedShow(this, ShowError.AD_NOT_LOADED, "Interstitial ad is not loaded");
      return;
    }
    adState.set(AdState.SHOWING);
    // MediationSdkTest expects adState to be UNLOADED again after the ad closes or fails to show.
    ad.show(activity, new InterstitialShowListenerAdapter(this, listener, sdkTracker, adTracker, adUnitId, request.adNetwork,
        configResponse.getPlacementId(), new ImpressionData.Builder(), requestTracker, configResponse.getStampImpressions(),
        configResponse.getWaterfallId(), configResponse.getUsageType(), activity));
  }
}
