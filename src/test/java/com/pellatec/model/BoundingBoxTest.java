/*
 * Checks BoundingBox.getCenter against worked centres to within 1e-9; each box takes its
 * north-east corner first, then south-west, each as latitude then longitude.
 */
package com.pellatec.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundingBoxTest {

	/** The centre lies inside the box, also for corners far apart and for a box across longitude 180. */
	@Test
	public void centreLiesInsideTheBox() {
		assertCentre(30, 20, new BoundingBox(new GeoPoint(80, 30), new GeoPoint(-20, 10)));
		// West -100 to east 100 gives the plain mean 0.
		assertCentre(5, 0, new BoundingBox(new GeoPoint(10, 100), new GeoPoint(0, -100)));
		// West 170 to east -170 crosses 180, spanning 20 degrees, so the centre is 180 rather than
		// the plain mean 0.
		assertCentre(5, 180, new BoundingBox(new GeoPoint(10, -170), new GeoPoint(0, 170)));
	}

	private static void assertCentre(double latitude, double longitude, BoundingBox box) {
		assertEquals(latitude, box.getCenter().latitude, 1e-9);
		assertEquals(longitude, box.getCenter().longitude, 1e-9);
	}
}
