// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the location requests whose settings SettingsClient checks.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {
  private final List<LocationRequest> locationRequests;

  private LocationSettingsRequest(List<LocationRequest> locationRequests) {
    this.locationRequests = locationRequests;
  }

  public static final class Builder {
    private final List<LocationRequest> locationRequests = new ArrayList<>();

    public Builder() {
    }

    public Builder addLocationRequest(LocationRequest request) {
      locationRequests.add(request);
      return this;
    }

    public LocationSettingsRequest build() {
      return new LocationSettingsRequest(Collections.unmodifiableList(new ArrayList<>(locationRequests)));
    }
  }
}
