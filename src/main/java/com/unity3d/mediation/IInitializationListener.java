/*
 * Callbacks told whether SDK initialization succeeded or failed, with a reason.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.errors.SdkInitializationError;

public interface IInitializationListener {
  void onInitializationComplete();

  void onInitializationFailed(SdkInitializationError error, String message);
}
