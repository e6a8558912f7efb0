/*
 * Stand-in for the instantiation server, for tests: on 127.0.0.1, it answers each POSTed request with the response
 * put in for its game id or ad unit id, or 404.
 */
package com.unity3d.mediation.stubs;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstantiationServer {
  public final HttpServer server;
  public final Map<String, Sdk.InitializationResponse> initializationResponses = new ConcurrentHashMap<>();
  public final Map<String, Sdk.ConfigurationResponse> configurationResponses = new ConcurrentHashMap<>();
  public volatile Sdk.InitializationRequest lastInitializationRequest;

  public InstantiationServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/initialize", exchange -> {
      lastInitializationRequest = Sdk.InitializationRequest.parseFrom(exchange.getRequestBody());
      answer(exchange, initializationResponses.get(lastInitializationRequest.getGameId()));
    });
    server.createContext("/configuration", exchange -> answer(exchange, configurationResponses.get(
        Sdk.ConfigurationRequest.parseFrom(exchange.getRequestBody()).getAdUnitId())));
    server.start();
  }

  public String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private static void answer(HttpExchange exchange, MessageLite response) throws IOException {
    exchange.sendResponseHeaders(response == null ? 404 : 200, 0);
    if (response != null) {
      response.writeTo(exchange.getResponseBody());
    }
    exchange.close();
  }
}
