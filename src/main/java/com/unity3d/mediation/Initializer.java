/*
 * Contract for starting SDK initialization, registering listeners and querying its state.
 */
package com.unity3d.mediation;

public interface Initializer {
  void addListener(IInitializationListener listener);

  void initialize(InitializationConfiguration initializationConfiguration);

  InitializationState getState();
}
