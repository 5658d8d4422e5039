/*
 * Collects device facts (manufacturer and model, OS version, CPU ABI, screen size, and an ID
 * derived from ANDROID_ID) and builds a lazily created Retrofit client for the app's backend.
 * getInstance combines the facts into a user-agent string and builds the client once; getEndPoint
 * then hands out APIEndpoint proxies. getAuthKey derives a date-based key by hashing the date plus
 * a salt. createFilePart wraps a file on disk as a multipart form field. AirkoreaApiManager reuses
 * the static device helpers for its own user agent.
 */
package com.fenmezo.nurinori.pdm.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.fenmezo.nurinori.pdm.utils.CryptoHashUtils;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private static String TAG = "DataManager";

    private static ApiManager instance = null;
    private static Retrofit restClient;
    private static String userAgent = "";
    private static OkHttpClient.Builder client = new OkHttpClient.Builder();

    /**
     * Null or empty input gives "". Only the first character changes, so "samsung" becomes
     * "Samsung" and "Pixel" is returned as is.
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

    /**
     * For example, SDK_INT 30 with release "11" gives "Android SDK: 30(11)".
     */
    public static String getSdkVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkVersion + "(" + release + ")";
    }

    /**
     * The hash source is year, two-digit month, two-digit day and the salt. The key therefore
     * changes once per calendar day on the device clock, and the other side must derive the same
     * day. The month is TimeUtils.getCurrentMonth() + 1, e.g. a raw month of 2 and day 5 give "03" and
     * "05".
     */
    public static String getAuthKey() {

        String year = String.valueOf(TimeUtils.getCurrentYear());
        String day = String.valueOf(TimeUtils.getDayOfMonth());
        String month = String.valueOf((TimeUtils.getCurrentMonth() + 1));
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (month.length() == 1) {
            month = "0" + month;
        }
        String keySource = year + month + day + "YOUR_AUTH_SALT";
        Log.d(TAG, "getAuthKey");
        return CryptoHashUtils.hash(keySource).toUpperCase();
    }

    /**
     * Returns the primary ABI string reported by Build.CPU_ABI.
     */
    public static String getCpuAbi() {
        StringBuffer sb = new StringBuffer();
        String abi;

        abi = Build.CPU_ABI;
        sb.append(abi);

        return sb.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it; the check is
        // case-sensitive. Manufacturer "foo" with model "foo X1" gives "Foo X1", while model "X1"
        // gives "Foo X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Both int hashes are widened to long with sign extension and used as the UUID's high and low
     * halves. The result is stable for one ANDROID_ID and differs between packages on the same
     * device.
     */
    public static String getDeviceUuid(Context context) {
        final String packageName = context.getPackageName();
        final String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        final int packageNameHash = packageName.hashCode();
        final int tmDeviceIdHash = androidId.hashCode();
        final UUID uuid = new UUID(tmDeviceIdHash, packageNameHash);

        Log.d(TAG, packageName + ":" + androidId + ">>" + uuid.toString());
        return uuid.toString();
    }

    public static ApiManager getInstance() {

        // Built only on the first call; later calls reuse the same Retrofit client. Timeouts here
        // are 40 seconds.
        if (instance == null) {
            userAgent = getDeviceName() + ","
                    + getSdkVersion() + ","
                    + getCpuAbi() + ","
                    + getScreenWidth() + "x"
                    + getScreenHeight();


            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            client.addInterceptor(interceptor);
            OkHttpClient httpClient = client
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .build();
            // The system property "pdm.host.backend" overrides the default base URL.
            restClient = new Retrofit.Builder().baseUrl(System.getProperty("pdm.host.backend", "https://api.backend.example")).addConverterFactory(GsonConverterFactory.create()).client(httpClient).build();
            instance = new ApiManager();
        }

        return instance;

    }

    /**
     * Read from system resources, so no Context is needed; the same applies to getScreenWidth
     * below.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns null when the file does not exist, so callers must handle null. The form field is
     * named key and carries the file's last path segment as its filename.
     */
    public static MultipartBody.Part createFilePart(String key, String path) {
        MultipartBody.Part body = null;
        if (!FileUtils.fileExists(path)) {
            return null;
        }
        File xmlFile = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), xmlFile);
        body = MultipartBody.Part.createFormData(key, xmlFile.getName(), requestBody);
        return body;
    }

    /**
     * Callable only on an instance, which getInstance creates after restClient is assigned.
     */
    public APIEndpoint getEndPoint() {
        return restClient.create(APIEndpoint.class);
    }

}
