/*
 * Answers whether an ad network's adapter has finished initializing.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.AdNetwork;

public interface AdNetworkRegistry {
    boolean isInitialized(AdNetwork adNetwork);
}
