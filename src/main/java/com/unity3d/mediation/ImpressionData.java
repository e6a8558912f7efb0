/*
 * Immutable impression record, with a Builder that collects the id and timestamp. build passes
 * along whatever is set, and any field left unset becomes null.
 */
package com.unity3d.mediation;

public class ImpressionData {
  public final String impressionId;
  public final String timestamp;

  public ImpressionData(String impressionId, String timestamp) {
    this.impressionId = impressionId;
    this.timestamp = timestamp;
  }

  public static class Builder {
    public String impressionId;
    public String timestamp;

    public ImpressionData build() {
      return new ImpressionData(impressionId, timestamp);
    }
  }
}
