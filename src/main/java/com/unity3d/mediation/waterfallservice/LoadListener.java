/*
 * Final outcome of a load: the ad, or a LoadError with a message.
 */
package com.unity3d.mediation.waterfallservice;

import com.unity3d.mediation.errors.LoadError;

public interface LoadListener<T> {
  void onLoaded(T ad);

  void onFailed(LoadError error, String message);
}
