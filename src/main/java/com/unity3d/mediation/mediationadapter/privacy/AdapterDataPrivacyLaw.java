/*
 * Privacy laws that consent is tracked for; their names serve as storage and request keys.
 */
package com.unity3d.mediation.mediationadapter.privacy;

public enum AdapterDataPrivacyLaw {
  GDPR, CCPA
}
