/*
 * Initializes the SDK once, in the background, and notifies the listeners that are waiting.
 * initialize moves state from UNINITIALIZED to INITIALIZING, stores the configuration, tracks the
 * start and submits performInitialization to the executor. That method fetches the server response
 * with the consent statuses and applies the SDK settings. It also saves the scrub_pii flag and
 * hands each adapter class to AdapterInitializer, then may wait a delay before marking the SDK
 * INITIALIZED. Any throwable resets state to UNINITIALIZED and fails every waiting listener. The
 * listeners list is shared between callers of addListener and initialize and the executor thread.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.ad.AdNetworkResolver;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.instantiationservice.InitializationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.mediationadapter.AdNetwork;
import com.unity3d.mediation.mediationadapter.IMediationInitializationAdapter;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;
import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;
import com.unity3d.mediation.reporting.ErrorReporter;
import com.unity3d.mediation.tracking.AdEventTracker;
import com.unity3d.mediation.tracking.SdkEventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Service that initializes the SDK.
 * Provides access to the initialization state and stores listeners that are notified once
 * initialization completes or fails.
 */
public class SdkInitializer implements Initializer {

    public final ConfigurationStore configStore;
    public final InitializationService initializationService;
    public final HeaderBiddingTokenFetcher headerBiddingFetcher;
    public final AdEventTracker adTracker;
    public final SdkEventTracker sdkTracker;
    public final AdNetworkRegistry adNetworkRegistry;
    public final ExecutorService executor;
    public final ErrorReporter errorReporter;
    public final Context context;
    public final SdkSettings sdkSettings;

    /** Listeners waiting for initialization to finish. */
    public final ArrayList<IInitializationListener> listeners;
    /** Indicates the current state of the SDK (uninitialized/initializing/initialized). */
    public final AtomicReference<InitializationState> state;
    /**
     * A new AdapterInitializer is built on every initialize call, including calls that do not
     * start a new initialization.
     */
    public AdapterInitializer adapterInitializer;

    /** {@inheritDoc} */
    @Override
    public void addListener(IInitializationListener listener) {
        // Listeners are queued while not yet initialized and called at once when initialized; any
        // other state drops the listener.
        switch (state.get()) {
            case INITIALIZING:
            case UNINITIALIZED:
                listeners.add(listener);
                break;
            case INITIALIZED:
                listener.onInitializationComplete();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     * If an initialization request has already been made, the SDK will not try to reinitialize itself;
     * if initialization has already completed, the listener is notified instead.
     */
    @Override
    public void initialize(InitializationConfiguration initializationConfiguration) {
        // A null configuration throws before any state changes.
        Objects.requireNonNull(initializationConfiguration);
        this.adapterInitializer = new AdapterInitializer(adTracker, headerBiddingFetcher);
        final IInitializationListener listener =
                initializationConfiguration.initializationListener;
        // Only the caller that wins the change from UNINITIALIZED starts initialization. Since a
        // failure resets the state to UNINITIALIZED, a later call can try again.
        if (this.state.compareAndSet(
                InitializationState.UNINITIALIZED, InitializationState.INITIALIZING)) {
            configStore.setInitializationConfiguration(initializationConfiguration);

            adTracker.trackSdkInitializationStarted("00000000-0000-0000-0000-000000000000");
            sdkTracker.trackInitializationStarted();

            // The listener from the configuration is not queued. performInitialization notifies it
            // separately through sdkSettings.post.
            executor.submit(() -> performInitialization(listener));
        } else if (this.state.get() == InitializationState.INITIALIZED) {
            // When already initialized, the caller's listener is posted and any queued listeners
            // are flushed.
            Logger.info("Unity Mediation SDK has already initialized.");
            if (listener != null) {
                sdkSettings.post(() -> listener.onInitializationComplete());
            }
            completeListeners();
        } else if (listener != null) {
            // While INITIALIZING, the listener is queued, to be completed by completeListeners or
            // failed in performInitialization's catch block.
            addListener(listener);
        }
    }

    /** {@inheritDoc} */
    @Override
    public InitializationState getState() {
        return state.get();
    }

    /**
     * SdkInitializer constructor.
     *
     * @param configStore {@link ConfigurationStore} instance
     * @param initializationService {@link InitializationService} instance
     * @param headerBiddingFetcher {@link HeaderBiddingTokenFetcher} instance
     * @param sdkTracker {@link SdkEventTracker} instance
     * @param adTracker {@link AdEventTracker} instance
     * @param adNetworkRegistry {@link AdNetworkRegistry} instance
     * @param sdkSettings {@link SdkSettings} instance
     * @param executor {@link ExecutorService} instance
     * @param errorReporter {@link ErrorReporter} instance
     * @param context {@link Context} instance
     */
    public SdkInitializer(
            ConfigurationStore configStore,
            InitializationService initializationService,
            HeaderBiddingTokenFetcher headerBiddingFetcher,
            SdkEventTracker sdkTracker,
            AdEventTracker adTracker,
            AdNetworkRegistry adNetworkRegistry,
            SdkSettings sdkSettings,
            ExecutorService executor,
            ErrorReporter errorReporter,
            Context context) {
        this.configStore = configStore;
        this.initializationService = initializationService;
        this.headerBiddingFetcher = headerBiddingFetcher;
        this.sdkTracker = sdkTracker;
        this.adTracker = adTracker;
        this.adNetworkRegistry = adNetworkRegistry;
        this.sdkSettings = sdkSettings;
        this.executor = executor;
        this.errorReporter = errorReporter;
        this.context = context;
        this.listeners = new ArrayList<>();
        this.state = new AtomicReference<>(InitializationState.UNINITIALIZED);
    }

    /**
     * Each queued listener is called on the current thread, and the list is then cleared so no
     * listener is notified twice.
     */
    public final void completeListeners() {
        for (IInitializationListener listener : listeners) {
            listener.onInitializationComplete();
        }
        listeners.clear();
    }

    public final void performInitialization(IInitializationListener listener) {
        // The delay stays 0 unless the response carries an SDK configuration.
        long delay = 0;
        try {
            Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses =
                    DataPrivacy.getConsentStatuses(context);

            Sdk.InitializationResponse response =
                    initializationService.fetchInitializationResponse(privacyStatuses);

            // Host names and the SDK configuration are stored even when hasSdkConfiguration is
            // false. In that case the protobuf getter returns its default instance.
            configStore.setServerConfiguration(response.getHostNames(), response.getSdkConfiguration());

            if (response.hasSdkConfiguration()) {
                Sdk.InitializationResponse.SdkConfiguration sdkConfiguration =
                        response.getSdkConfiguration();
                // The delay is in milliseconds; for example, 500 holds back the INITIALIZED state
                // by half a second after the adapters are handed off.
                delay = sdkConfiguration.getInitializationDelayInMilliseconds();
                headerBiddingFetcher.setFetchTimeout(
                        sdkConfiguration.getHeaderBiddingTokenFetchTimeoutInMilliseconds());

                adTracker.setDiagnosticsEnabled(sdkConfiguration.getDiagnosticsEnabled());
            }

            boolean scrubPii = response.getScrubPii();

            // The scrub_pii flag is kept in private shared preferences. apply() writes it to disk
            // asynchronously.
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(
                            "unity_mediation_data+privacy",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("scrub_pii", scrubPii);
            editor.apply();

            for (Sdk.InitializationResponse.AdapterClass adapterClass : response.getAdapterClassList()) {
                HashMap<String, String> initProperties = new HashMap<>(adapterClass.getInitParametersMap());
                AdNetwork network;
                AdapterInitializationTask task = null;
                // If resolving the network or its adapter throws IllegalArgumentException, the
                // message is logged and task stays null. initializeAdapter is still called with
                // that null task.
                try {
                    network = AdNetworkResolver.fromName(adapterClass.getAdnetworkName());
                    AdNetworkRegistryImpl registry = (AdNetworkRegistryImpl) adNetworkRegistry;
                    IMediationInitializationAdapter adapter =
                        MediationAdaptersManager.INSTANCE.getInitializationAdapterForAdNetwork(network);
                    task =
                        new AdapterInitializationTask(
                            registry,
                            adapter,
                            network);
                } catch (IllegalArgumentException e) {
                    Logger.info(e.getMessage());
                }

                adapterInitializer.initializeAdapter(
                        adapterClass,
                        task,
                        initProperties);
            }
        } catch (Throwable t) {
            // The state goes back to UNINITIALIZED so a later initialize call can start over.
            state.set(InitializationState.UNINITIALIZED);
            String message = t.getMessage();

            adTracker.trackSdkInitializationFailed("00000000-0000-0000-0000-000000000000", message);
            sdkTracker.trackInitializationFailed();

            // Queued listeners always get NETWORK_ERROR. The configuration's own listener gets
            // NETWORK_ERROR only for an IOException and UNKNOWN for anything else.
            for (IInitializationListener waiting : listeners) {
                waiting.onInitializationFailed(SdkInitializationError.NETWORK_ERROR, message);
            }
            listeners.clear();

            Logger.severe("Initialization has failed due to: " + message);
            if (listener != null) {
                sdkSettings.post(
                    () -> {
                        listener.onInitializationFailed(
                            t instanceof IOException
                                ? SdkInitializationError.NETWORK_ERROR
                                : SdkInitializationError.UNKNOWN,
                                message);
                            });
            }
            errorReporter.report(t);

            // Returning here skips the delay, the INITIALIZED state and the completion callbacks.
            return;
        }

        // Delay from the SDK configuration before initialization is reported as complete.
        if (delay > 0) {
            try {
                // The sleep blocks the executor thread. If it is interrupted, the interrupt flag
                // is restored and initialization is marked complete without the rest of the wait.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // State is set before the queue is flushed, so a listener added after this point is called
        // at once by addListener instead of being queued.
        state.set(InitializationState.INITIALIZED);
        completeListeners();
        sdkTracker.trackInitializationCompleted();
        Logger.info("The Unity Mediation SDK has been initialized.");

        if (listener != null) {
            // The configuration's listener is notified through sdkSettings.post, after the queued
            // listeners have been called directly.
            sdkSettings.post(() -> listener.onInitializationComplete());
        }
    }
}
