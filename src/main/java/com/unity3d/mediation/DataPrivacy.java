/*
 * Persists one consent status per privacy law in private SharedPreferences and reads them back as
 * a map. Both keys and values are enum constant names, so setConsentStatus and getConsentStatuses
 * must agree on that encoding.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.mediation.mediationadapter.privacy.AdapterConsentStatus;
import com.unity3d.mediation.mediationadapter.privacy.AdapterDataPrivacyLaw;

import java.util.EnumMap;
import java.util.Map;

public class DataPrivacy {
  private static SharedPreferences preferences(Context context) {
    // MODE_PRIVATE limits the file to this app, and each call returns the same preferences file by
    // name.
    return context.getSharedPreferences("unity_mediation_data+privacy", Context.MODE_PRIVATE);
  }

  public static Map<AdapterDataPrivacyLaw, AdapterConsentStatus> getConsentStatuses(Context context) {
    Map<AdapterDataPrivacyLaw, AdapterConsentStatus> statuses = new EnumMap<>(AdapterDataPrivacyLaw.class);
    for (AdapterDataPrivacyLaw law : AdapterDataPrivacyLaw.values()) {
      String status = preferences(context).getString(law.name(), null);
      if (status != null) {
        // Only laws with a stored value appear in the map. For example, after only GDPR was set,
        // the map holds just that one entry. A stored name matching no constant makes valueOf
        // throw IllegalArgumentException.
        statuses.put(law, AdapterConsentStatus.valueOf(status));
      }
    }
    return statuses;
  }

  public static void setConsentStatus(Context context, AdapterDataPrivacyLaw law, AdapterConsentStatus status) {
    // apply updates the in-memory preferences at once and writes to disk in the background.
    preferences(context).edit().putString(law.name(), status.name()).apply();
  }
}
