package com.dornemex.lbsloc;

/**
 * A point on the earth, in degrees.
 */
public class LatLng {
    public double latitude;
    public double longitude;
}
