/*
 * Forwards an ad network's interstitial show events to the app's IInterstitialAdShowListener and
 * records tracking for each event. Each app callback is posted to the activity's UI thread, while
 * the tracking call runs right away on the calling thread. A failed show or a close first sets the
 * InterstitialAd's state to UNLOADED. An impression is published through ImpressionEventPublisher,
 * either with freshly stamped impression data or with none, depending on stampImpressions.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialShowListener;
import com.unity3d.mediation.mediationadapter.errors.AdapterShowError;
import com.unity3d.mediation.tracking.AdEventTracker;
import com.unity3d.mediation.tracking.AdRequestTracker;
import com.unity3d.mediation.tracking.SdkEventTracker;
import com.unity3d.mediation.tracking.v2.proto.TrackingEvent;

import java.util.Date;
import java.util.UUID;

/**
 * Common adapter to present and publish notifications about any specific interstitial ad impression
 * event.
 */
public class InterstitialShowListenerAdapter implements IMediationInterstitialShowListener {

    public final InterstitialAd interstitialAd;
    public final IInterstitialAdShowListener listener;
    public final SdkEventTracker sdkTracker;
    public final AdEventTracker adTracker;
    public final String adUnitId;
    public final AdNetwork adNetwork;
    public final String placementId;
    public final Activity activity;
    /**
     * This builder is shared across impressions, and its id and timestamp are overwritten each
     * time an impression is stamped.
     */
    public final ImpressionData.Builder impressionData;
    public final AdRequestTracker requestTracker;
    /**
     * Decides whether an impression carries built ImpressionData or is published with null data.
     */
    public final boolean stampImpressions;
    public final String waterfallId;
    public final Enums.UsageType usageType;

    public InterstitialShowListenerAdapter(InterstitialAd interstitialAd,
                                           IInterstitialAdShowListener listener,
                                           SdkEventTracker sdkTracker,
                                           AdEventTracker adTracker,
                                           String adUnitId,
                                           AdNetwork adNetwork,
                                           String placementId,
                                           ImpressionData.Builder impressionData,
                                           AdRequestTracker requestTracker,
                                           boolean stampImpressions,
                                           String waterfallId,
                                           Enums.UsageType usageType,
                                           Activity activity) {
        this.interstitialAd = interstitialAd;
        this.listener = listener;
        this.sdkTracker = sdkTracker;
        this.adTracker = adTracker;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.placementId = placementId;
        this.impressionData = impressionData;
        this.stampImpressions = stampImpressions;
        this.requestTracker = requestTracker;
        this.waterfallId = waterfallId;
        this.usageType = usageType;
        this.activity = activity;
    }

    private void notifyShown() {
        listener.onInterstitialShowed(interstitialAd);
    }

    @Override
    public void onShown() {
        // The listener runs later on the UI thread, so the tracking call on the next line can
        // finish before the app is notified.
        activity.runOnUiThread(() -> notifyShown());
        sdkTracker.trackAdShown(adUnitId, adNetwork, requestTracker, placementId, waterfallId, usageType, 1);
    }

    private void notifyClicked() {
        listener.onInterstitialClicked(interstitialAd);
    }

    @Override
    public void onClicked() {
        activity.runOnUiThread(() -> notifyClicked());
        sdkTracker.trackAdClicked(adUnitId, adNetwork, requestTracker, placementId, waterfallId, usageType, 1);
    }

    private void notifyFailedShow(AdapterShowError error, String message) {
        // Converts the adapter's error into the public ShowError type before it reaches the app
        // listener.
        listener.onInterstitialFailedShow(this.interstitialAd, ShowError.asShowError(error), message);
    }

    @Override
    public void onFailed(AdapterShowError error, String message) {
        // The state is reset before the callback is posted, so a listener reacting to the failure
        // already sees UNLOADED.
        interstitialAd.adState.set(AdState.UNLOADED);
        activity.runOnUiThread(() -> notifyFailedShow(error, message));
        // Show failures go through adTracker, not sdkTracker. They carry the interstitial format,
        // the request id from requestTracker, the adapter error and the message.
        adTracker.trackShowFailed(TrackingEvent.AD_UNIT_FORMAT_INTERSTITIAL, placementId, requestTracker.getRequestId(), adUnitId, adNetwork, usageType, error, message);
    }

    private void notifyImpressionWithData() {
        // build() runs inside the UI runnable, so it reads the builder's values at the moment the
        // runnable executes.
        ImpressionEventPublisher.publish(placementId, impressionData.build());
    }

    private void notifyImpression() {
        // Without stamping, subscribers get the placement id with null impression data.
        ImpressionEventPublisher.publish(placementId, null);
    }

    @Override
    public void onImpression() {
        Runnable publish;
        if (stampImpressions) {
            // Each stamped impression gets a new random UUID and the current time, as milliseconds
            // since the epoch written as a decimal string.
            impressionData.impressionId = UUID.randomUUID().toString();
            impressionData.timestamp = String.valueOf(new Date().getTime());
            publish = this::notifyImpressionWithData;
        } else {
            publish = this::notifyImpression;
        }
        // Only the publishing goes to the UI thread; the impression tracking below runs at once.
        activity.runOnUiThread(publish);

        sdkTracker.trackAdImpression(adUnitId, adNetwork, requestTracker, placementId, waterfallId, usageType,1);
    }

    private void notifyClosed() {
        listener.onInterstitialClosed(interstitialAd);
    }

    @Override
    public void onClosed() {
        // The ad is marked UNLOADED before the close callback is posted to the app.
        interstitialAd.adState.set(AdState.UNLOADED);
        activity.runOnUiThread(() -> notifyClosed());

        sdkTracker.trackAdClosed(adUnitId, adNetwork, requestTracker, placementId, waterfallId, usageType, 1);
    }
}
