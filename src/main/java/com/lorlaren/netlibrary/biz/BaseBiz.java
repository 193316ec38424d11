/*
 * Builds the shared HTTP stack and the signed common parameters that request classes extend. The
 * constructor sets up one OkHttp client with the library's TLS settings, body-level logging and
 * 10-second timeouts, and wraps it in a Retrofit instance with Gson conversion and RxJava call
 * adapters. Subclasses build API proxies from `retrofit`, fill request maps through
 * `addCommonParams`, and store the running request in `subscription` so `unsubscribe` can cancel
 * it before the next request starts. `getSign` depends on the map already holding every other
 * field, so it runs last.
 */
package com.lorlaren.netlibrary.biz;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlaren.netlibrary.utils.DeviceManager;
import com.lorlaren.netlibrary.utils.DistinguishRom;
import com.lorlaren.netlibrary.utils.EncryptUtil;
import com.lorlaren.netlibrary.utils.HttpHeaderInterceptor;
import com.lorlaren.netlibrary.utils.HttpsUtil;
import com.lorlaren.netlibrary.utils.JLog;
import com.lorlaren.netlibrary.utils.LoginUtil;
import com.lorlaren.netlibrary.utils.RunTimeConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

public class BaseBiz {
    private static final String TAG = BaseBiz.class.getSimpleName();
    /**
     * Holds the application context rather than the passed one, so instances do not keep a
     * shorter-lived context alive.
     */
    protected Context context;
    protected Converter.Factory gsonConverterFactory;
    protected CallAdapter.Factory rxJavaCallAdapterFactory;
    protected OkHttpClient.Builder builder;
    protected OkHttpClient okHttpClient;
    protected Retrofit retrofit;
    /**
     * Holds the single request in flight for this instance, and subclasses overwrite it on each
     * call.
     */
    public Subscription subscription;

    public BaseBiz(Context context) {
        this.gsonConverterFactory = GsonConverterFactory.create();
        this.rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
        // When context is null, none of the HTTP fields are built, so `builder`, `okHttpClient`
        // and `retrofit` stay null and a subclass that calls `retrofit.create` needs a non-null
        // context.
        if (context != null) {
            this.context = context.getApplicationContext();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                public void log(String s) {
                    JLog.d(BaseBiz.TAG, s, null);
                }
            });
            // BODY level passes full request and response bodies, including the signed parameters,
            // to `JLog.d`.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            this.builder = (new OkHttpClient.Builder())
                    .sslSocketFactory(HttpsUtil.getSSLSocketFactory(context))
                    .hostnameVerifier(HttpsUtil.getHostnameVerifier(HttpsUtil.hosts))
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS);
            this.okHttpClient = this.builder.build();
            this.retrofit = (new Retrofit.Builder()).client(this.okHttpClient).baseUrl(RunTimeConstant.HOST).addConverterFactory(this.gsonConverterFactory).addCallAdapterFactory(this.rxJavaCallAdapterFactory).build();
        }

    }

    public void unsubscribe() {
        // Skips the call when nothing was started or the previous request already finished.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }

    }

    /**
     * Adds the shared fields to the caller's map and returns that same map, so the map must be
     * non-null and mutable. The same key already set by the caller is replaced.
     */
    public Map<String, String> addCommonParams(Map<String, String> parmMap) {
        parmMap.put("app_identifier", RunTimeConstant.APP_IDENTIFIER);
        parmMap.put("app_version", RunTimeConstant.V);
        parmMap.put("app_server_version", RunTimeConstant.SERVER_VERSION);
        parmMap.put("device_uuid", DeviceManager.getDeviceId(this.context));
        parmMap.put("device_model", RunTimeConstant.DEVICE_MODEL);
        parmMap.put("system_name", DistinguishRom.getRomName());
        parmMap.put("system_version", DistinguishRom.getRomVersion());
        parmMap.put("os_name", "Android");
        parmMap.put("os_version", RunTimeConstant.MAC_OS_V);
        parmMap.put("net_type", RunTimeConstant.NET_TYPE);
        parmMap.put("app_name", RunTimeConstant.APP_NAME);
        // Adds `auth_token` only for a logged-in user, and it goes in before signing so the token
        // is covered by `sign`.
        if (!TextUtils.isEmpty(this.getAppToken())) {
            parmMap.put("auth_token", this.getAppToken());
        }

        // Sign is computed last because it hashes every non-null entry already in the map; a field
        // added after this line would not be covered.
        parmMap.put("sign", this.getSign(parmMap));
        return parmMap;
    }

    /**
     * Returns an empty string when `LoginUtil` throws for any reason, for example when there is no
     * stored login result.
     */
    public String getAppToken() {
        String appToken = "";

        try {
            appToken = LoginUtil.getLoginResult(this.context).getAuth_token();
        } catch (Exception e) {
            JLog.e("RequestParams getAppToken", e.toString());
        }

        return appToken;
    }

    /**
     * Builds "key=value" strings for non-null entries, sorts them, and prefixes `SIGN_KEY` and a
     * timestamp, giving "KEY&time&a=1&b=2". The string is URI-decoded and passed to
     * `EncryptUtil.encrypt` with "MD5". The result is characters 12 to 19 of that output followed
     * by the timestamp.
     */
    private String getSign(Map<String, String> params) {
        List<String> strList = new ArrayList<>();
        Iterator<String> keyIterator = params.keySet().iterator();

        while (keyIterator.hasNext()) {
            String str = keyIterator.next();
            if (params.get(str) != null) {
                strList.add(String.format("%s=%s", str, params.get(str)));
            }
        }

        Collections.sort(strList, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // Uses Unix seconds plus 15; for a clock reading of 1000000 ms, time is 1000 + 15 = 1015
        // and the sign ends in "1015".
        long time = System.currentTimeMillis() / 1000L + 15L;
        String signInfo = RunTimeConstant.SIGN_KEY + "&" + time + "&" + HttpHeaderInterceptor.join(strList.toArray(), "&");
        String sign = EncryptUtil.encrypt(Uri.decode(signInfo), "MD5");
        // The encrypted string must be at least 20 characters long or `substring` throws.
        return sign.substring(12, 20) + time;
    }
}
