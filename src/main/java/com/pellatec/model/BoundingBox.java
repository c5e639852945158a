/*
 * Holds a rectangular latitude/longitude area given by its north-east and south-west corners, and
 * can compute the area's center point. The constructor rejects a box whose north edge lies south
 * of its south edge, but it accepts any pair of longitudes, because a box may cross longitude 180.
 * Equality and hash code come from both corners, so two boxes with equal corners are
 * interchangeable as map keys.
 */
package com.pellatec.model;

public class BoundingBox {
    final GeoPoint northEast;
    final GeoPoint southWest;

    public BoundingBox(GeoPoint northEast, GeoPoint southWest) {
        // the north east corner must not lie south of the south west corner
        if (northEast.latitude < southWest.latitude) {
            throw new IllegalArgumentException("North east corner is south of south west corner");
        }
        this.northEast = northEast;
        this.southWest = southWest;
    }

    public GeoPoint getCenter() {
        double latMiddle = (northEast.latitude + southWest.latitude) / 2;

        // latitude does not wrap; a box across longitude 180 (east edge west of the west edge)
        // has its midpoint shifted by half a turn
        double longMiddle = (northEast.longitude + southWest.longitude) / 2;

        // Example: west edge 170, east edge -160 gives a plain mean of 5, which is above 0, so the
        // result becomes -175, the midpoint of the span 170..200 wrapped back into range. West 170
        // and east -170 give a mean of 0, which becomes 180.
        if (northEast.longitude < southWest.longitude) {
            if (longMiddle <= 0) {
                longMiddle += 180;
            } else {
                longMiddle -= 180;
            }
        }
        return new GeoPoint(latMiddle, longMiddle);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        BoundingBox other = (BoundingBox) obj;
        if (northEast == null) {
            if (other.northEast != null) return false;
        } else if (!northEast.equals(other.northEast)) return false;
        if (southWest == null) {
            if (other.southWest != null) return false;
        } else if (!southWest.equals(other.southWest)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the two corner hashes with the usual 31-multiplier scheme, so it stays
        // consistent with equals.
        result = prime * result + ((northEast == null) ? 0 : northEast.hashCode());
        result = prime * result + ((southWest == null) ? 0 : southWest.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return  "BoundingBox [northEast=" + northEast + ", southWest=" + southWest + "]";
    }
}
