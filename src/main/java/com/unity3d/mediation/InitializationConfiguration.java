/*
 * Immutable holder for the game id and the initialization listener; InitializationService reads
 * gameId for its requests.
 */
package com.unity3d.mediation;

public class InitializationConfiguration {
  public final String gameId;
  public final IInitializationListener initializationListener;

  public InitializationConfiguration(String gameId, IInitializationListener initializationListener) {
    this.gameId = gameId;
    this.initializationListener = initializationListener;
  }
}
