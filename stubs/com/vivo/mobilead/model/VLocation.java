// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.model;

public class VLocation {
    public double latitude;
    public double longitude;

    public VLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
