/*
 * Checks AppInfoSPUtil's four caches on the Robolectric application. Each cache reads back what
 * was saved, saving null leaves the old value, deleteAll clears all four, and unreadable stored
 * JSON yields a default AppInfo instead of an error.
 */
package com.lorlaren.netlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorlaren.netlibrary.dtos.AdvertData;
import com.lorlaren.netlibrary.dtos.AppInfo;
import com.lorlaren.netlibrary.dtos.RegInfo;
import com.lorlaren.netlibrary.dtos.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppInfoSPUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachCacheReadsBackAsSavedKeepsItOnNullAndIsClearedByDeleteAll() {
        // The cache starts empty, so a missing entry reads as null.
        assertNull(AppInfoSPUtil.getAppInfo(context));
        AppInfo appInfo = new AppInfo();
        appInfo.setApp_version("3.0");
        AppInfoSPUtil.saveAppInfo(context, appInfo);
        RegInfo regInfo = new RegInfo();
        regInfo.setUrl("http://h5/reg");
        AppInfoSPUtil.saveRegNoteInfo(context, regInfo);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setTitle("Design");
        AppInfoSPUtil.saveServiceInfo(context, Arrays.asList(serviceInfo));
        AdvertData ad = new AdvertData();
        ad.setImg_url("http://ad/start.png");
        AppInfoSPUtil.saveStartingAD(context, ad);

        // Each null save leaves the earlier value in place, as the asserts below show.
        AppInfoSPUtil.saveAppInfo(context, null);
        AppInfoSPUtil.saveRegNoteInfo(context, null);
        AppInfoSPUtil.saveServiceInfo(context, null);
        AppInfoSPUtil.saveStartingAD(context, null);
        assertEquals("3.0", AppInfoSPUtil.getAppInfo(context).getApp_version());
        assertEquals("http://h5/reg", AppInfoSPUtil.getRegInfo(context).getUrl());
        assertEquals("Design", AppInfoSPUtil.getServiceInfo(context).get(0).getTitle());
        assertEquals("http://ad/start.png", AppInfoSPUtil.getStartingAD(context).getImg_url());

        // One call clears every cache written above.
        AppInfoSPUtil.deleteAll(context);
        assertNull(AppInfoSPUtil.getAppInfo(context));
        assertNull(AppInfoSPUtil.getRegInfo(context));
        assertNull(AppInfoSPUtil.getServiceInfo(context));
        assertNull(AppInfoSPUtil.getStartingAD(context));
    }

    @Test
    public void unreadableAppInfoFallsBackToTheServiceNumber() {
        // Writes broken JSON straight into the preferences file and key that AppInfoSPUtil reads,
        // without going through its save method.
        context.getSharedPreferences("appinfo_sp", Context.MODE_PRIVATE).edit()
                .putString("appinfo_key", "{not json").commit();
        // The getter returns a default AppInfo with app_tel filled in, rather than null or an
        // exception.
        assertEquals("4000000000", AppInfoSPUtil.getAppInfo(context).getApp_tel());
    }
}
