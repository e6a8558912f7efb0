/*
 * Loads one ad for a network, using the line item's init properties and reporting the result to
 * the listener.
 */
package com.unity3d.mediation.waterfallservice;

import java.util.Map;

public interface AdLoader<T> {
  void load(LoadListener<T> listener, Map<String, String> initProperties);
}
