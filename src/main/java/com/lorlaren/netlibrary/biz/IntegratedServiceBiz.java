/*
 * Runs the app's API calls over the `IntegratedServiceApi` proxy built from the parent's Retrofit
 * instance. Each public method fills a parameter map, signs it through `addCommonParams`, and
 * first cancels the previous request. It then subscribes on the IO scheduler and delivers results
 * to the caller's `Subscriber` on the Android main thread. Because all methods share the one
 * `subscription` field, starting any call cancels whichever call this instance had pending. File
 * upload takes a separate path: `getPartMap` builds multipart bodies itself with its own fixed
 * action and a sign from `getSign()`.
 */
package com.lorlaren.netlibrary.biz;

import android.content.Context;
import android.net.Uri;

import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.BaseResponse;
import com.lorlaren.netlibrary.dtos.City;
import com.lorlaren.netlibrary.dtos.HotCityList;
import com.lorlaren.netlibrary.dtos.HouseArea;
import com.lorlaren.netlibrary.dtos.Province;
import com.lorlaren.netlibrary.dtos.Url;
import com.lorlaren.netlibrary.utils.AppInfoSPUtil;
import com.lorlaren.netlibrary.utils.Constants;
import com.lorlaren.netlibrary.utils.DeviceManager;
import com.lorlaren.netlibrary.utils.DistinguishRom;
import com.lorlaren.netlibrary.utils.EncryptUtil;
import com.lorlaren.netlibrary.utils.HttpHeaderInterceptor;
import com.lorlaren.netlibrary.utils.JLog;
import com.lorlaren.netlibrary.utils.RunTimeConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegratedServiceBiz extends BaseBiz {
    private IntegratedServiceApi integratedServiceApi;

    public IntegratedServiceBiz(Context context) {
        // `retrofit` is only set when the context is non-null, so a null context fails on the next
        // line.
        super(context);
        if (this.integratedServiceApi == null) {
            this.integratedServiceApi = this.retrofit.create(IntegratedServiceApi.class);
        }
    }

    public void getHouseAreaList(Subscriber<BaseResponse<List<HouseArea>>> subscriber) {
        Map<String, String> fields = new HashMap<>();
        // The action field selects this operation on the shared store endpoint.
        fields.put(Constants.ACTION.ACTION, Constants.ACTION.GET_HOUSE_AREA_LIST);
        // Cancels the previous request first so its results no longer reach its subscriber after
        // this one starts.
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.getHouseAreaList(this.addCommonParams(fields))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getProvinceCity(Subscriber<BaseResponse<List<Province>>> subscriber) {
        HashMap<String, String> parmMap = new HashMap<>();
        parmMap.put(Constants.ACTION.ACTION, Constants.ACTION.GET_PROVINCE_CITY_LIST);
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.getProvinceCity(this.addCommonParams(parmMap))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends only the common fields and uses an inner subscriber instead of a caller's. The
     * runnable is the caller's way to continue once the request ends.
     */
    public void fetchStartingAD(final Runnable runnable) {
        HashMap<String, String> parmMap = new HashMap<>();
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.fetchStartingAd(this.addCommonParams(parmMap))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AdvertData>>() {
                    // Rx ends a stream with either `onCompleted` or `onError`, so the runnable
                    // runs once whether the ad loaded or not.
                    public void onCompleted() {
                        if (runnable != null) {
                            runnable.run();
                        }

                    }

                    public void onError(Throwable e) {
                        JLog.e("fetchRegNote", e.toString());
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    public void onNext(BaseResponse<AdvertData> advertDataBaseResponse) {
                        // Only a success code stores the ad data through `AppInfoSPUtil`; any
                        // other code is ignored without calling the runnable early.
                        if (advertDataBaseResponse.getCode().equals(Constants.RESPONE_SUCCESS)) {
                            AppInfoSPUtil.saveStartingAD(IntegratedServiceBiz.this.context, advertDataBaseResponse.getData());
                        }

                    }
                });
    }

    public void getHtmlUrl(Subscriber<BaseResponse<Url>> subscriber) {
        HashMap<String, String> parmMap = new HashMap<>();
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.getHtmlUrl(this.addCommonParams(parmMap))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The caller's map gets the common fields and sign added in place, so it must be mutable.
     */
    public void getLocationCityInfo(Map<String, String> parms, Subscriber<BaseResponse<City>> subscriber) {
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.getLocationCityInfo(this.addCommonParams(parms))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The API returns a list of cities, but the subscriber is typed on the raw `BaseResponse`.
     */
    public void getTelCode(Map<String, String> parms, Subscriber<BaseResponse> subscribe) {
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.getTelcode(this.addCommonParams(parms))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    public void getCityList(Subscriber<BaseResponse<HotCityList>> subscribe) {
        HashMap<String, String> parms = new HashMap<>();
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.get_city_list(this.addCommonParams(parms))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);
    }

    /**
     * Skips `addCommonParams`: `strList` holds file paths, and `getPartMap` builds and signs every
     * part itself.
     */
    public void uploadFile(Map<String, String> params, List<String> strList, Subscriber<BaseResponse> subscriber) {
        this.unsubscribe();
        this.subscription = this.integratedServiceApi.uploadFile(this.getPartMap(params, strList))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds the fixed common fields as text parts, then caller parameters, then files, then sign.
     * Since `HashMap.put` replaces, a caller key such as "app_name" overrides the common value,
     * and the sign part put last replaces any caller "sign".
     */
    private Map<String, RequestBody> getPartMap(Map<String, String> params, List<String> fileNames) {
        Map<String, RequestBody> typedByteArrayMap = new HashMap<>();
        // The action is fixed here to match the "action=user_update_img" entry that `getSign()`
        // hashes.
        RequestBody tempAction = this.createPartFromString("user_update_img");
        RequestBody tempAppIdentifier = this.createPartFromString(RunTimeConstant.APP_IDENTIFIER);
        RequestBody tempAppVersion = this.createPartFromString(RunTimeConstant.V);
        RequestBody tempAppServerVersion = this.createPartFromString(RunTimeConstant.SERVER_VERSION);
        RequestBody tempDeviceUuid = this.createPartFromString(DeviceManager.getDeviceId(this.context));
        RequestBody tempDeviceModel = this.createPartFromString(RunTimeConstant.DEVICE_MODEL);
        RequestBody tempSystemName = this.createPartFromString(DistinguishRom.getRomName());
        RequestBody tempSystemVersion = this.createPartFromString(DistinguishRom.getRomVersion());
        RequestBody tempOsName = this.createPartFromString("Android");
        RequestBody tempOsVersion = this.createPartFromString(RunTimeConstant.MAC_OS_V);
        RequestBody tempNetType = this.createPartFromString(RunTimeConstant.NET_TYPE);
        RequestBody tempAppName = this.createPartFromString(RunTimeConstant.APP_NAME);
        typedByteArrayMap.put("action", tempAction);
        typedByteArrayMap.put("app_identifier", tempAppIdentifier);
        typedByteArrayMap.put("app_version", tempAppVersion);
        typedByteArrayMap.put("app_server_version", tempAppServerVersion);
        typedByteArrayMap.put("device_uuid", tempDeviceUuid);
        typedByteArrayMap.put("device_model", tempDeviceModel);
        typedByteArrayMap.put("system_name", tempSystemName);
        typedByteArrayMap.put("system_version", tempSystemVersion);
        typedByteArrayMap.put("os_name", tempOsName);
        typedByteArrayMap.put("os_version", tempOsVersion);
        typedByteArrayMap.put("net_type", tempNetType);
        typedByteArrayMap.put("app_name", tempAppName);
        Iterator<String> iterator = params.keySet().iterator();

        while (iterator.hasNext()) {
            String str = iterator.next();
            // Caller entries with a null value are left out instead of being sent as empty parts.
            if (params.get(str) != null) {
                typedByteArrayMap.put(str, this.createPartFromString(params.get(str)));
            }
        }

        iterator = fileNames.iterator();

        while (iterator.hasNext()) {
            String str = iterator.next();
            File file = new File(str);
            RequestBody temPart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Retrofit writes the key into name="…", so the embedded quote closes the name and
            // adds a filename. For "/sdcard/a.jpg" this gives name="goods_pics[]";
            // filename="a.jpg". Two paths with the same file name give the same key, so only the
            // last file is kept.
            typedByteArrayMap.put("goods_pics[]\"; filename=\"" + file.getName(), temPart);
        }

        // This sign covers only the fixed fields listed in `getSign()`, not caller parameters or
        // files.
        typedByteArrayMap.put("sign", this.createPartFromString(this.getSign()));
        return typedByteArrayMap;
    }

    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
    }

    /**
     * Follows the same recipe as `BaseBiz.getSign` (sort, prefix `SIGN_KEY` and time plus 15,
     * decode, "MD5", characters 12 to 19 plus time). The list is written out by hand here and
     * never includes `auth_token`.
     */
    private String getSign() {
        List<String> params = new ArrayList<>();
        params.add("action=user_update_img");
        params.add("app_identifier=" + RunTimeConstant.APP_IDENTIFIER);
        params.add("app_version=" + RunTimeConstant.V);
        params.add("app_server_version=" + RunTimeConstant.SERVER_VERSION);
        params.add("device_uuid=" + DeviceManager.getDeviceId(this.context));
        params.add("device_model=" + RunTimeConstant.DEVICE_MODEL);
        params.add("system_name=" + DistinguishRom.getRomName());
        params.add("system_version=" + DistinguishRom.getRomVersion());
        params.add("os_name=Android");
        params.add("os_version=" + RunTimeConstant.MAC_OS_V);
        params.add("net_type=" + RunTimeConstant.NET_TYPE);
        params.add("app_name=" + RunTimeConstant.APP_NAME);
        // The sorted order must match the server's. Plain `String.compareTo` places "action="
        // before "app_identifier=" and "app_identifier=" before "app_name=".
        Collections.sort(params, new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        long time = System.currentTimeMillis() / 1000L + 15L;
        String signInfo = RunTimeConstant.SIGN_KEY + "&" + time + "&" + HttpHeaderInterceptor.join(params.toArray(), "&");
        String sign = EncryptUtil.encrypt(Uri.decode(signInfo), "MD5");
        return sign.substring(12, 20) + time;
    }
}
