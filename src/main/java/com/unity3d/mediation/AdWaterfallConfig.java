/*
 * Immutable pairing of an ad unit id with its line items, which Waterfall tries one at a time in
 * list order.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

import java.util.List;

public class AdWaterfallConfig {
  public final String adUnitId;
  public final List<Sdk.InitializationResponse.AdapterClass> lineItems;

  public AdWaterfallConfig(String adUnitId, List<Sdk.InitializationResponse.AdapterClass> lineItems) {
    this.adUnitId = adUnitId;
    this.lineItems = lineItems;
  }
}
