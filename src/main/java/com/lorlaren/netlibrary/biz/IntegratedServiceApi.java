/*
 * Declares the Retrofit endpoints, each returning an RxJava `Observable` of a `BaseResponse`
 * wrapper around the expected payload. Form POSTs send their map as url-encoded fields, GETs send
 * theirs as query parameters, and the single multipart call sends a map of parts.
 */
package com.lorlaren.netlibrary.biz;

import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.AppInfo;
import com.lorlaren.netlibrary.dtos.BaseResponse;
import com.lorlaren.netlibrary.dtos.City;
import com.lorlaren.netlibrary.dtos.HotCityList;
import com.lorlaren.netlibrary.dtos.HouseArea;
import com.lorlaren.netlibrary.dtos.Province;
import com.lorlaren.netlibrary.dtos.RegInfo;
import com.lorlaren.netlibrary.dtos.ServiceInfo;
import com.lorlaren.netlibrary.dtos.Url;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IntegratedServiceApi {
    /**
     * Several methods share "api/enquiry/store", and the server tells them apart by the action
     * field the caller puts in the map. They differ here only in the type Gson parses the reply
     * into.
     */
    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<AppInfo>> fetchAppInfo(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<RegInfo>> fetchRegNote(@FieldMap Map<String, String> fields);

    @GET("api/index/get_starting_ad")
    Observable<BaseResponse<AdvertData>> fetchStartingAd(@QueryMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<List<ServiceInfo>>> fetchServiceInfo(@FieldMap Map<String, String> fields);

    /**
     * Declares the same path and payload type as `fetchServiceInfo`, so only the fields passed in
     * decide the result.
     */
    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<List<ServiceInfo>>> fetchServiceH5Url(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<List<HouseArea>>> getHouseAreaList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("api/enquiry/store")
    Observable<BaseResponse<List<Province>>> getProvinceCity(@FieldMap Map<String, String> map);

    @GET("api/enquiry/intro")
    Observable<BaseResponse<Url>> getHtmlUrl(@QueryMap Map<String, String> fields);

    @GET("api/index/location")
    Observable<BaseResponse<City>> getLocationCityInfo(@QueryMap Map<String, String> fields);

    @GET("api/index/tel_code")
    Observable<BaseResponse<List<City>>> getTelcode(@QueryMap Map<String, String> fields);

    @GET("api/index/get_hot_city_list")
    Observable<BaseResponse<HotCityList>> get_city_list(@QueryMap Map<String, String> fields);

    /**
     * Each map key becomes a part name. `IntegratedServiceBiz` puts a filename into file keys, and
     * the response body is parsed into a raw `BaseResponse`.
     */
    @Multipart
    @POST("api/enquiry/store")
    Observable<BaseResponse> uploadFile(@PartMap() Map<String, RequestBody> params);

}
