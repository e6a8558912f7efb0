/*
 * Receives impression data together with the placement it was recorded for.
 */
package com.unity3d.mediation;

public interface IImpressionListener {
  void onImpression(String placementId, ImpressionData impressionData);
}
