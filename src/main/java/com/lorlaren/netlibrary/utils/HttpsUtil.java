package com.lorlaren.netlibrary.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS工具类
 */
public class HttpsUtil {
    /**
     * Host names that the verifier trusts; the app fills it before it creates a Biz.
     */
    public static String[] hosts = {};

    /**
     * A TLS socket factory over the platform's own trust store.
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The nulls make TLS use the default key managers, the platform's trusted CAs and the
            // default random source. The context is not read.
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Accepts a host named in hosts and leaves every other host to the default verifier.
     */
    public static HostnameVerifier getHostnameVerifier(final String[] hosts) {
        return new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                // The array is captured as it was passed. Later changes to its elements are seen,
                // but a new array put into HttpsUtil.hosts is not. A match ignores case and must
                // cover the whole name.
                for (String host : hosts) {
                    if (host.equalsIgnoreCase(hostname)) {
                        return true;
                    }
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
