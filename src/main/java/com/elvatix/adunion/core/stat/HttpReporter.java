package com.elvatix.adunion.core.stat;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HttpReporter {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void send(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    Log.i("apiservice", "report " + conn.getResponseCode() + " " + url);
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("apiservice", "report failed: " + url, e);
                }
            }
        });
    }
}
