package com.caldevik.bp.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The one setting that points the app's servers at another machine: the system property
 * {@code bp.server}, e.g. {@code http://127.0.0.1:8080}. When it is given, its scheme, host and port
 * replace those of every URL the shop, the chat and the OCR client call (with repeated slashes in the path made
 * single); the hosts written in the code stay.
 */
public class ServerSetting {
    public static final String PROPERTY = "bp.server";

    /** The setting's value, or null when none is given. */
    public static String base() {
        String value = System.getProperty(PROPERTY);
        return TextUtils.isEmpty(value) ? null : value;
    }

    /** The url with scheme, host and port taken from the setting; the url itself when none is given. */
    public static String rewrite(String url) {
        String base = base();
        if (base == null || url == null || !url.contains("://")) {
            return url;
        }
        Uri target = Uri.parse(base);
        Uri uri = Uri.parse(url);
        // The JDK server behind the setting refuses a path that starts with "//" (as in host//upsinglefile.ashx).
        String path = uri.getEncodedPath() == null ? null : uri.getEncodedPath().replaceAll("/{2,}", "/");
        return uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).encodedPath(path)
                .build().toString();
    }

    /** The host of the setting, or the given host when none is given. */
    public static String host(String host) {
        String base = base();
        return base == null ? host : Uri.parse(base).getHost();
    }
}
