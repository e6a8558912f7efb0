/*
 * Runs a Runnable later on the Android main thread through a main-looper Handler.
 */
package com.unity3d.mediation;

import android.os.Handler;
import android.os.Looper;

public class SdkSettings {
  public void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
