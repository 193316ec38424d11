/*
 * Checks IntegratedServiceBiz against a MockWebServer. Each test queues canned answers, makes
 * calls through the Biz, waits on an Answer that runs the main looper, then takes the recorded
 * requests in the same order to check method, path and fields. setUp points RunTimeConstant.HOST
 * at the fresh server and builds the Biz after the constants are set. assertSigned recomputes the
 * sign from the fields that were sent, so any change to the signing rule or to the set of sent
 * fields must be matched here.
 */
package com.lorlaren.netlibrary.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorlaren.netlibrary.Answer;
import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.AppInfo;
import com.lorlaren.netlibrary.dtos.BaseResponse;
import com.lorlaren.netlibrary.dtos.City;
import com.lorlaren.netlibrary.dtos.HotCityList;
import com.lorlaren.netlibrary.dtos.HouseArea;
import com.lorlaren.netlibrary.dtos.LoginResult;
import com.lorlaren.netlibrary.dtos.Province;
import com.lorlaren.netlibrary.dtos.RegInfo;
import com.lorlaren.netlibrary.dtos.ServiceInfo;
import com.lorlaren.netlibrary.dtos.Url;
import com.lorlaren.netlibrary.utils.AppInfoSPUtil;
import com.lorlaren.netlibrary.utils.LoginUtil;
import com.lorlaren.netlibrary.utils.RunTimeConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IntegratedServiceBizTest {
    /**
     * Fields that every signed request must carry whatever its action; the tests check them as a
     * subset, so extra fields don't fail.
     */
    private static final List<String> COMMON = Arrays.asList("app_identifier", "app_version",
            "app_server_version", "device_uuid", "device_model", "system_name", "system_version",
            "os_name", "os_version", "net_type", "app_name");

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in setUp
     * and shut in tearDown, and queued answers never leak between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private IntegratedServiceBiz biz;

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("/") ends in "/" as HOST needs, and its port differs on each run.
        RunTimeConstant.HOST = server.url("/").toString();
        RunTimeConstant.APP_IDENTIFIER = "com.lorlaren.test";
        RunTimeConstant.V = "2.1";
        RunTimeConstant.APP_NAME = "test";
        RunTimeConstant.SIGN_KEY = "sign-key";
        context = RuntimeEnvironment.getApplication();
        // Built only after the constants are filled, as the library expects.
        biz = new IntegratedServiceBiz(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void storeCallsPostTheirActionAndHandTheAnswerOnTheMainLooper() throws Exception {
        // Queued before the call, since MockWebServer answers requests in the order the answers
        // were queued.
        answer("1000", "[{\"id\":\"1\",\"name\":\"under 60\"}]");
        Answer<BaseResponse<List<HouseArea>>> areas = new Answer<>();
        biz.getHouseAreaList(areas);
        assertEquals("under 60", areas.await().getData().get(0).getName());
        // Proves that onNext ran on the main looper thread and not on a network thread.
        assertTrue(areas.onMainLooper);
        // Both store calls post to the same path and differ only in the action field.
        Map<String, String> areaFields = fields(request("POST", "/api/enquiry/store"));
        assertEquals("get_area_list", areaFields.get("action"));
        assertSigned(areaFields);

        answer("1000", "[{\"id\":\"44\",\"name\":\"Guangdong\",\"city_list\":[{\"id\":\"4403\",\"name\":\"Shenzhen\",\"tel_code\":\"0755\"}]}]");
        Answer<BaseResponse<List<Province>>> provinces = new Answer<>();
        biz.getProvinceCity(provinces);
        assertEquals("0755", provinces.await().getData().get(0).getCity_list().get(0).getTel_code());
        assertTrue(provinces.onMainLooper);
        Map<String, String> provinceFields = fields(request("POST", "/api/enquiry/store"));
        assertEquals("get_province_city_list", provinceFields.get("action"));
        assertSigned(provinceFields);
    }

    @Test
    public void getCallsSendTheirQueryAndHandTheAnswerOnTheMainLooper() throws Exception {
        answer("1000", "{\"url\":\"http://h5/intro\"}");
        Answer<BaseResponse<Url>> url = new Answer<>();
        biz.getHtmlUrl(url);
        assertEquals("http://h5/intro", url.await().getData().getUrl());
        assertTrue(url.onMainLooper);
        request("GET", "/api/enquiry/intro");

        answer("1000", "{\"id\":\"4403\",\"name\":\"Shenzhen\",\"tel_code\":\"0755\"}");
        Answer<BaseResponse<City>> city = new Answer<>();
        biz.getLocationCityInfo(map("city_name", "Shenzhen"), city);
        assertEquals("0755", city.await().getData().getTel_code());
        // For a GET, the caller's map arrives as query parameters beside the common ones.
        assertEquals("Shenzhen", fields(request("GET", "/api/index/location")).get("city_name"));

        answer("1000", "[{\"id\":\"3301\",\"name\":\"Hangzhou\",\"tel_code\":\"0571\"}]");
        Answer<BaseResponse> telCode = new Answer<>();
        biz.getTelCode(map("keyword", "hang"), telCode);
        // The Answer is typed with a raw BaseResponse, so its data is cast to a city list here.
        assertEquals("0571", ((List<City>) telCode.await().getData()).get(0).getTel_code());
        assertEquals("hang", fields(request("GET", "/api/index/tel_code")).get("keyword"));

        answer("1000", "{\"hot_city_list\":[{\"name\":\"Beijing\"}],\"city_list\":[{\"name\":\"Beijing\"},{\"name\":\"Ningbo\"}]}");
        Answer<BaseResponse<HotCityList>> cities = new Answer<>();
        biz.getCityList(cities);
        HotCityList list = cities.await().getData();
        assertEquals("Beijing", list.getHot_city_list().get(0).getName());
        assertEquals("Ningbo", list.getCity_list().get(1).getName());
        request("GET", "/api/index/get_hot_city_list");
    }

    @Test
    public void apiCallsThatTheBizDoesNotWrapReachTheStore() throws Exception {
        // Uses the Biz's Retrofit directly for calls the Biz has no method for, with
        // addCommonParams supplying the shared fields.
        IntegratedServiceApi api = biz.retrofit.create(IntegratedServiceApi.class);
        answer("1000", "{\"app_version\":\"3.0\",\"app_tel\":\"4001234567\"}");
        // toBlocking waits on the test thread, so these calls need no idling of the main looper.
        AppInfo appInfo = api.fetchAppInfo(biz.addCommonParams(map("action", "get_app_info"))).toBlocking().first().getData();
        assertEquals("3.0", appInfo.getApp_version());
        assertEquals("get_app_info", fields(request("POST", "/api/enquiry/store")).get("action"));

        answer("1000", "{\"title\":\"Notes\",\"url\":\"http://h5/reg\"}");
        RegInfo regInfo = api.fetchRegNote(biz.addCommonParams(map("action", "user_reg_h5_url"))).toBlocking().first().getData();
        assertEquals("http://h5/reg", regInfo.getUrl());
        assertEquals("user_reg_h5_url", fields(request("POST", "/api/enquiry/store")).get("action"));

        answer("1000", "[{\"id\":\"1\",\"title\":\"Design\",\"url\":\"http://h5/design\"}]");
        List<ServiceInfo> services = api.fetchServiceInfo(biz.addCommonParams(map("action", "get_service_h5_url"))).toBlocking().first().getData();
        assertEquals("Design", services.get(0).getTitle());
        // fetchServiceInfo and fetchServiceH5Url both read a ServiceInfo list from the same path.
        request("POST", "/api/enquiry/store");

        answer("1000", "[{\"id\":\"2\",\"title\":\"Quote\",\"url\":\"http://h5/quote\"}]");
        services = api.fetchServiceH5Url(biz.addCommonParams(map("action", "get_service_h5_url"))).toBlocking().first().getData();
        assertEquals("http://h5/quote", services.get(0).getUrl());
        assertEquals("get_service_h5_url", fields(request("POST", "/api/enquiry/store")).get("action"));
    }

    @Test
    public void commonParamsAreSignedAndCarryTheTokenOnlyWhenLoggedIn() throws Exception {
        // An empty data object is enough, since only the request is checked.
        answer("1000", "{}");
        Answer<BaseResponse<Url>> first = new Answer<>();
        biz.getHtmlUrl(first);
        first.await();
        Map<String, String> loggedOut = fields(request("GET", "/api/enquiry/intro"));
        assertTrue(loggedOut.keySet().containsAll(COMMON));
        assertEquals("com.lorlaren.test", loggedOut.get("app_identifier"));
        assertEquals("Android", loggedOut.get("os_name"));
        // With no stored login, the token field is absent, not empty.
        assertFalse(loggedOut.containsKey("auth_token"));
        assertSigned(loggedOut);

        LoginResult login = new LoginResult();
        login.setAuth_token("token-1");
        // Saved before a new Biz is built, so that Biz's request carries the token.
        LoginUtil.saveLoginResult(context, login);
        answer("1000", "{}");
        Answer<BaseResponse<Url>> second = new Answer<>();
        new IntegratedServiceBiz(context).getHtmlUrl(second);
        second.await();
        Map<String, String> loggedIn = fields(request("GET", "/api/enquiry/intro"));
        assertEquals("token-1", loggedIn.get("auth_token"));
        // The device id stays the same across Biz instances.
        assertEquals(loggedOut.get("device_uuid"), loggedIn.get("device_uuid"));
        assertSigned(loggedIn);
        // auth_token is now among the hashed fields, so the hash part of the sign changes.
        assertNotEquals(loggedOut.get("sign").substring(0, 8), loggedIn.get("sign").substring(0, 8));
    }

    @Test
    public void uploadFileSendsTheFilesBesideTheSignedCommonParts() throws Exception {
        File first = write("first.txt", "one\n");
        File second = write("second.txt", "two\n");
        answer("1000", "[]");
        Answer<BaseResponse> upload = new Answer<>();
        biz.uploadFile(map("goods_name", "sofa"), Arrays.asList(first.getPath(), second.getPath()), upload);
        assertEquals("1000", upload.await().getCode());

        // In a multipart body, each part sits between boundary lines and holds headers, a blank
        // line, then its content.
        RecordedRequest request = request("POST", "/api/enquiry/store");
        Map<String, String> parts = new TreeMap<>();
        String type = request.getHeader("Content-Type");
        // The header gives the bare boundary; in the body, each boundary line starts with "--".
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // Captures the part name, the file name if there is one, and the content after the blank
        // line up to the part's last CRLF; DOTALL lets the content span lines.
        Pattern part = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?.*?\r\n\r\n(.*)\r\n", Pattern.DOTALL);
        // Splitting on the quoted boundary leaves an empty leading chunk and a closing "--" chunk;
        // neither matches, so both are skipped.
        for (String chunk : request.getBody().readUtf8().split(Pattern.quote(boundary))) {
            Matcher matcher = part.matcher(chunk);
            if (matcher.find()) {
                // File parts are keyed by name plus file name, such as "goods_pics[]first.txt", so
                // the two goods_pics[] parts stay apart.
                parts.put(matcher.group(2) == null ? matcher.group(1) : matcher.group(1) + matcher.group(2), matcher.group(3));
            }
        }
        assertEquals("one\n", parts.remove("goods_pics[]first.txt"));
        assertEquals("two\n", parts.remove("goods_pics[]second.txt"));
        // Removing the files and goods_name first leaves only the action and the common parts, and
        // assertSigned then hashes those.
        assertEquals("sofa", parts.remove("goods_name"));
        assertEquals("user_update_img", parts.get("action"));
        assertTrue(parts.keySet().containsAll(COMMON));
        assertSigned(parts);
    }

    @Test
    public void startingAdIsCachedOnlyFromASuccessAndTheRunnableRunsAfter() throws Exception {
        // A 500 with an empty body; the Runnable must still run, or done.await would time out.
        server.enqueue(new MockResponse().setResponseCode(500));
        fetchStartingAD();
        // A failed call leaves the cache empty.
        assertNull(AppInfoSPUtil.getStartingAD(context));
        request("GET", "/api/index/get_starting_ad");

        // An answer that parses but whose code isn't "1000" is not cached either.
        answer("1001", "{\"img_url\":\"http://ad/refused.png\"}");
        fetchStartingAD();
        assertNull(AppInfoSPUtil.getStartingAD(context));
        request("GET", "/api/index/get_starting_ad");

        answer("1000", "{\"img_url\":\"http://ad/start.png\",\"link_url\":\"http://ad/start\"}");
        fetchStartingAD();
        AdvertData ad = AppInfoSPUtil.getStartingAD(context);
        assertEquals("http://ad/start.png", ad.getImg_url());
        assertEquals("http://ad/start", ad.getLink_url());
    }

    @Test
    public void anUnsubscribedCallDeliversNothing() throws Exception {
        // The header delay keeps the answer in flight while unsubscribe runs.
        server.enqueue(new MockResponse().setBody("{\"code\":\"1000\",\"data\":{}}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        Answer<BaseResponse<HotCityList>> cities = new Answer<>();
        biz.getCityList(cities);
        // Waits until the request has reached the server, so unsubscribe acts on a call already
        // sent.
        request("GET", "/api/index/get_hot_city_list");
        biz.unsubscribe();
        // Sleeps past the 300 ms delay, then idles the main looper so that any queued onNext would
        // have run.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cities.value);
        // The Biz's unsubscribe reached this subscriber too.
        assertTrue(cities.isUnsubscribed());
    }

    private void fetchStartingAD() throws Exception {
        // The Runnable ends the Answer, so await returns once fetchStartingAD is done, whether it
        // succeeded or failed.
        final Answer<Object> done = new Answer<>();
        biz.fetchStartingAD(new Runnable() {
            public void run() {
                done.onCompleted();
            }
        });
        done.await();
    }

    private void answer(String code, String data) {
        // Builds a full BaseResponse body; data is inserted as raw JSON, so it may be an object or
        // an array.
        server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"m\",\"data\":" + data + "}"));
    }

    private RecordedRequest request(String method, String path) throws Exception {
        // Returns null after 5 seconds with no request, and the next line then throws.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(method, request.getMethod());
        // encodedPath leaves out the query, so GET requests are compared by path alone.
        assertEquals(path, request.getRequestUrl().encodedPath());
        return request;
    }

    /** The fields of a GET's query or of a POST's form. */
    private static Map<String, String> fields(RecordedRequest request) {
        // A POST form body is key=value pairs joined by "&", so a dummy URL prefix lets HttpUrl
        // decode it like a query. The body can be read only once, so call this once per request.
        HttpUrl url = "GET".equals(request.getMethod()) ? request.getRequestUrl()
                : HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        Map<String, String> fields = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            // queryParameter gives the first value when a name repeats.
            fields.put(name, url.queryParameter(name));
        }
        return fields;
    }

    /** The sign is the MD5 hex digits 12 to 20 of "key&time&sorted fields", then the time. */
    private static void assertSigned(Map<String, String> fields) throws Exception {
        String sign = fields.get("sign");
        // Eight lower-case hex digits, then the time in decimal seconds.
        assertTrue(sign, sign.matches("[0-9a-f]{8}[0-9]+"));
        long time = Long.parseLong(sign.substring(8));
        // The sign's time must fall 11 to 19 seconds after the test clock, because |time - now -
        // 15| < 5; with now at 1000, a time of 1015 passes and 1020 fails.
        assertTrue(Math.abs(time - System.currentTimeMillis() / 1000L - 15L) < 5);
        List<String> signed = new ArrayList<>();
        // Every field except sign is hashed as name=value.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("sign")) {
                signed.add(field.getKey() + "=" + field.getValue());
            }
        }
        // Sorted as whole "name=value" strings, so "a=1" comes before "b=2", and the sender must
        // sort the same way.
        Collections.sort(signed);
        // For fields a and b, this hashes "sign-key&time&a=1&b=2".
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("sign-key&" + time + "&" + String.join("&", signed)).getBytes("UTF-8"));
        // %032x pads the digest to 32 hex digits, and characters 12 to 19 must equal the sign's
        // first eight.
        assertEquals(String.format("%032x", new BigInteger(1, md5)).substring(12, 20), sign.substring(0, 8));
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private File write(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
}
