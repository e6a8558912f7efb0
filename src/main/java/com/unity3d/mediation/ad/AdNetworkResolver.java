/*
 * Turns a network name into an AdNetwork regardless of case, e.g. "admob" gives ADMOB; unknown
 * names throw IllegalArgumentException.
 */
package com.unity3d.mediation.ad;

import com.unity3d.mediation.mediationadapter.AdNetwork;

import java.util.Locale;

public class AdNetworkResolver {
  public static AdNetwork fromName(String name) {
    return AdNetwork.valueOf(name.toUpperCase(Locale.ROOT));
  }
}
