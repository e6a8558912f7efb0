/*
 * Sends the SDK's protobuf requests over HTTP POST and parses the protobuf replies. Initialization
 * goes to the URL given at construction; configuration goes to the host name kept in the
 * ConfigurationStore, with the game id and ad unit id.
 */
package com.unity3d.mediation.instantiationservice;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.unity3d.mediation.ConfigurationStore;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class InitializationService {
  public final ConfigurationStore configStore;
  public final String initializationUrl;

  public InitializationService(ConfigurationStore configStore, String initializationUrl) {
    this.configStore = configStore;
    this.initializationUrl = initializationUrl;
  }

  public Sdk.InitializationResponse fetchInitializationResponse(Map<AdapterDataPrivacyLaw, AdapterConsentStatus> consentStatuses) throws IOException {
    // The store's initialization configuration must be set first, or reading gameId throws
    // NullPointerException.
    Sdk.InitializationRequest.Builder request = Sdk.InitializationRequest.newBuilder().setGameId(configStore.getInitializationConfiguration().gameId);
    // Each consent entry is sent by enum names, e.g. GDPR with GRANTED becomes the string pair
    // GDPR to GRANTED.
    consentStatuses.forEach((law, status) -> request.putConsentStatuses(law.name(), status.name()));
    return post(initializationUrl, request.build(), Sdk.InitializationResponse.parser());
  }

  public Sdk.ConfigurationResponse fetchConfigurationResponse(String adUnitId) throws IOException {
    // The host name comes from the store, so it is the server's only after setServerConfiguration
    // has stored it.
    return post(configStore.getHostNames().getConfiguration(), Sdk.ConfigurationRequest.newBuilder()
        .setGameId(configStore.getInitializationConfiguration().gameId).setAdUnitId(adUnitId).build(), Sdk.ConfigurationResponse.parser());
  }

  private static <T> T post(String url, MessageLite request, Parser<T> parser) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    // The message is written as raw protobuf bytes with no length prefix, and the whole reply body
    // is parsed the same way.
    request.writeTo(connection.getOutputStream());
    // Any status other than 200, such as the test server's 404 for an unknown id, becomes an
    // IOException naming the code and URL, which the ad classes report as NETWORK_ERROR.
    if (connection.getResponseCode() != 200) {
      throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
    }
    return parser.parseFrom(connection.getInputStream());
  }
}
