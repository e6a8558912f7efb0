/*
 * Turns one banner load attempt's "view ready" or "no view" callback from an ad network adapter
 * into a displayed banner on a BannerAdView. A ready view is handed to the banner's executor,
 * where onBannerLoaded updates the shared load state and refresh timer on BannerAdView. It then
 * posts attachBannerView to the UI executor, which adds the view, wires visibility tracking and
 * tells the app listener. A missing view, or a failure to add the view, goes to
 * BannerAdView.handleLoadFailure with the same request context.
 */
package com.unity3d.mediation;

import android.os.SystemClock;
import android.view.View;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.unity3d.mediation.tracking.AdRequestTracker;
import com.unity3d.mediation.utilities.ViewVisibilityTracker;
import com.unity3d.mediation.waterfallservice.Waterfall;

/**
 * Holds the context of a single load attempt so the callbacks can pass it back into BannerAdView
 * unchanged.
 */
public class BannerViewReadyHandler implements IMediationBannerAd.OnBannerViewReadyListener {
  public final BannerAdView bannerAdView;
  public final Waterfall request;
  public final Sdk.ConfigurationResponse configResponse;
  public final AdWaterfallConfig adConfig;
  public final AdRequestTracker requestTracker;
  /**
   * A value of zero or less means no refresh is scheduled after this load.
   */
  public final long refreshIntervalMillis;
  public final String requestId;
  /**
   * Attempt 1 is reported to the app as a first load; any higher value is reported as a refresh.
   */
  public final int attempt;

  @Override
  public void onBannerViewReady(View bannerView) {
    // The adapter may call back on any thread, so the state changes are moved onto the banner's
    // own executor.
    bannerAdView.executor.submit(
      () ->
        onBannerLoaded(
          bannerView,
          request,
          configResponse,
          adConfig,
          requestTracker,
          refreshIntervalMillis,
          attempt,
          requestId));
  }

  @Override
  public void onFailedToGetBannerView() {
    // A missing view is reported as NETWORK_ERROR, together with this attempt's waterfall, config,
    // tracker, interval and attempt number.
    bannerAdView.handleLoadFailure(
      request,
      configResponse,
      adConfig,
      requestTracker,
      refreshIntervalMillis,
      attempt,
      LoadError.NETWORK_ERROR,
      "banner view is not available");
  }

  private void refreshBanner(
    Waterfall request,
    Sdk.ConfigurationResponse configResponse,
    AdWaterfallConfig adConfig,
    AdRequestTracker requestTracker,
    long refreshIntervalMillis) {
    // Each refresh repeats the original waterfall, configuration, tracker and interval.
    bannerAdView.refresh(
      request, configResponse, adConfig, requestTracker, refreshIntervalMillis);
  }

  private void onBannerLoaded(
    View bannerView,
    Waterfall request,
    Sdk.ConfigurationResponse configResponse,
    AdWaterfallConfig adConfig,
    AdRequestTracker requestTracker,
    long refreshIntervalMillis,
    int attempt,
    String requestId) {

    // Only LOADING moves to LOADED, so a state that has already moved on, such as SHOWING during a
    // refresh, is left as it is.
    if (bannerAdView.adState.get() == AdState.LOADING) {
      bannerAdView.adState.set(AdState.LOADED);
    }

    // Adding the view touches the view hierarchy, so it runs on the UI executor rather than on
    // this thread.
    bannerAdView.uiExecutor.execute(
      () ->
        attachBannerView(
          bannerView,
          request,
          configResponse,
          adConfig,
          requestTracker,
          refreshIntervalMillis,
          attempt));

    // elapsedRealtime counts from boot and does not change when the wall clock is changed.
    bannerAdView.lastLoadTimestamp = SystemClock.elapsedRealtime();

    // For example, an interval of 30000 schedules refreshBanner 30 seconds after this load, while
    // 0 schedules nothing.
    if (refreshIntervalMillis > 0) {
      Runnable refreshTask =
        () ->
          refreshBanner(
            request, configResponse, adConfig, requestTracker, refreshIntervalMillis);
      // The timer is created once and reused for later refreshes.
      if (bannerAdView.refreshTimer == null) {
        // Because the timer is built only while null, the refresh task it runs is the one captured
        // on the first scheduled load; later loads only reschedule it.
        bannerAdView.refreshTimer = new RefreshTimer(bannerAdView.refreshScheduler, refreshTask);
      }
      bannerAdView.refreshTimer.schedule(refreshIntervalMillis);
    }

    bannerAdView.currentRequestId.set(requestId);
    bannerAdView.currentAttempt.set(attempt);
    // The request id and attempt are recorded before the latch is released, so any thread waiting
    // on loadLatch can read them.
    bannerAdView.loadLatch.countDown();
  }

  private void attachBannerView(
    View bannerView,
    Waterfall request,
    Sdk.ConfigurationResponse configResponse,
    AdWaterfallConfig adConfig,
    AdRequestTracker requestTracker,
    long refreshIntervalMillis,
    int attempt) {
    // Visibility is tracked only while the banner view is attached to a window, because the
    // tracker is started and stopped from the attach listener.
    ViewVisibilityTracker viewVisibilityTracker = new ViewVisibilityTracker(bannerView);
    bannerView.addOnAttachStateChangeListener(
      new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
          viewVisibilityTracker.startTracking();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
          viewVisibilityTracker.stopTracking();
        }
      });
    // This replaces whatever tracker reference the banner view held before.
    bannerAdView.visibilityTracker.set(viewVisibilityTracker);

    try {
      // If addView throws, the load is reported as UNKNOWN with the exception message, and the
      // early return skips both the listener notification and the SHOWING state.
      bannerAdView.addView(bannerView);
    } catch (Exception e) {
      Logger.severe("BannerAdView show failure.", e);
      bannerAdView.handleLoadFailure(
        request,
        configResponse,
        adConfig,
        requestTracker,
        refreshIntervalMillis,
        attempt,
        LoadError.UNKNOWN,
        e.getMessage());
      return;
    }
    final IBannerAdViewListener bannerListener = bannerAdView.bannerAdViewListener;
    if (bannerListener != null) {
      // On attempt 1 the app gets onBannerAdViewLoaded. On attempt 2 or higher it gets
      // onBannerAdViewRefreshed, with null for the two extra arguments.
      if (attempt > 1) {
        bannerListener.onBannerAdViewRefreshed(bannerAdView, null, null);
      } else {
        bannerListener.onBannerAdViewLoaded(bannerAdView);
      }
    }
    // The state becomes SHOWING only if the container is already in a window; otherwise it stays
    // LOADED.
    if (bannerAdView.isAttachedToWindow()) {
      bannerAdView.adState.set(AdState.SHOWING);
    }
  }

  public BannerViewReadyHandler(BannerAdView bannerAdView, Waterfall request, Sdk.ConfigurationResponse configResponse, AdWaterfallConfig adConfig, AdRequestTracker requestTracker, long refreshIntervalMillis, int attempt, String requestId) {
    this.bannerAdView = bannerAdView;
    this.request = request;
    this.configResponse = configResponse;
    this.adConfig = adConfig;
    this.requestTracker = requestTracker;
    this.refreshIntervalMillis = refreshIntervalMillis;
    this.attempt = attempt;
    this.requestId = requestId;
  }
}
