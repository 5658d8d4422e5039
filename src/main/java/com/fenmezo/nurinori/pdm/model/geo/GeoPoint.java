package com.fenmezo.nurinori.pdm.model.geo;

/**
 * A point in TM coordinates (metres, x east and y north) of the Korean central belt, the
 * coordinates the air quality service finds nearby stations by.
 */
public class GeoPoint {
    // WGS84 ellipsoid (the device's coordinates).
    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_F = 1 / 298.257223563;
    // Bessel 1841 ellipsoid of the TM grid, and the shift of its datum's centre from WGS84's
    // (metres, geocentric X, Y, Z).
    private static final double BESSEL_A = 6377397.155;
    private static final double BESSEL_F = 1 / 299.1528128;
    private static final double SHIFT_X = -146.43;
    private static final double SHIFT_Y = 507.89;
    private static final double SHIFT_Z = 681.46;
    // Central belt: origin at 38N 127E, scale 1, false easting 200000 m, false northing 500000 m.
    private static final double LAT0 = 38.0;
    private static final double LON0 = 127.0;
    private static final double SCALE = 1.0;
    private static final double FALSE_EASTING = 200000.0;
    private static final double FALSE_NORTHING = 500000.0;

    private double x;
    private double y;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * The TM point of a WGS84 latitude/longitude (degrees). For example 37.5665, 126.9780 (Seoul
     * City Hall) gives about 198000, 452000.
     */
    public static GeoPoint fromLatLng(double lat, double lng) {
        double[] bessel = toBessel(Math.toRadians(lat), Math.toRadians(lng));
        return transverseMercator(bessel[0], bessel[1]);
    }

    /** Moves a WGS84 latitude/longitude (radians) onto the Bessel datum through geocentric X, Y, Z. */
    private static double[] toBessel(double lat, double lng) {
        double e2 = WGS84_F * (2 - WGS84_F);
        double n = WGS84_A / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        double gx = n * Math.cos(lat) * Math.cos(lng) - SHIFT_X;
        double gy = n * Math.cos(lat) * Math.sin(lng) - SHIFT_Y;
        double gz = n * (1 - e2) * Math.sin(lat) - SHIFT_Z;

        double be2 = BESSEL_F * (2 - BESSEL_F);
        double p = Math.sqrt(gx * gx + gy * gy);
        double bLng = Math.atan2(gy, gx);
        double bLat = Math.atan2(gz, p * (1 - be2));
        for (int i = 0; i < 10; i++) {
            double bn = BESSEL_A / Math.sqrt(1 - be2 * Math.sin(bLat) * Math.sin(bLat));
            double h = p / Math.cos(bLat) - bn;
            bLat = Math.atan2(gz, p * (1 - be2 * bn / (bn + h)));
        }
        return new double[]{bLat, bLng};
    }

    /** Transverse Mercator projection on the Bessel ellipsoid (latitude/longitude in radians). */
    private static GeoPoint transverseMercator(double lat, double lng) {
        double e2 = BESSEL_F * (2 - BESSEL_F);
        double ep2 = e2 / (1 - e2);
        double lat0 = Math.toRadians(LAT0);
        double lon0 = Math.toRadians(LON0);

        double n = BESSEL_A / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        double t = Math.tan(lat) * Math.tan(lat);
        double c = ep2 * Math.cos(lat) * Math.cos(lat);
        double a = (lng - lon0) * Math.cos(lat);

        double x = SCALE * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + FALSE_EASTING;
        double y = SCALE * (meridianArc(lat, e2) - meridianArc(lat0, e2) + n * Math.tan(lat)
                * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720)) + FALSE_NORTHING;
        return new GeoPoint(x, y);
    }

    /** Length of the meridian from the equator to latitude lat (radians) on the Bessel ellipsoid. */
    private static double meridianArc(double lat, double e2) {
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        return BESSEL_A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat)
                - (35 * e6 / 3072) * Math.sin(6 * lat));
    }
}
