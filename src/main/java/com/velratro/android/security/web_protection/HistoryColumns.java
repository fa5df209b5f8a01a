/*
 * The stock browser's history/bookmarks provider (android.provider.Browser, hidden since API 23):
 * its URI and the columns read from it (the URL is column 1).
 */
package com.velratro.android.security.web_protection;

import android.net.Uri;

public final class HistoryColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://browser/bookmarks");
    public static final Uri uri = CONTENT_URI;
    public static final String[] projection = {"_id", "url", "visits", "date", "bookmark", "title"};
}
