package com.fenmezo.nurinori.pdm;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fenmezo.nurinori.pdm.model.geo.GeoPoint;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Weather and fine dust of the device's place on the main hub. */
public class WeatherTest extends AppTestBase {

    /** The hub opened at a place, showing its weather line and dust line once both came. */
    private String[] hubAt(double lat, double lng) throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ActivityController<HomeActivity> hub = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView weather = hub.get().findViewById(R.id.weather_text);
        TextView dust = hub.get().findViewById(R.id.dust_text);
        waitFor("weather and dust", () -> !weather.getText().toString().contains("불러오는 중")
                && !dust.getText().toString().contains("불러오는 중"));
        String[] shown = {weather.getText().toString(), dust.getText().toString()};
        hub.pause().stop().destroy();
        return shown;
    }

    @Test
    public void hubShowsTheForecastAndDustOfTwoPlaces() throws Exception {
        grantPermissions();
        grantStorageFolder();
        signIn();
        // Seoul City Hall: cell 60,127 (clear, 21 degrees); nearest urban station 중구, whose newest
        // hour has no value, so its 24-hour value 23 with grade 2
        String[] seoul = hubAt(37.5665, 126.9780);
        assertEquals("맑음 21.0°C", seoul[0]);
        assertEquals("초미세먼지 보통 (23㎍/㎥, 중구)", seoul[1]);
        // Busan City Hall: cell 98,76 (rain, 17 degrees); nearest urban station 대연동, whose
        // newest row is empty, so the hour before: 38 with grade 3
        String[] busan = hubAt(35.1796, 129.0756);
        assertEquals("비 17.0°C", busan[0]);
        assertEquals("초미세먼지 나쁨 (38㎍/㎥, 대연동)", busan[1]);
    }

    @Test
    public void aPlaceWithOnlyRoadsideStationsNearbyReportsTheDustAsMissing() throws Exception {
        grantPermissions();
        grantStorageFolder();
        signIn();
        JsonObject data = server.read("weather/stations.json").getAsJsonObject();
        for (JsonElement station : data.getAsJsonArray("stations")) {
            station.getAsJsonObject().addProperty("mangName", "도로변대기");
        }
        server.write("weather/stations.json", data);
        assertEquals("미세먼지 정보를 불러오지 못했습니다.", hubAt(37.5665, 126.9780)[1]);
    }

    @Test
    public void tmCoordinatesOfTheStationsAgreeWithinAMetre() throws Exception {
        // the stations' WGS84 places (dmX, dmY) and their central-belt TM points, across the country
        for (JsonElement element : server.read("weather/stations.json").getAsJsonObject().getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            GeoPoint tm = GeoPoint.fromLatLng(station.get("dmX").getAsDouble(), station.get("dmY").getAsDouble());
            String name = station.get("stationName").getAsString();
            assertEquals(name, station.get("tmX").getAsDouble(), tm.getX(), 1.0);
            assertEquals(name, station.get("tmY").getAsDouble(), tm.getY(), 1.0);
        }
    }
}
