/*
 * Supplies the rewarded-ad waterfall with loaders, one per ad network. createLoader looks up the
 * network's rewarded adapter and returns a lambda bound to that adapter. Each time the lambda
 * runs, loadAd copies the init parameters and reads the current consent statuses from the
 * activity. It then builds the adapter configuration, creates an ad and starts loading it with a
 * RewardedLoadCallback.
 */
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.MediationAdapterConfiguration;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAd;
import com.unity3d.mediation.mediationadapter.ad.rewarded.IMediationRewardedAdapter;
import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;
import com.unity3d.mediation.waterfallservice.AdLoader;
import com.unity3d.mediation.waterfallservice.AdWaterfall;
import com.unity3d.mediation.waterfallservice.LoadListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory used to create rewarded ads.
 */
public class RewardedAdFactory implements AdWaterfall<IMediationRewardedAd> {

    public final Activity activity;

    /**
     * Creates a rewarded ad factory.
     *
     * @param activity Application activity reference
     */
    public RewardedAdFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Create ad loader to load rewarded ad with specified ad network.
     *
     * @param adNetwork Ad network adapter to use for rewarded ad creation.
     * @return Ad loader function
     */
    @Override
    public AdLoader<IMediationRewardedAd> createLoader(final AdNetwork adNetwork) throws IllegalArgumentException {
        // The adapter is looked up once per createLoader call, and every load through the returned
        // loader reuses it.
        IMediationRewardedAdapter adapter = MediationAdaptersManager.INSTANCE.getRewardedAdAdapterForAdNetwork(adNetwork);
        return (listener, initProperties) -> loadAd(adapter, listener, initProperties);
    }

    @Override
    public Class<IMediationRewardedAdapter> getAdapterClass() {
        // Reports the adapter interface type that this factory's loaders work with.
        return IMediationRewardedAdapter.class;
    }

    private void loadAd(IMediationRewardedAdapter adapter,
            LoadListener listener,
            Map<String, String> initParameters) {
        // The copy keeps the adapter configuration from sharing the caller's map.
        Map<String, String> initProps = new HashMap<>(initParameters);

        // Consent is read again on every load, so each ad is configured with the consent statuses
        // current at that time.
        Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses =
                DataPrivacy.getConsentStatuses(activity);

        MediationAdapterConfiguration configuration =
                new MediationAdapterConfiguration(initProps, privacyStatuses);

        IMediationRewardedAd ad = adapter.createAd(activity, configuration);
        // The callback gets the factory, the waterfall's listener and the ad itself, so the load
        // result can be routed back for this specific ad.
        ad.load(new RewardedLoadCallback(this, listener, ad));
    }
}
