/*
 * Turns content, file and storage-framework document URIs into filesystem paths by reading the
 * "_data" column from content providers, and maps a file path back to a MediaStore image URI.
 * getPathFromUri first handles document URIs from the external-storage, downloads and media
 * providers by parsing their document ids, then falls back to the plain content and file schemes.
 * Unresolved URIs give null, while a null or empty URI gives an empty string. The application
 * instance serves as the Context throughout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

@SuppressLint({"NewApi"})
public class ImageUriPathResolver {
    // Returns "_data" from the first row, or null when the cursor is null or has no rows.
    // getColumnIndexOrThrow throws if the provider has no such column. The finally block closes
    // the cursor on every return and on any exception.
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                return string;
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getPathFromUri(Uri uri) {
        String path = null;
        LeshangxueApplication context = LeshangxueApplication.getInstance();
        boolean isKitkat;
        // DocumentsContract only exists from API 19, so older devices go straight to the scheme
        // checks.
        if (Build.VERSION.SDK_INT >= 19) {
            isKitkat = true;
        } else {
            isKitkat = false;
        }
        // A null or empty URI returns "" rather than null, so callers face two different "no path"
        // values.
        if (uri == null || TextUtils.isEmpty(uri + "")) {
            return "";
        }
        if (isKitkat && DocumentsContract.isDocumentUri(context, uri)) {
            Uri contentUri;
            String docId;
            String[] split;
            String type;
            // Ids look like "primary:DCIM/a.jpg", which gives <external storage>/DCIM/a.jpg.
            // Volumes other than "primary" leave the path null.
            if (isExternalStorageDocument(uri)) {
                split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // A numeric id such as "42" is appended to the public-downloads content URI, and
                // that row's "_data" is read.
                docId = DocumentsContract.getDocumentId(uri);
                // A "raw:" id carries the file path itself; other non-numeric ids leave the path null.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        path = queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue()), null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if (isMediaDocument(uri)) {
                // Ids look like "image:123". The part after the colon is matched against "_id" in
                // the MediaStore table for that media type.
                split = DocumentsContract.getDocumentId(uri).split(":");
                type = split[0];
                // For types other than image, video or audio the content URI stays null and the
                // path is left null.
                contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    path = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    // Looks up the MediaStore image row whose "_data" equals the decoded path and builds a content
    // URI from its "_id", showing a toast of that path along the way. It returns sourceUri
    // unchanged when the URI has no path, and null when the query gives no cursor or no row.
    public static Uri toMediaStoreUri(Uri sourceUri) {
        String path = sourceUri.getEncodedPath();
        if (path == null) {
            return sourceUri;
        }
        path = Uri.decode(path);
        ToastUtil2.showShort(path);
        ContentResolver cr = LeshangxueApplication.getInstance().getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "(_data=?)", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        int imgId = 0;
        // When several rows match, the last row's id wins. An id of 0 is treated below as not
        // found.
        while (!cursor.isAfterLast()) {
            imgId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.moveToNext();
        }
        cursor.close();
        if (imgId == 0) {
            return null;
        }
        Uri uri = Uri.parse("content://media/external/images/media/" + imgId);
        if (uri != null) {
            return uri;
        }
        return sourceUri;
    }
}
