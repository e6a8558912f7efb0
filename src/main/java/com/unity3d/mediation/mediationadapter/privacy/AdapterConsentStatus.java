/*
 * User consent answer, sent to the server by its enum name.
 */
package com.unity3d.mediation.mediationadapter.privacy;

public enum AdapterConsentStatus {
  GRANTED, DENIED
}
