package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Talks to the SAG server. Every call runs on a thread of its own, as Android forbids network work
 * on the main thread, and reports on the main thread through IAsyncOperationWait.StopWaiting with
 * the url it was given: the reply, or "" and the exception when the call failed.
 */
public class WebClient {

    /**
     * Sends the pairs as a form-encoded POST.
     */
    public void postData(final String url, final List<NameValuePair> pairs, final IAsyncOperationWait listener) {
        new Thread() {
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (NameValuePair pair : pairs) {
                        if (form.length() > 0) form.append("&");
                        form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = con.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    answer(listener, new String(read(con), "UTF-8"), url, null);
                } catch (Exception e) {
                    answer(listener, "", url, e);
                }
            }
        }.start();
    }

    /**
     * Saves the new version in the public Downloads folder as SyncProcessHelper.APK_PATH and leaves
     * the lock file that sends the user to sync once the update is installed.
     */
    public void downloadFileApk(final String url, Activity act, final IAsyncOperationWait listener) {
        new Thread() {
            public void run() {
                try {
                    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    downloads.mkdirs();
                    File apk = new File(downloads, "sag_movil.apk");
                    save(url, apk);
                    SyncProcessHelper.APK_PATH = apk.getAbsolutePath();
                    new File(SyncProcessHelper.FilenameLockForUpdate).createNewFile();
                    answer(listener, apk.getAbsolutePath(), url, null);
                } catch (Exception e) {
                    answer(listener, "", url, e);
                }
            }
        }.start();
    }

    /**
     * Saves the content database zip in the app's files folder as SyncProcessHelper.DBZIP_PATH.
     */
    public void downloadFileDB(final String url, final Activity act, final IAsyncOperationWait listener) {
        new Thread() {
            public void run() {
                try {
                    File zip = new File(act.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
                    save(url, zip);
                    SyncProcessHelper.DBZIP_PATH = zip.getAbsolutePath();
                    answer(listener, zip.getAbsolutePath(), url, null);
                } catch (Exception e) {
                    answer(listener, "", url, e);
                }
            }
        }.start();
    }

    private static void save(String url, File target) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(read(con));
        }
    }

    private static byte[] read(HttpURLConnection con) throws Exception {
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        } finally {
            con.disconnect();
        }
    }

    private static void answer(final IAsyncOperationWait listener, final String message, final String url, final Exception failure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.StopWaiting(message, url, failure);
            }
        });
    }
}
