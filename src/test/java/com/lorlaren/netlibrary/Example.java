/*
 * Runs the library against a live backend the way an app would. It fills RunTimeConstant, builds
 * one IntegratedServiceBiz on the Robolectric application context, then makes each call in turn,
 * waits on its Answer and prints the result as JSON. The advert fetch is awaited through its
 * Runnable and then read back from the cache. The upload sends two files that it first writes to
 * the cache folder.
 */
package com.lorlaren.netlibrary;

import android.content.Context;

import com.lorlaren.netlibrary.biz.IntegratedServiceBiz;
import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.BaseResponse;
import com.lorlaren.netlibrary.dtos.HotCityList;
import com.lorlaren.netlibrary.dtos.HouseArea;
import com.lorlaren.netlibrary.dtos.Province;
import com.lorlaren.netlibrary.utils.AppInfoSPUtil;
import com.lorlaren.netlibrary.utils.JsonConverter;
import com.lorlaren.netlibrary.utils.RunTimeConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The example: Robolectric does the host app's part (the application's Context and the main
 * looper), and the library calls the backend at NETLIBRARY_HOST (stubs/server.py on this machine by
 * default). Not part of the test run; the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        String host = System.getenv("NETLIBRARY_HOST");
        // The value must end in "/", as the base URL does in RunTimeConstant.
        RunTimeConstant.HOST = host != null ? host : "http://127.0.0.1:8765/";
        RunTimeConstant.APP_IDENTIFIER = "com.lorlaren.example";
        RunTimeConstant.V = "1.0.0";
        RunTimeConstant.APP_NAME = "example";
        // These must be set before the Biz is built on the next lines.
        RunTimeConstant.SIGN_KEY = "example-key";
        Context context = RuntimeEnvironment.getApplication();
        IntegratedServiceBiz biz = new IntegratedServiceBiz(context);

        Answer<BaseResponse<HotCityList>> cities = new Answer<>();
        biz.getCityList(cities);
        print("getCityList", cities.await());

        Answer<BaseResponse<List<HouseArea>>> areas = new Answer<>();
        biz.getHouseAreaList(areas);
        print("getHouseAreaList", areas.await());

        Answer<BaseResponse<List<Province>>> provinces = new Answer<>();
        biz.getProvinceCity(provinces);
        print("getProvinceCity", provinces.await());

        // fetchStartingAD hands back no value and only runs the Runnable when it is done, so an
        // Answer is ended by hand to wait on it.
        final Answer<Object> adFetched = new Answer<>();
        biz.fetchStartingAD(new Runnable() {
            public void run() {
                adFetched.onCompleted();
            }
        });
        adFetched.await();
        // Null if the fetch failed or its code wasn't a success, since only successes are cached.
        AdvertData ad = AppInfoSPUtil.getStartingAD(context);
        print("fetchStartingAD, then AppInfoSPUtil.getStartingAD", ad);

        // The files go in the app's cache folder, and each holds one line naming itself.
        File[] files = {new File(context.getCacheDir(), "first.txt"), new File(context.getCacheDir(), "second.txt")};
        for (File file : files) {
            FileWriter writer = new FileWriter(file);
            writer.write("contents of " + file.getName() + "\n");
            writer.close();
        }
        HashMap<String, String> fields = new HashMap<>();
        fields.put("goods_name", "example goods");
        Answer<BaseResponse> upload = new Answer<>();
        // The files are passed by path, and the extra form field travels beside them.
        biz.uploadFile(fields, Arrays.asList(files[0].getPath(), files[1].getPath()), upload);
        print("uploadFile", upload.await());
    }

    private static void print(String call, Object answer) {
        System.out.println(call + ": " + JsonConverter.toJsonString(answer));
    }
}
