/*
 * Android view that loads a banner through a waterfall of ad network line items, hosts it and
 * reports to an IBannerAdViewListener. load fetches the ad unit's configuration on a single
 * background thread, then refresh runs the waterfall. A filled ad hands its view to
 * BannerViewReadyHandler, and a failed one goes to handleLoadFailure. Listener calls are posted to
 * the activity's UI thread, and load state is kept in atomics because it is touched off the UI
 * thread.
 */
package com.unity3d.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.instantiationservice.InitializationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.ad.banner.IMediationBannerAd;
import com.unity3d.mediation.tracking.AdRequestTracker;
import com.unity3d.mediation.utilities.ViewVisibilityTracker;
import com.unity3d.mediation.waterfallservice.LoadListener;
import com.unity3d.mediation.waterfallservice.Waterfall;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class BannerAdView extends FrameLayout implements BannerRequestCallback {
  public final Activity activity;
  public final String adUnitId;
  public final BannerAdViewSize size;
  public final InitializationService initializationService;
  public final ExecutorService executor;
  public final Executor uiExecutor;
  public final ScheduledExecutorService refreshScheduler;
  public final AtomicReference<AdState> adState;
  public final AtomicReference<String> currentRequestId;
  public final AtomicInteger currentAttempt;
  public final CountDownLatch loadLatch;
  public final AtomicReference<ViewVisibilityTracker> visibilityTracker;
  public RefreshTimer refreshTimer;
  public long lastLoadTimestamp;
  public IBannerAdViewListener bannerAdViewListener;

  public BannerAdView(Activity activity, String adUnitId, BannerAdViewSize size, InitializationService initializationService) {
    super(activity);
    this.activity = activity;
    this.adUnitId = adUnitId;
    this.size = size;
    this.initializationService = initializationService;
    this.executor = Executors.newSingleThreadExecutor();
    // runOnUiThread runs the task at once when called on the UI thread and queues it otherwise.
    this.uiExecutor = activity::runOnUiThread;
    this.refreshScheduler = Executors.newSingleThreadScheduledExecutor();
    this.adState = new AtomicReference<>(AdState.UNLOADED);
    this.currentRequestId = new AtomicReference<>();
    this.currentAttempt = new AtomicInteger();
    // handleLoadFailure counts this down; with a count of one, only the first call releases
    // waiters and later calls do nothing.
    this.loadLatch = new CountDownLatch(1);
    this.visibilityTracker = new AtomicReference<>();
  }

  public void load() {
    // Set before submitting, so the state reads LOADING while the configuration is still being
    // fetched.
    adState.set(AdState.LOADING);
    executor.submit(() -> {
      Waterfall<IMediationBannerAd> request = new Waterfall<>(new BannerAdFactory(activity, size, this));
      AdRequestTracker requestTracker = new AdRequestTracker();
      Sdk.ConfigurationResponse configResponse;
      try {
        configResponse = initializationService.fetchConfigurationResponse(adUnitId);
      } catch (IOException e) {
        // A failed fetch counts as attempt 1 with a 0 ms interval, so the listener gets
        // onBannerAdViewFailedLoad with NETWORK_ERROR, and any refresh timer is scheduled with 0.
        handleLoadFailure(request, null, null, requestTracker, 0, 1, LoadError.NETWORK_ERROR, e.getMessage());
        return;
      }
      // Reset so the next refresh computes attempt 1 and reports a failure as a failed load, not a
      // failed refresh.
      currentAttempt.set(0);
      refresh(request, configResponse, new AdWaterfallConfig(adUnitId, configResponse.getLineItemList()), requestTracker, configResponse.getRefreshIntervalInMilliseconds());
    });
  }

  /** Loads the request again; the banner shown stays until the new one is ready. */
  public void refresh(Waterfall request, Sdk.ConfigurationResponse configResponse, AdWaterfallConfig adConfig, AdRequestTracker requestTracker, long refreshIntervalMillis) {
    // The counter is only read here, so calls see the same attempt number until it is changed.
    int attempt = currentAttempt.get() + 1;
    String requestId = UUID.randomUUID().toString();
    request.load(adConfig, new LoadListener<IMediationBannerAd>() {
      @Override
      public void onLoaded(IMediationBannerAd ad) {
        // The view arrives through a callback, so BannerViewReadyHandler is given this request's
        // whole context, including its attempt and id.
        ad.getView(new BannerViewReadyHandler(BannerAdView.this, request, configResponse, adConfig, requestTracker, refreshIntervalMillis, attempt, requestId));
      }

      @Override
      public void onFailed(LoadError error, String message) {
        handleLoadFailure(request, configResponse, adConfig, requestTracker, refreshIntervalMillis, attempt, error, message);
      }
    });
  }

  public void handleLoadFailure(Waterfall request, Sdk.ConfigurationResponse configResponse, AdWaterfallConfig adConfig, AdRequestTracker requestTracker, long refreshIntervalMillis, int attempt, LoadError error, String message) {
    // Only LOADING drops back to UNLOADED; if a banner is SHOWING, a failed refresh leaves the
    // state as it is.
    adState.compareAndSet(AdState.LOADING, AdState.UNLOADED);
    uiExecutor.execute(() -> {
      // Attempt 1 is the initial load and goes to onBannerAdViewFailedLoad; attempt 2 or later
      // goes to onBannerAdViewRefreshed with the error. The listener field is read when the task
      // runs on the UI thread.
      if (bannerAdViewListener != null && attempt > 1) {
        bannerAdViewListener.onBannerAdViewRefreshed(this, error, message);
      } else if (bannerAdViewListener != null) {
        bannerAdViewListener.onBannerAdViewFailedLoad(this, error, message);
      }
    });
    // With no timer, nothing is scheduled; otherwise the timer gets this request's interval.
    if (refreshTimer != null) {
      refreshTimer.schedule(refreshIntervalMillis);
    }
    loadLatch.countDown();
  }

  @Override
  public void onBannerClicked() {
    uiExecutor.execute(() -> {
      if (bannerAdViewListener != null) {
        bannerAdViewListener.onBannerAdViewClicked(this);
      }
    });
  }

  /**
   * shutdownNow interrupts a running load task and drops queued tasks on both executors; calling
   * load afterwards makes submit throw RejectedExecutionException.
   */
  public void destroy() {
    executor.shutdownNow();
    refreshScheduler.shutdownNow();
  }
}
