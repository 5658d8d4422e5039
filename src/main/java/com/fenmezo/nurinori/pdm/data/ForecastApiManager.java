/*
 * Fetches an ultra-short-term weather forecast over HTTP and reduces it to one WeatherForecast
 * handed to a listener. requestForecast works out the base date and hour, gets the lazily built
 * singleton to create the Retrofit endpoint, and enqueues the call. The callback checks the body
 * and the result code, then buildForecast keeps the first value of each needed category and maps
 * them to one weather kind. Every failure path ends in listener.onError rather than an exception.
 * The static client builder, user agent and Retrofit instance are set up on the first getInstance
 * call and shared by every later call.
 */
package com.fenmezo.nurinori.pdm.data;

import android.util.Log;

import com.fenmezo.nurinori.pdm.model.forecast.LatXLngY;
import com.fenmezo.nurinori.pdm.model.forecast.Weather;
import com.fenmezo.nurinori.pdm.model.response.forecast.ForecastResponse;
import com.fenmezo.nurinori.pdm.model.response.forecast.Item;
import com.fenmezo.nurinori.pdm.model.response.forecast.Items;
import com.fenmezo.nurinori.pdm.model.ui.WeatherForecast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ForecastApiManager {
    private static String logTag = "DataManager";

    /**
     * Static and kept across calls. Interceptors are added to it only inside the first
     * getInstance, so later calls reuse the one built client.
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * Set by getInstance before the client is built, and read by the header interceptor on each
     * request.
     */
    private static String userAgent = "";
    private static Retrofit retrofit;
    private static ForecastApiManager instance = null;

    /**
     * Callback for requestForecast. onSuccess receives the built forecast. onError covers a
     * transport failure, a missing body, a result code other than 00, and a response with no
     * usable lightning, rain or sky value.
     */
    public interface AirKoreaAPIListener {
        void onSuccess(WeatherForecast forecast);
        void onError();
    }

    public static void requestForecast(LatXLngY latXLngY, AirKoreaAPIListener listener) {

        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int mn = calendar.get(Calendar.MINUTE);
        SimpleDateFormat mFormat = new SimpleDateFormat("HH00");
        String tTimeStr = mFormat.format(new Date());
        // Before minute 40 the previous hour's run is requested, otherwise the current hour's. For
        // example, at 14:25 base_time is 1300 and at 14:45 it is 1400.
        if (mn < 40) {
            if (hour == 0) {
                // before 00:40 the latest release is 23:00 of the previous day
                calendar.add(Calendar.DATE, -1);
                today = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
                tTimeStr = "2300";
            } else {
                // Zero-pads the previous hour. At 10:20, hour-1 is 9, giving 0900; at 11:20 it
                // gives 1000.
                String lg = hour > 10 ? String.valueOf(hour - 1) : "0" + String.valueOf(hour - 1);
                tTimeStr = lg + "00";
            }
        } else {
            String lg = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
            tTimeStr = lg + "00";
        }

        String serviceKey = ForecastApiManager.getInstance().getServiceKey();    //인증키
        // The int casts truncate the grid coordinates, so 60.9 is sent as 60.
        String xPos = String.valueOf((int)latXLngY.x);       //발표 지역 X 좌표
        String yPos = String.valueOf((int)latXLngY.y);       //발표 지역 Y 좌표
        String pageNo = String.valueOf(1);        //페이지 번호
        // Only one page of up to 40 rows is requested, and buildForecast sees nothing beyond it.
        String numOfRows = String.valueOf(40);     //한 페이지 결과 수

        // getInstance must run before createEndPoint, because the static Retrofit is null until
        // then; chaining both calls here keeps that order.
        Call<ForecastResponse> response =
                ForecastApiManager.getInstance().createEndPoint().fetchUltraShortForecast(serviceKey, today, tTimeStr, xPos, yPos, numOfRows, pageNo, "json");
        response.enqueue(new Callback<ForecastResponse>() {
            @Override
            public void onResponse(Call<ForecastResponse> call, Response<ForecastResponse> response) {
                Log.d(logTag, "onResponse : " + response.code());
                ForecastResponse forecastResponse = response.body();
                // Retrofit leaves body() null for non-2xx statuses, so an HTTP error also ends
                // here.
                if (forecastResponse == null) {
                    listener.onError();
                    return;
                }

                Log.d(logTag, "resultCode:" + forecastResponse.getResponse().getHeader().getResultCode());
                // The service reports success with header result code 00 even when HTTP succeeds;
                // any other code counts as an error.
                if (!forecastResponse.getResponse().getHeader().getResultCode().equalsIgnoreCase("00")) {
                    listener.onError();
                    return;
                }
                Items items = forecastResponse.getResponse().getBody().getItems();
                Log.d(logTag, "OK  : " + items.getItem().size());

                buildForecast(items.getItem(), listener);
            }

            @Override
            public void onFailure(Call<ForecastResponse> call, Throwable t) {
                Log.d(logTag, "ForecastResponse onFailure :" + t.getMessage());
                listener.onError();
            }
        });
    }

    public interface ForecastEndPoint {
        @GET("getUltraSrtFcst")
        Call<ForecastResponse> fetchUltraShortForecast(
                @Query("serviceKey") String serviceKey,
                @Query("base_date") String baseData,
                @Query("base_time") String baseTime,
                @Query("nx") String xpos,
                @Query("ny") String ypos,
                @Query("numOfRows") String numOfRows,
                @Query("pageNo") String pageNo,
                @Query("dataType") String dataType
        );
    }

    /**
     * On the first call, while instance is null, builds the user agent, the client and the
     * Retrofit instance, then returns the same object on every later call. ApiManager supplies the
     * device fields.
     */
    public static ForecastApiManager getInstance() {
        if (instance == null) {
            userAgent = ApiManager.getDeviceName() + "," + ApiManager.getSdkVersion() + "," + ApiManager.getCpuAbi() +
                    "," + ApiManager.getScreenWidth() + "x" + ApiManager.getScreenHeight();

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Rebuilds each outgoing request with User-Agent set to the string built above,
            // replacing any existing value and keeping the method and body.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder().header("User-Agent", userAgent).method(request.method(), request.body());
                    request = builder.build();
                    return chain.proceed(request);
                }
            });
            // The logging interceptor is added after the header one, at level NONE, so it logs
            // nothing. Connect, read and write each time out after 30 seconds.
            OkHttpClient client = clientBuilder.addInterceptor(interceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ForecastInfo.URL.getValue())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            instance = new ForecastApiManager();
        }

        return instance;
    }

    public enum ForecastInfo {
        /**
         * The host comes from the pdm.host.data system property, read once when the enum class is
         * initialized, with a fallback to the public data host.
         */
        URL(System.getProperty("pdm.host.data", "http://apis.data.go.kr") + "/1360000/VilageFcstInfoService_2.0/"),
        KEY("YOUR_SERVICE_KEY");

        private final String value;

        ForecastInfo(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public ForecastApiManager.ForecastEndPoint createEndPoint() {
        return retrofit.create(ForecastApiManager.ForecastEndPoint.class);
    }

    /**
     * URL-decodes the value of AirkoreaApiManager.AirkoreaInfo.KEY as UTF-8, so a percent-encoded
     * key is encoded only once, by Retrofit's query encoding. The result stays empty if decoding
     * throws.
     */
    public String getServiceKey() {
        String key = "";
        try {
            key = URLDecoder.decode(AirkoreaApiManager.AirkoreaInfo.KEY.getValue(), "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return  key;
    }

    private static void buildForecast(List<Item> items, AirKoreaAPIListener listener) {

        // Sentinels mark a category as not yet seen: -1 for the codes and -50 for temperature. A
        // real value equal to its sentinel does not lock the slot, so a later item of that
        // category can replace it.
        double LGT = -1;
        double PTY = -1;
        double SKY = -1;
        double T1H = -50;

        for (Item item : items) {
            // A value that fails to parse counts as 0. That still fills the slot and blocks later
            // items of the same category.
            double dVal = 0;
            try {
                dVal = Double.parseDouble(item.getFcstValue());
            } catch (Exception e) {

            }

            // Only the first item of each category, in list order, is kept. Categories are matched
            // ignoring case.
            if (LGT == -1 && item.getCategory().equalsIgnoreCase("LGT")) {
                LGT = dVal;
            }
            if (PTY == -1 && item.getCategory().equalsIgnoreCase("PTY")) {
                PTY = dVal;
            }
            if (SKY == -1 && item.getCategory().equalsIgnoreCase("SKY")) {
                SKY = dVal;
            }
            if (T1H == -50 && item.getCategory().equalsIgnoreCase("T1H")) {
                T1H = dVal;
            }
        }

        Log.d(logTag, "LGT:" + LGT + ", PTY:" + PTY + ", SKY:" + SKY + ", T1H :" + T1H );

        WeatherForecast forecast = new WeatherForecast();

        // Temperature is set even when no T1H item arrived, in which case it stays -50.
        forecast.setTemperature(T1H);

        // Priority runs lightning of 2 or more, then precipitation type 1 to 4, then sky 4, then
        // sky 3 or 2, then sky 1. For example, LGT 0, PTY 0, SKY 3 gives CLOUDY, while LGT 2 gives
        // THUNDER whatever the sky.
        if (LGT >= 2) {
            forecast.setHumidity(Weather.THUNDER);
            forecast.setCondition(Weather.THUNDER_CONDITION);
        } else if (PTY == 1) {
            forecast.setHumidity(Weather.RAIN);
            forecast.setCondition(Weather.RAIN_CONDITION);
        } else  if (PTY == 2) {
            forecast.setHumidity(Weather.RAIN_SNOW);
            forecast.setCondition(Weather.RAIN_SNOW_CONDITION);
        } else if (PTY == 3) {
            forecast.setHumidity(Weather.SNOW);
            forecast.setCondition(Weather.SNOW_CONDITION);
        } else if (PTY == 4) {
            forecast.setHumidity(Weather.SHOWER);
            forecast.setCondition(Weather.SHOWER_CONDITION);
        } else if (SKY == 4) {
            forecast.setHumidity(Weather.OVERCAST);
            forecast.setCondition(Weather.OVERCAST_CONDITION);
        } else if (SKY == 3 || SKY == 2) {
            forecast.setHumidity(Weather.CLOUDY);
            forecast.setCondition(Weather.CLOUDY_CONDITION);
        } else if (SKY == 1) {
            forecast.setHumidity(Weather.CLEAR);
            forecast.setCondition(Weather.CLEAR_CONDITION);
        } else {
            // Nothing matched, for example PTY 0 with no SKY item, so the listener gets onError
            // instead of a forecast.
            forecast = null;
        }

        if (forecast != null) {
            listener.onSuccess(forecast);
        } else {
            listener.onError();
        }
    }
}
