/*
 * Banner load listener that adds click reporting to the common load callbacks.
 */
package com.unity3d.mediation.mediationadapter.ad.banner;

import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener;

public interface IMediationBannerLoadListener extends IMediationAdLoadListener {
  void onClicked();
}
