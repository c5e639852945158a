/*
 * Stores an immutable latitude/longitude pair in degrees. The constructor rejects a latitude
 * outside [-90, 90] and wraps any longitude outside [-180, 180] back into that range. Equality and
 * hash code compare the exact bit patterns of both doubles.
 */
package com.pellatec.model;

import java.io.Serializable;

/**
 * A container class for a latitude/longitude pair.
 * <p>
 * The latitude must be in the [-90, 90] range (inclusive); a longitude
 * outside the [-180, 180] range is wrapped into it.
 * </p>
 */
public class GeoPoint implements Serializable {
    /**
     * Matches text such as "-6.2, 106.8": two groups of an optional minus sign followed by digits
     * and dots, separated by a comma, with optional whitespace around them.
     */
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\s*(-?[\\d\\.]+),\\s*(-?[\\d\\.]+)\\s*");

    /**
     * Latitude, in degrees. North is positive [-90, 90] inclusive.
     */
    public final double latitude;

    /**
     * Longitude, in degrees. East is positive [-180, 180] inclusive.
     */
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        // The bounds are float literals widened to double; ±90 and ±180 are exact in both types,
        // so the limits are unchanged.
        if (latitude < -90.0f || latitude > 90.0f) {
            throw new IllegalArgumentException("Invalid latitude: " + latitude + ", " + longitude);
        }
        if (longitude < -180.0f || longitude > 180.0f) {
            // Java's % keeps the dividend's sign. For example, 190 becomes 190, then 190 - 360 =
            // -170. Likewise, -540 becomes -180, which is already in range.
            longitude %= 360;
            if (longitude > 180) {
                longitude -= 360;
            } else if (longitude < -180) {
                longitude += 360;
            }
            assert longitude >= -180f && longitude <= 180f : longitude;
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        GeoPoint other = (GeoPoint) obj;
        // Comparing bit patterns makes NaN equal to itself and keeps 0.0 and -0.0 distinct, which
        // matches the way hashCode hashes those same bits.
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) return false;
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds the high 32 bits of the 64-bit pattern into the low 32, the same folding
        // Double.hashCode uses.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "(" + latitude + " N, " + longitude + " E)";
    }
}
