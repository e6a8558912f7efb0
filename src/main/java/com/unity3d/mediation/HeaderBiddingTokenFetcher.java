/*
 * Holds a fetch timeout, volatile so a write is visible to other threads.
 */
package com.unity3d.mediation;

public class HeaderBiddingTokenFetcher {
  private volatile long fetchTimeout;

  public void setFetchTimeout(long fetchTimeout) {
    this.fetchTimeout = fetchTimeout;
  }
}
