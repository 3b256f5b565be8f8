// Stand-in for the Sigmob SDK's (obfuscated) Volley download queue com.sigmob.volley.toolbox.g: a(d, f.a) downloads
// d.a (HTTP GET) to d.c on a background thread, one at a time, and calls f.a back on the main thread;
// the returned g.a cancels with g().
package com.sigmob.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g {

    public static final class a {
        private volatile boolean cancelled;

        public void g() {
            cancelled = true;
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public a a(final d request, final f.a listener) {
        final a handle = new a();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request, listener, handle);
            }
        });
        return handle;
    }

    private static void download(final d request, final f.a listener, final a handle) {
        File file = new File(request.c);
        HttpURLConnection connection = null;
        Runnable end;
        try {
            connection = (HttpURLConnection) new URL(request.a).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new i("HTTP " + status, new i.Response(status), null);
            }
            final long total = connection.getContentLengthLong();
            long loaded = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; !handle.cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    final long now = loaded += n;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(request, now, total);
                        }
                    });
                }
            }
            end = new Runnable() {
                @Override
                public void run() {
                    listener.a(request);
                }
            };
        } catch (Exception e) {
            file.delete();
            request.i = e instanceof i ? (i) e : new i(String.valueOf(e.getMessage()), null, e);
            end = new Runnable() {
                @Override
                public void run() {
                    listener.c(request);
                }
            };
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (handle.cancelled) {
            file.delete();
            end = new Runnable() {
                @Override
                public void run() {
                    listener.b(request);
                }
            };
        }
        post(end);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
