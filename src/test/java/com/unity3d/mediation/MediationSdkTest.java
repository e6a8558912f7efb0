/*
 * Robolectric tests that drive the SDK end to end against a local HTTP server and a stub ad
 * network adapter. The class is itself every listener the SDK calls, and each callback appends a
 * short string to events, so a test can assert the exact order of callbacks. Work runs on executor
 * threads and the Robolectric main looper, so await polls events while idling that looper. setUp
 * wires a ConfigurationStore, InitializationService and SdkInitializer to the server and registers
 * one initialization response, for game id game.
 */
package com.unity3d.mediation;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.unity3d.mediation.errors.*;
import com.unity3d.mediation.instantiationservice.InitializationService;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.*;
import com.unity3d.mediation.mediationadapter.privacy.*;
import com.unity3d.mediation.reporting.ErrorReporter;
import com.unity3d.mediation.stubs.*;
import com.unity3d.mediation.tracking.*;
import com.unity3d.mediation.waterfallservice.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediationSdkTest implements IInitializationListener, LoadListener, IInterstitialAdShowListener, IBannerAdViewListener {
  /**
   * Copy-on-write, since callbacks append from executor threads while the test thread reads.
   */
  final List<String> events = new CopyOnWriteArrayList<>();
  final AdNetworkRegistryImpl registry = new AdNetworkRegistryImpl();
  InstantiationServer server;
  InitializationService service;
  SdkInitializer initializer;
  Activity activity;

  @Before
  public void setUp() throws Exception {
    server = new InstantiationServer();
    var configStore = new ConfigurationStore();
    service = new InitializationService(configStore, server.url("/initialize"));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    initializer = new SdkInitializer(configStore, service, new HeaderBiddingTokenFetcher(), new SdkEventTracker(), new AdEventTracker(), registry, new SdkSettings(), Executors.newSingleThreadExecutor(), new ErrorReporter(), activity);
    // The adapters manager is a shared INSTANCE; UNITY and ADMOB get a StubAdNetwork before every
    // test, while IRONSOURCE never does, which the factory and waterfall tests rely on.
    MediationAdaptersManager.INSTANCE.registerAdapter(AdNetwork.UNITY, new StubAdNetwork());
    MediationAdaptersManager.INSTANCE.registerAdapter(AdNetwork.ADMOB, new StubAdNetwork());
    // Any game id other than game gets a 404; this response points configuration requests back at
    // the same server.
    server.initializationResponses.put("game", Sdk.InitializationResponse.newBuilder().setScrubPii(true)
        .setHostNames(Sdk.HostNames.newBuilder().setConfiguration(server.url("/configuration")))
        .addAdapterClass(lineItem("unity")).addAdapterClass(lineItem("no-such-network")).build());
  }

  @After
  public void stopServer() {
    server.server.stop(0);
  }

  /**
   * Parameters come as a name and value; only the first pair is used, e.g. lineItem("unity",
   * "fill", "false") gives fill=false, which makes StubAdNetwork refuse to fill.
   */
  static Sdk.InitializationResponse.AdapterClass lineItem(String network, String... parameter) {
    return Sdk.InitializationResponse.AdapterClass.newBuilder().setAdnetworkName(network)
        .putAllInitParameters(parameter.length == 0 ? Map.of() : Map.of(parameter[0], parameter[1])).build();
  }

  void initialize(String gameId) throws InterruptedException {
    initializer.initialize(new InitializationConfiguration(gameId, this));
    await(gameId.equals("game") ? "initialized" : "initialization failed NETWORK_ERROR");
  }

  void await(String event) throws InterruptedException {
    // Up to 500 rounds of 10 ms, about five seconds, each idling the main looper so tasks posted
    // with runOnUiThread run.
    for (int i = 0; i < 500 && !events.contains(event); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    // events.toString() as the message shows what did arrive.
    assertTrue(events.toString(), events.contains(event));
  }

  @Test
  public void initializesAgainstTheServerAfterAFailedTry() throws Exception {
    // The first try gets a 404 and leaves the state UNINITIALIZED, so initialize can run again.
    initialize("unknown-game");
    assertEquals(InitializationState.UNINITIALIZED, initializer.getState());
    // Set before the successful try, which is expected to send it as enum names.
    DataPrivacy.setConsentStatus(activity, AdapterDataPrivacyLaw.GDPR, AdapterConsentStatus.GRANTED);
    initializer.initialize(new InitializationConfiguration("game", null));
    initialize("game");
    assertEquals(InitializationState.INITIALIZED, initializer.getState());
    assertEquals(Map.of("GDPR", "GRANTED"), server.lastInitializationRequest.getConsentStatusesMap());
    assertTrue(registry.isInitialized(AdNetwork.UNITY));
    // The response's scrubPii flag is expected in the activity's shared preferences.
    assertTrue(activity.getSharedPreferences("unity_mediation_data+privacy", 0).getBoolean("scrub_pii", false));
  }

  @Test
  public void loadsThroughTheAdapterOfTheAdNetwork() {
    RewardedAdFactory factory = new RewardedAdFactory(activity);
    // The stub answers load synchronously, so no await is needed; Ad is the simple name of
    // StubAdNetwork.Ad.
    factory.createLoader(AdNetwork.UNITY).load(this, Map.of());
    factory.createLoader(AdNetwork.UNITY).load(this, Map.of("fill", "false"));
    assertEquals(List.of("loaded Ad", "load failed NO_FILL"), events);
    assertThrows(IllegalArgumentException.class, () -> factory.createLoader(AdNetwork.IRONSOURCE));
  }

  @Test
  public void waterfallGoesOnUntilALineItemFills() {
    var waterfall = new Waterfall<>(new InterstitialAdFactory(activity));
    // Unity refuses to fill, no-such-network and ironsource have no registered adapter, so the
    // waterfall is expected to settle on admob.
    waterfall.load(new AdWaterfallConfig("unit", List.of(lineItem("unity", "fill", "false"), lineItem("no-such-network"), lineItem("ironsource"), lineItem("admob"))), this);
    assertEquals(AdNetwork.ADMOB, waterfall.adNetwork);
    // A waterfall whose only line item refuses to fill reports a single NO_FILL.
    waterfall.load(new AdWaterfallConfig("unit", List.of(lineItem("unity", "fill", "false"))), this);
    assertEquals(List.of("loaded Ad", "load failed NO_FILL"), events);
  }

  InterstitialAd interstitial(String adUnitId, String... parameter) {
    server.configurationResponses.put(adUnitId, Sdk.ConfigurationResponse.newBuilder().setPlacementId("placement").setStampImpressions(true).addLineItem(lineItem("unity", parameter)).build());
    return new InterstitialAd(activity, adUnitId, service, new SdkEventTracker(), new AdEventTracker());
  }

  @Test
  public void loadsAndShowsAnInterstitialAndReportsItsImpression() throws Exception {
    ImpressionEventPublisher.subscribe((placementId, data) -> events.add("impression " + placementId + (data.impressionId != null && data.timestamp != null ? " stamped" : "")));
    initialize("game");
    InterstitialAd ad = interstitial("interstitial");
    // Showing before load fails at once with AD_NOT_LOADED.
    ad.show(this);
    ad.load(this);
    await("loaded InterstitialAd");
    ad.show(this);
    // The stub fires shown, impression, clicked and closed one after another, so the events keep
    // that order.
    assertEquals(List.of("initialized", "show failed AD_NOT_LOADED", "loaded InterstitialAd", "showed", "impression placement stamped", "clicked", "closed"), events);
    assertEquals(AdState.UNLOADED, ad.adState.get());
  }

  @Test
  public void reportsInterstitialShowAndLoadFailures() throws Exception {
    initialize("game");
    // show=fail makes the stub's show fail with AD_NETWORK_ERROR, which reaches the listener under
    // the same name.
    InterstitialAd ad = interstitial("failing", "show", "fail");
    ad.load(this);
    await("loaded InterstitialAd");
    ad.show(this);
    assertEquals(AdState.UNLOADED, ad.adState.get());
    // With no configuration registered the server answers 404, so the next load fails with
    // NETWORK_ERROR.
    server.configurationResponses.clear();
    ad.load(this);
    await("load failed NETWORK_ERROR");
    assertEquals(List.of("initialized", "loaded InterstitialAd", "show failed AD_NETWORK_ERROR", "load failed NETWORK_ERROR"), events);
  }

  BannerAdView bannerAdView(String adUnitId, long refreshIntervalMillis, String... parameter) throws Exception {
    initialize("game");
    server.configurationResponses.put(adUnitId, Sdk.ConfigurationResponse.newBuilder().setRefreshIntervalInMilliseconds(refreshIntervalMillis).addLineItem(lineItem("unity", parameter)).build());
    BannerAdView view = new BannerAdView(activity, adUnitId, new BannerAdViewSize(320, 50), service);
    // Set before load, since the callbacks read it only when they run.
    view.bannerAdViewListener = this;
    // Attached as the content view, so the banner can become visible to the visibility tracker.
    activity.setContentView(view);
    view.load();
    return view;
  }

  @Test
  public void showsABannerThenRefreshesItAndReportsItsClicks() throws Exception {
    // A 50 ms interval brings the refresh soon enough to await.
    BannerAdView view = bannerAdView("banner", 50);
    await("banner loaded");
    View banner = view.getChildAt(0);
    assertEquals(AdState.SHOWING, view.adState.get());
    assertTrue(view.visibilityTracker.get().visible);
    // A successful refresh reports onBannerAdViewRefreshed with a null error.
    await("banner refreshed null");
    banner.performClick();
    await("banner clicked");
    view.destroy();
    assertTrue(view.executor.isShutdown() && view.refreshScheduler.isShutdown());
  }

  @Test
  public void reportsAFailedBannerLoad() throws Exception {
    // The only line item refuses to fill, so attempt 1 fails with onBannerAdViewFailedLoad and
    // NO_FILL.
    BannerAdView view = bannerAdView("empty", 0, "fill", "false");
    await("banner failed NO_FILL");
    assertEquals(0, view.getChildCount());
    // Driven directly with attempt 1, no request context and the BannerAdView itself as the
    // banner, the handler is expected to report UNKNOWN and leave the state UNLOADED.
    new BannerViewReadyHandler(view, null, null, null, null, 0, 1, "").onBannerViewReady(view);
    await("banner failed UNKNOWN");
    assertEquals(AdState.UNLOADED, view.adState.get());
    assertEquals(List.of("initialized", "banner failed NO_FILL", "banner failed UNKNOWN"), events);
  }

  public void onInitializationComplete() { events.add("initialized"); }
  public void onInitializationFailed(SdkInitializationError error, String message) { events.add("initialization failed " + error); }
  /**
   * LoadListener is used raw, so onLoaded takes Object; the event names the ad's simple class,
   * e.g. loaded InterstitialAd.
   */
  public void onLoaded(Object ad) { events.add("loaded " + ad.getClass().getSimpleName()); }
  public void onFailed(LoadError error, String message) { events.add("load failed " + error); }
  public void onInterstitialShowed(InterstitialAd ad) { events.add("showed"); }
  public void onInterstitialClicked(InterstitialAd ad) { events.add("clicked"); }
  public void onInterstitialClosed(InterstitialAd ad) { events.add("closed"); }
  public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message) { events.add("show failed " + error); }
  public void onBannerAdViewLoaded(BannerAdView view) { events.add("banner loaded"); }
  public void onBannerAdViewFailedLoad(BannerAdView view, LoadError error, String message) { events.add("banner failed " + error); }
  public void onBannerAdViewRefreshed(BannerAdView view, LoadError error, String message) { events.add("banner refreshed " + error); }
  public void onBannerAdViewClicked(BannerAdView view) { events.add("banner clicked"); }
}
