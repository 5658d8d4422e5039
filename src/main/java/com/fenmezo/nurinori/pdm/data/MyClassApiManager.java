/*
 * Builds and holds the Retrofit instance for the class-management API, using an OkHttp client that
 * stamps a device-describing User-Agent on each request. getInstance assembles that string from
 * the device helpers, wires the header and logging interceptors with 30-second timeouts, and reads
 * the base URL from the pdm.host.myclass system property. getApi then creates the MyClassApi proxy
 * from that instance.
 */
package com.fenmezo.nurinori.pdm.data;

import android.content.res.Resources;
import android.os.Build;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyClassApiManager {

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private static String userAgent = "";
    private static Retrofit retrofit;
    private static MyClassApiManager instance = null;

    /**
     * Returns "" for null or empty input and upper-cases only the first character, so "abc"
     * becomes "Abc".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + "(" + release +")";
    }

    private static String getCpuAbi() {
        StringBuffer sb = new StringBuffer();
        sb.append(Build.CPU_ABI);
        return sb.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids naming the maker twice when the model already starts with it. Maker "abc" with
        // model "abc X1" gives "Abc X1", and with model "X1" also gives "Abc X1". The check is
        // case-sensitive, so maker "Abc" with model "abc X1" gives "Abc abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static MyClassApiManager getInstance() {
        if (instance == null) {
            // Produces a result such as "Abc X1,Android SDK: 33(13),arm64-v8a,1080x2400", where
            // the screen size is in raw pixels from the system resources.
            userAgent = getDeviceName() + "," + getOsVersion() + "," + getCpuAbi() +
                    "," + getScreenWidth() + "x" + getScreenHeight();

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Rebuilds each request with User-Agent replaced by the string above, keeping the
            // method and body.
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder().header("User-Agent", userAgent).method(request.method(), request.body());
                    request = builder.build();
                    return chain.proceed(request);
                }
            });
            OkHttpClient client = clientBuilder.addInterceptor(interceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The base URL is read from the system property once, during the first getInstance
            // call.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("pdm.host.myclass", "https://api.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            instance = new MyClassApiManager();
        }

        return instance;
    }

    /**
     * getInstance must run first, because the static Retrofit is null until then. Each call
     * creates a new proxy.
     */
    public MyClassApi getApi() {
        return retrofit.create(MyClassApi.class);
    }
}
