/*
 * Process-wide singleton around Volley's image loader. The first getInstance call builds and
 * starts a RequestQueue, with a disk cache under the app cache directory and an HTTP stack, and
 * pairs it with a BitmapCache. display passes a URL and a target view to Volley, which sets the
 * bitmap on the view when it arrives.
 */
package com.bellatra.o2o.app.image;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bellatra.o2o.DWApplication;

import java.io.File;

import app.util.BitmapCache;

/**
 * Loads images over Volley into ImageViews, cached in memory.
 */
public class ImageLoader {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;
    private final com.android.volley.toolbox.ImageLoader loader;

    private ImageLoader() {
        // Needs DWApplication's context, so the first getInstance call must come after that
        // context is available.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(DWApplication.getContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        loader = new com.android.volley.toolbox.ImageLoader(queue, new BitmapCache());
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(String url, ImageView view) {
        // Resource ids of 0 mean no placeholder or error image is set, so the view keeps its old
        // image until the load succeeds.
        loader.get(url, com.android.volley.toolbox.ImageLoader.getImageListener(view, 0, 0));
    }
}
