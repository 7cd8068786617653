// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the request a client is given (interval, fastest interval, priority).
package com.google.android.gms.location;

public final class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  private long interval = 3600000L;
  private long fastestInterval = 600000L;
  private int priority = 102; // balanced power accuracy

  public LocationRequest() {
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public LocationRequest setFastestInterval(long millis) {
    fastestInterval = millis;
    return this;
  }

  /**
   * Any value is kept, unlike the library, which rejects an unknown priority.
   */
  public LocationRequest setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public long getInterval() {
    return interval;
  }

  @Override
  public String toString() {
    return "LocationRequest[priority " + priority + ", interval " + interval + " ms, fastest "
        + fastestInterval + " ms]";
  }
}
