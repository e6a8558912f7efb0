/*
 * Load outcome callback that an adapter's ad calls: loaded, or failed with an error code and
 * message.
 */
package com.unity3d.mediation.mediationadapter.ad;

import com.unity3d.mediation.mediationadapter.errors.AdapterLoadError;

public interface IMediationAdLoadListener {
  void onLoaded();

  void onFailed(AdapterLoadError error, String message);
}
