/*
 * Downloads the single image of a drift ad and records where it was stored. isAdUnitValid requires
 * a creative id and an image source. loadMaterial queues the download to a ".temp" path. The
 * callback a(d) then renames that file to ".gif" or ".jpg" by detected type, or falls back to an
 * earlier copy, before calling onAdLoaded. showAd starts AdActivity, and getMaterialFile exposes
 * the stored file to DriftAdManager.
 */
package com.sigmob.sdk.drift;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.AdLoader;
import com.sigmob.sdk.base.common.BaseAdLoader;
import com.sigmob.sdk.base.common.NetworkManager;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.utils.FileNameUtils;
import com.sigmob.sdk.base.common.utils.FileTypeUtils;
import com.sigmob.sdk.base.common.utils.StorageUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.sigdsp.pb.MaterialMeta;
import com.sigmob.volley.toolbox.d;
import com.sigmob.volley.toolbox.d.a;
import com.sigmob.volley.toolbox.f;
import com.sigmob.volley.toolbox.g;

import java.io.File;
import java.util.Map;

class DriftMaterialLoader extends BaseAdLoader {

    /**
     * Null until the download callback runs; it stays null when neither a temp file nor an earlier
     * copy exists.
     */
    File materialFile;
    /**
     * Holds what requestQueue.a returned, so that destroy can call g() on it and drop it.
     */
    private g.a materialRequest;

    @Override
    public void destroy() {

        // The superclass is destroyed first, then the held request is handled and cleared.
        super.destroy();
        if (materialRequest != null) {
            materialRequest.g();
            materialRequest = null;
        }
    }

    protected DriftMaterialLoader(AdLoader.Listener adListener) {
        super(adListener);
    }

    @Override
    protected boolean isAdUnitValid(BaseAdUnit adUnit) {

        // A null material fails straight away; otherwise the creative id and image_src must both
        // be non-empty.
        if (adUnit.getMaterial() == null) {
            return false;
        }

        MaterialMeta material = adUnit.getMaterial();

        if (TextUtils.isEmpty(adUnit.getCrid()) || TextUtils.isEmpty(material.image_src))
            return false;
        return true;
    }

    @Override
    protected void loadMaterial(Context context, AdLoader.Listener adListener) {

        // Replaces the listener with the argument. onAdLoadStart fires before any check on
        // currentAdUnit or the queue.
        this.loadListener = adListener;
        if (this.loadListener != null) {
            this.loadListener.onAdLoadStart(currentAdUnit);
        }

        if (currentAdUnit != null) {
            MaterialMeta material = currentAdUnit.getMaterial();

            g requestQueue = NetworkManager.getDownloadQueue();
            // With no unit or no queue, nothing is queued and no later listener call is made.
            if (requestQueue != null) {
                // All three paths share this name: if fromUrl gives "abc", they are abc.temp,
                // abc.gif and abc.jpg in the download directory.
                final String fileName = FileNameUtils.fromUrl(material.image_src);
                d request = new d();
                // Field a gets the image URL, b gets PICTURE, and c gets the temporary target
                // path.
                request.a = material.image_src;
                request.b = a.PICTURE;
                request.c = StorageUtils.getDownloadDir() + File.separator + fileName + ".temp";
                materialRequest = requestQueue.a(request, new f.a() {
                    @Override
                    public void a(d request) {
                        // The path is read back from request.c, the same value set when queuing.
                        File file = new File(request.c);
                        File targetFile = null;

                        if (file.exists()) {

                            String type = FileTypeUtils.getFileType(request.c);
                            // Only "gif" keeps a .gif name; any other detected type is stored as
                            // .jpg.
                            if (type.equals("gif")) {
                                targetFile = new File(StorageUtils.getDownloadDir() + File.separator + fileName + ".gif");
                            } else {
                                targetFile = new File(StorageUtils.getDownloadDir() + File.separator + fileName + ".jpg");
                            }

                            // An existing file is removed first so the rename has a free target.
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }

                            file.renameTo(targetFile);
                        } else {
                            // No temp file: fall back to an image that is already on disk
                            File gif = new File(StorageUtils.getDownloadDir() + File.separator + fileName + ".gif");
                            File jpg = new File(StorageUtils.getDownloadDir() + File.separator + fileName + ".jpg");

                            // If both copies exist, the gif is preferred.
                            if (gif.exists()) {
                                targetFile = gif;
                            } else if (jpg.exists()) {
                                targetFile = jpg;
                            }

                        }

                        // Set even when null, and onAdLoaded is called either way.
                        materialFile = targetFile;

                        if (loadListener != null) {
                            loadListener.onAdLoaded(currentAdUnit);
                        }

                    }

                    @Override
                    public void a(d request, long loaded, long total) {

                    }

                    @Override
                    public void b(d request) {

                    }

                    @Override
                    public void c(d request) {
                        if (loadListener != null) {
                            // Starts from the message of request.i; when request.i.a is non-null,
                            // the value of request.i.a.a replaces it as text.
                            String error_message = request.i.getMessage();
                            if (request.i.a != null) {
                                error_message = String.valueOf(request.i.a.a);
                            }
                            loadListener.onAdLoadFailed(currentAdUnit, error_message);

                        }
                        // Logged whether or not a listener is set.
                        SigmobLog.e("onErrorResponse: ", request.i);

                    }
                });
            }
        }
    }


    @Override
    public void showAd(Context context, BaseAdUnit adUnit, Map<String, Object> localExtras) {
        if (adUnit == null) {
            // A null argument falls back to the unit loaded last.
            adUnit = currentAdUnit;
        }
        super.showAd(context, adUnit, localExtras);
        // broadcastIdentifier is not declared in this class, and is passed to AdActivity along
        // with the unit.
        AdActivity.start(context, AdActivity.class, adUnit, broadcastIdentifier);

    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, BaseAdUnit adUnit) {
        // Only delegates to BaseAdLoader; it adds no behaviour of its own.
        super.loadAd(context, localExtras, adUnit);
    }

    public File getMaterialFile() {
        return materialFile;
    }
}
