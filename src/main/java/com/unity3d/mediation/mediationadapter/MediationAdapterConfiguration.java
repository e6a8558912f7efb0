/*
 * Immutable bundle handed to adapters when they create ads: the line item's init properties and
 * the consent status per privacy law. The constructor stores the maps it is given, so later
 * changes to them show through.
 */
package com.unity3d.mediation.mediationadapter;

import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;

import java.util.Map;

public class MediationAdapterConfiguration {
  public final Map<String, String> initProperties;
  public final Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses;

  public MediationAdapterConfiguration(Map<String, String> initProperties, Map<AdapterDataPrivacyLaw, AdapterConsentStatus> privacyStatuses) {
    this.initProperties = initProperties;
    this.privacyStatuses = privacyStatuses;
  }
}
