/*
 * Load failure codes that adapters report; each has a LoadError constant of the same name.
 */
package com.unity3d.mediation.mediationadapter.errors;

public enum AdapterLoadError {
  NO_FILL, NETWORK_ERROR
}
