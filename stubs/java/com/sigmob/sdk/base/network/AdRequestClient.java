// Stand-in for the Sigmob base SDK's ad request client. On a background thread it POSTs
// {"uid","placement_id","ad_type"} (JSON) to the given ads URL (SDKConfig's setting) and builds the BaseAdUnit
// from the JSON answer {"request_id","adslot_id","crid","material":{"image_src"}}; the listener is called on the
// main thread. An empty placement id or URL, a status other than 200, a body that is not JSON or an answer
// without "request_id" (no ad) fail with ERROR_SIGMOB_REQUEST.
package com.sigmob.sdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class AdRequestClient {

    public interface Listener {
        void onAdResponse(BaseAdUnit adUnit, LoadAdRequest request);

        void onAdRequestFailed(SigmobError error, String message, LoadAdRequest request);
    }

    public static void send(final String url, final LoadAdRequest request, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseAdUnit adUnit = null;
                String message;
                try {
                    adUnit = request(url, request);
                    message = adUnit == null ? "no ad" : null;
                } catch (Exception e) {
                    message = String.valueOf(e.getMessage());
                }
                final BaseAdUnit unit = adUnit;
                final String error = message;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (unit != null) {
                            listener.onAdResponse(unit, request);
                        } else {
                            listener.onAdRequestFailed(SigmobError.ERROR_SIGMOB_REQUEST, error, request);
                        }
                    }
                });
            }
        }, "sigmob-ad-request").start();
    }

    private static BaseAdUnit request(String url, LoadAdRequest request) throws Exception {
        if (TextUtils.isEmpty(request.getPlacementId())) {
            throw new IllegalArgumentException("placement id is empty");
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("ads url is not set");
        }
        JSONObject body = new JSONObject()
                .put("uid", request.getUid())
                .put("placement_id", request.getPlacementId())
                .put("ad_type", request.getAdType());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
            if (TextUtils.isEmpty(json.optString("request_id"))) {
                return null;
            }
            MaterialMeta material = new MaterialMeta();
            JSONObject materialJson = json.optJSONObject("material");
            material.image_src = materialJson == null ? null : materialJson.optString("image_src", null);
            return new BaseAdUnit(json.getString("request_id"), json.optString("adslot_id"),
                    json.optString("crid"), material);
        } finally {
            connection.disconnect();
        }
    }
}
