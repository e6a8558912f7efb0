/*
 * Outcome callback for an adapter's initialization: success, or failure with a message.
 */
package com.unity3d.mediation.mediationadapter;

public interface IMediationInitializationListener {
  void onInitialized();

  void onFailed(String message);
}
