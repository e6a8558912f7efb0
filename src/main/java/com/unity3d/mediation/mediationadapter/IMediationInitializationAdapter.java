/*
 * Adapter side of network setup: it receives the init properties and reports the outcome to the
 * listener.
 */
package com.unity3d.mediation.mediationadapter;

import java.util.Map;

public interface IMediationInitializationAdapter {
  void initialize(Map<String, String> initProperties, IMediationInitializationListener listener);
}
