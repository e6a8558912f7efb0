/*
 * Builds per-network loaders that create interstitial ads for a waterfall, in the same way as the
 * banner factory but without a size. createLoader fetches the network's interstitial adapter and
 * returns a loader. Each run of that loader copies the supplied init parameters, adds the current
 * consent statuses for the activity, has the adapter create the ad, and starts its load with an
 * InterstitialLoadCallback tied to this factory and the caller's listener.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAd;
import com.unity3d.mediation.mediationadapter.ad.interstitial.IMediationInterstitialAdapter;
import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;
import com.unity3d.mediation.waterfallservice.AdLoader;
import com.unity3d.mediation.waterfallservice.AdWaterfall;
import com.unity3d.mediation.waterfallservice.LoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to create interstitial ads.
 */
public class InterstitialAdFactory implements AdWaterfall<IMediationInterstitialAd> {

    public final Activity activity;

    /**
     * Creates an interstitial ad factory.
     *
     * @param activity Activity reference.
     */
    public InterstitialAdFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Create ad loader to create interstitial ad with specified ad network.
     *
     * @param adNetwork Ad network adapter to use for interstitial ad creation.
     * @return Ad loader function
     */
    @Override
    public AdLoader<IMediationInterstitialAd> createLoader(final AdNetwork adNetwork) throws IllegalArgumentException {
        // The lookup happens when the loader is built, not when it runs, so all ads loaded through
        // one loader come from this single adapter instance.
        IMediationInterstitialAdapter adapter =
                MediationAdaptersManager.INSTANCE.getInterstitialAdAdapterForAdNetwork(adNetwork);
        return (listener, initProperties) -> loadAd(adapter, listener, initProperties);
    }

    @Override
    public Class<IMediationInterstitialAdapter> getAdapterClass() {
        // The waterfall is given the adapter interface type rather than a concrete adapter class.
        return IMediationInterstitialAdapter.class;
    }

    private void loadAd(IMediationInterstitialAdapter adapter,
            LoadListener listener,
            Map<String, String> initParameters) {
        // The parameters are copied so the configuration holds its own map rather than the
        // caller's.
        Map<String, String> initProps = new HashMap<>(initParameters);

        // Consent statuses are fetched on each load, so the configuration reflects the privacy
        // state at the moment the ad is requested.
        Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses =
                DataPrivacy.getConsentStatuses(activity);

        MediationAdapterConfiguration configuration =
                new MediationAdapterConfiguration(initProps, privacyStatuses);

        IMediationInterstitialAd ad = adapter.createAd(activity, configuration);
        // The ad must exist before load is called because the callback is constructed with the ad
        // itself alongside the listener.
        ad.load(new InterstitialLoadCallback(this, listener, ad));
    }
}
