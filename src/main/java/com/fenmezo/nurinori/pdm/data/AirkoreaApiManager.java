/*
 * Looks up a particulate reading for a location through a chain of asynchronous Retrofit calls to
 * a public air-quality REST API. requestDustByLocation sends TM coordinates to
 * requestNearbyStations, which fills two parallel static lists with station names and the first
 * word of each station's address. findUrbanStation then walks those lists by index, querying each
 * station until one has the management name "도시대기". requestMeasureDensity fetches that station's
 * measurements, and notifyDensity parses them into a value and a grade. Each branch shown either
 * hands off to the next step or ends by calling the listener's onSuccess or onFailure.
 */
package com.fenmezo.nurinori.pdm.data;

import android.util.Log;

import com.fenmezo.nurinori.pdm.model.geo.GeoPoint;
import com.fenmezo.nurinori.pdm.model.response.airkorea.ArpltnInforInqireSvcVo;
import com.fenmezo.nurinori.pdm.model.response.airkorea.MsrstnAcctoRltmMesureDnstyResponse;
import com.fenmezo.nurinori.pdm.model.response.airkorea.MsrstnInfoInqireSvrVo;
import com.fenmezo.nurinori.pdm.model.response.airkorea.NearbyMsrstnListResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AirkoreaApiManager {
    private static String TAG = "DataManager";

    private static AirkoreaApiManager instance = null;
    private static Retrofit restClient;
    /**
     * Built once in getInstance from ApiManager's device helpers. The header interceptor reads it
     * on every request.
     */
    private static String userAgent = "";
    /**
     * Shared static builder. Interceptors are added to it only inside the first getInstance call,
     * because the instance check guards that block.
     */
    private static OkHttpClient.Builder client = new OkHttpClient.Builder();
    /**
     * Parallel to addressList: index i of both lists describes the same nearby station.
     * requestNearbyStations replaces both lists on each response, and every lookup shares them.
     */
    private static ArrayList<String> stationList = new ArrayList<>();
    private static ArrayList<String> addressList = new ArrayList<>();

    public static AirkoreaApiManager getInstance() {

        // Only the first call builds the user agent, the HTTP client and restClient. Later calls
        // return the same instance, so getEndPoint never sees a null restClient.
        if (instance == null) {
            userAgent = ApiManager.getDeviceName() + ","
                    + ApiManager.getSdkVersion() + ","
                    + ApiManager.getCpuAbi() + ","
                    + ApiManager.getScreenWidth() + "x"
                    + ApiManager.getScreenHeight();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the logging interceptor in the chain but makes it print nothing.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Rebuilds each outgoing request with the User-Agent header set, keeping the original
            // method and body, then passes it down the chain.
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .header("User-Agent", userAgent)
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }
            });

            // The logging interceptor is added after the header interceptor, so it sees requests
            // that already carry the User-Agent. All three timeouts are 30 seconds.
            OkHttpClient httpClient = client.addInterceptor(interceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Every relative @GET path in AirkoreaEndPoint is resolved against this base URL.
            // Retrofit requires the URL to end in "/", which the "/B552584/" suffix provides.
            restClient = new Retrofit.Builder().baseUrl(AirkoreaInfo.URL.getValue()).addConverterFactory(GsonConverterFactory.create()).client(httpClient).build();
            instance = new AirkoreaApiManager();
        }

        return instance;

    }

    /**
     * num indexes into addressList and stationList and must be below their size. The query asks
     * for page 1 with up to 10 rows, filtered by address word and station name.
     */
    private static void findUrbanStation(int num, final MsrstnAcctoRltmMesureDnstyListener listener) {
        String curServiceKey = getInstance().getServiceKey();

        Call<NearbyMsrstnListResponse> result = getInstance().getEndPoint().getMsrstnList(curServiceKey, 10, 1, addressList.get(num), stationList.get(num), "json");

        result.enqueue(new Callback<NearbyMsrstnListResponse>() {
            @Override
            public void onFailure(Call<NearbyMsrstnListResponse> call, Throwable t) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<NearbyMsrstnListResponse> call, retrofit2.Response<NearbyMsrstnListResponse> response) {
                NearbyMsrstnListResponse result = response.body();
                if (result != null) {
                    List<MsrstnInfoInqireSvrVo> items = result.response.body.items;
                    if (items != null) {
                        for (MsrstnInfoInqireSvrVo data : items) {
                            // The first item in response order whose management name matches
                            // (ignoring case) wins. The return stops both the scan and the
                            // fallback below, so only one measurement request follows.
                            if (data.getMangName().equalsIgnoreCase("도시대기")) {
                                requestMeasureDensity(data.getStationName(), listener);
                                return;
                            }
                        }

                    }

                }

                // Tries the next index when the response is empty, has no body or has no match.
                // With three stations, indexes 0, 1 and 2 are tried in turn; at index 2 the test 2
                // < 2 fails and onFailure is called.
                if (num < addressList.size() - 1) {
                    findUrbanStation(num + 1, listener);
                } else {
                    listener.onFailure();
                }
            }
        });

    }

    /**
     * The GeoPoint is sent unchanged as tmX and tmY, so it must already hold TM coordinates.
     */
    public static void requestDustByLocation(GeoPoint geoPoint, final MsrstnAcctoRltmMesureDnstyListener listener) {
        requestNearbyStations(geoPoint, listener);
    }

    public static void requestMeasureDensity(final String stationName, final MsrstnAcctoRltmMesureDnstyListener listener) {

        String curServiceKey = getInstance().getServiceKey();
        // Requests page 1 with up to 10 rows of DAILY data, API version 1.3, as JSON.
        Call<MsrstnAcctoRltmMesureDnstyResponse> result = getInstance().getEndPoint().getMsrstnAcctoRltmMesureDnsty(curServiceKey, 10, 1, stationName, "DAILY", 1.3f, "json");
        result.enqueue(new Callback<MsrstnAcctoRltmMesureDnstyResponse>() {
            @Override
            public void onFailure(Call<MsrstnAcctoRltmMesureDnstyResponse> call, Throwable t) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<MsrstnAcctoRltmMesureDnstyResponse> call, retrofit2.Response<MsrstnAcctoRltmMesureDnstyResponse> response) {
                // A missing body or missing items means failure. An empty list still reaches
                // notifyDensity, which then finds no value and calls onFailure.
                if (response.body() != null && response.body().response.body.items != null) {
                    Log.d(TAG, "size :" + response.body().response.body.items.size());
                    notifyDensity(stationName, response.body().response.body.items, listener);
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    private static void requestNearbyStations(GeoPoint tm, final MsrstnAcctoRltmMesureDnstyListener listener) {
        Log.d(TAG, "TM좌표 : " + tm.getX() + "," + tm.getY());
        String curServiceKey = getInstance().getServiceKey();
        Call<NearbyMsrstnListResponse> result = getInstance().getEndPoint().getNearbyMsrstnList(curServiceKey, tm.getX(), tm.getY(), "json");
        result.enqueue(new Callback<NearbyMsrstnListResponse>() {
            @Override
            public void onFailure(Call<NearbyMsrstnListResponse> call, Throwable t) {
                Log.d(TAG, "onfailure :" + t.getMessage());
                listener.onFailure();
            }

            @Override
            public void onResponse(Call<NearbyMsrstnListResponse> call, retrofit2.Response<NearbyMsrstnListResponse> response) {
                NearbyMsrstnListResponse result = response.body();
                if (result == null) {
                    listener.onFailure();
                    return;
                }
                Log.d(TAG, "response success :" + result.toString());
                Log.d(TAG, "response :" + result.response.body.items);
                // Fresh lists on every response, so stations from an earlier lookup never carry
                // into this one.
                stationList = new ArrayList<>();
                addressList = new ArrayList<>();
                List<MsrstnInfoInqireSvrVo> items = result.response.body.items;
                if (items != null) {
                    Log.d(TAG, "listSize:" + items.size());
                    for (MsrstnInfoInqireSvrVo data : items) {
                        // Items without a station name are skipped and never added to either list,
                        // which keeps the two lists aligned. Only the first space-separated word
                        // of the address is kept; for example "A B C" becomes "A".
                        if (data.getStationName() != null && !data.getStationName().isEmpty()) {
                            stationList.add(data.getStationName());
                            String[] addressInfo = data.getAddr().split(" ");
                            addressList.add(addressInfo[0]);
                        }
                    }
                    // Requires at least one usable station before the index walk starts at 0.
                    if (addressList.size() > 0 && addressList.size() == stationList.size()) {
                        findUrbanStation(0, listener);
                    } else {
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }


            }
        });

    }

    /**
     * Scans items in response order and reports the first one that has a usable value, using -1 as
     * "not parsed". The grade comes from pm25Grade1h, falling back to pm25Grade. The value comes
     * from pm25Value, falling back to pm25Value24.
     */
    private static void notifyDensity(String stationName, List<ArpltnInforInqireSvcVo> items, final MsrstnAcctoRltmMesureDnstyListener listener) {

        for (ArpltnInforInqireSvcVo data : items) {
            int stateData = -1;
            String grade = data.getPm25Grade1h();

            // Null, empty, "-" and non-integer text all leave -1. For example, "12.5" makes
            // parseInt throw, the exception is swallowed, and the fallback field is tried next.
            if (grade != null && !grade.isEmpty() && !grade.equalsIgnoreCase("-")) {
                try {
                    stateData = Integer.parseInt(grade);

                } catch (Exception ignored) {

                }
            }
            if (stateData == -1) {
                grade = data.getPm25Grade();
                if (grade != null && !grade.isEmpty() && !grade.equalsIgnoreCase("-")) {
                    try {
                        stateData = Integer.parseInt(grade);

                    } catch (Exception ignored) {

                    }
                }
            }
            String value = data.getPm25Value();
            int pmData = -1;
            if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("-")) {
                try {
                    pmData = Integer.parseInt(value);
                } catch (Exception ignored) {

                }
            }
            // Example: pm25Value "-" and pm25Value24 "17" give pmData 17.
            if (pmData == -1) {
                value = data.getPm25Value24();
                if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("-")) {
                    try {
                        pmData = Integer.parseInt(value);

                    } catch (Exception ignored) {

                    }
                }
            }


            // Success needs only a value. The grade passed along may still be -1 when neither
            // grade field parsed.
            if (pmData != -1) {
                listener.onSuccess(stationName, pmData, stateData);
                return;
            }
        }
        // Reached when no item yielded a value, including when the list is empty.
        listener.onFailure();
    }

    public interface AirkoreaEndPoint {

        @GET("MsrstnInfoInqireSvc/getMsrstnList")
        Call<NearbyMsrstnListResponse> getMsrstnList
                (@Query("serviceKey") String serviceKey,
                 @Query("numOfRows") int numOfRows,
                 @Query("pageNo") int pageNo,
                 @Query("addr") String addr,
                 @Query("stationName") String stationName,
                 @Query("returnType") String returnType
                );


        @GET("MsrstnInfoInqireSvc/getNearbyMsrstnList")
        Call<NearbyMsrstnListResponse> getNearbyMsrstnList
                (@Query("serviceKey") String serviceKey,
                 @Query("tmX") double tmX,
                 @Query("tmY") double tmY,
                 @Query("returnType") String returnType
                );


        /**
         * The float ver is written into the query as its string form, so 1.3f is sent as "1.3".
         */
        @GET("ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty")
        Call<MsrstnAcctoRltmMesureDnstyResponse> getMsrstnAcctoRltmMesureDnsty
                (@Query("serviceKey") String serviceKey,
                 @Query("numOfRows") int numOfRows,
                 @Query("pageNo") int pageNo,
                 @Query("stationName") String stationName,
                 @Query("dataTerm") String dataTerm,
                 @Query("ver") float ver,
                 @Query("returnType") String returnType
                );

    }


    public String getServiceKey() {
        String auth = AirkoreaInfo.KEY.getValue();
        try {
            auth = URLDecoder.decode(auth, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
            auth = "";
        }
        return auth;
    }

    /**
     * Asks Retrofit for a proxy bound to the shared client. Calling this requires an instance,
     * which getInstance only creates after restClient is set.
     */
    public AirkoreaEndPoint getEndPoint() {
        return restClient.create(AirkoreaEndPoint.class);
    }

    public interface MsrstnAcctoRltmMesureDnstyListener {
        void onFailure();

        /**
         * stationName is the station that matched. pmData is the parsed value, and stateData is
         * the parsed grade or -1.
         */
        void onSuccess(String stationName, int pmData, int stateData);
    }


    public enum AirkoreaInfo {

        /**
         * The system property "pdm.host.data" can replace the host. Enum constants are built when
         * the enum class is first initialised, so the property must be set before then.
         */
        URL(System.getProperty("pdm.host.data", "http://apis.data.go.kr") + "/B552584/"),
        KEY("YOUR_SERVICE_KEY");

        private final String value;

        AirkoreaInfo(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


}
