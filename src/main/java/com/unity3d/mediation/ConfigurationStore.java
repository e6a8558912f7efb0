/*
 * Holds the configuration the SDK was initialized with and the host names the server returned, in
 * volatile fields so writes on one thread are seen by others.
 */
package com.unity3d.mediation;

import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;

public class ConfigurationStore {
  private volatile InitializationConfiguration initializationConfiguration;
  private volatile Sdk.HostNames hostNames = Sdk.HostNames.getDefaultInstance();

  public void setInitializationConfiguration(InitializationConfiguration initializationConfiguration) {
    this.initializationConfiguration = initializationConfiguration;
  }

  /**
   * Null until set; InitializationService reads gameId from it for every request.
   */
  public InitializationConfiguration getInitializationConfiguration() {
    return initializationConfiguration;
  }

  public void setServerConfiguration(Sdk.HostNames hostNames, Sdk.InitializationResponse.SdkConfiguration sdkConfiguration) {
    this.hostNames = hostNames;
  }

  public Sdk.HostNames getHostNames() {
    return hostNames;
  }
}
