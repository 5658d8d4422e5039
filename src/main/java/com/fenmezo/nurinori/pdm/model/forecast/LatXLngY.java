package com.fenmezo.nurinori.pdm.model.forecast;

/**
 * A place both as latitude/longitude and as a cell (x, y) of the weather service's 5 km forecast
 * grid, the grid the ultra-short-term forecast is asked for.
 */
public class LatXLngY {
    // Lambert conformal conic projection of the forecast grid: earth radius (km), grid spacing
    // (km), the two standard parallels, the origin's longitude and latitude, and the origin's cell.
    private static final double RE = 6371.00877;
    private static final double GRID = 5.0;
    private static final double SLAT1 = 30.0;
    private static final double SLAT2 = 60.0;
    private static final double OLON = 126.0;
    private static final double OLAT = 38.0;
    private static final double XO = 43;
    private static final double YO = 136;

    public double lat;
    public double lng;
    public double x;
    public double y;

    /**
     * The grid cell holding the point. For example 37.5665, 126.9780 (Seoul City Hall) gives
     * cell 60, 127.
     */
    public static LatXLngY fromLatLng(double lat, double lng) {
        double degrad = Math.PI / 180.0;
        double re = RE / GRID;
        double slat1 = SLAT1 * degrad;
        double slat2 = SLAT2 * degrad;
        double olon = OLON * degrad;
        double olat = OLAT * degrad;

        double sn = Math.tan(Math.PI * 0.25 + slat2 * 0.5) / Math.tan(Math.PI * 0.25 + slat1 * 0.5);
        sn = Math.log(Math.cos(slat1) / Math.cos(slat2)) / Math.log(sn);
        double sf = Math.tan(Math.PI * 0.25 + slat1 * 0.5);
        sf = Math.pow(sf, sn) * Math.cos(slat1) / sn;
        double ro = Math.tan(Math.PI * 0.25 + olat * 0.5);
        ro = re * sf / Math.pow(ro, sn);

        double ra = Math.tan(Math.PI * 0.25 + lat * degrad * 0.5);
        ra = re * sf / Math.pow(ra, sn);
        double theta = lng * degrad - olon;
        if (theta > Math.PI) theta -= 2.0 * Math.PI;
        if (theta < -Math.PI) theta += 2.0 * Math.PI;
        theta *= sn;

        LatXLngY result = new LatXLngY();
        result.lat = lat;
        result.lng = lng;
        result.x = Math.floor(ra * Math.sin(theta) + XO + 0.5);
        result.y = Math.floor(ro - ra * Math.cos(theta) + YO + 0.5);
        return result;
    }
}
