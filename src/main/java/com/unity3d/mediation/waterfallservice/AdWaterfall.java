/*
 * Per-format loader factory; an IllegalArgumentException from createLoader makes Waterfall skip
 * that line item.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.mediationadapter.AdNetwork;

public interface AdWaterfall<T> {
  AdLoader<T> createLoader(AdNetwork adNetwork) throws IllegalArgumentException;

  Class<?> getAdapterClass();
}
