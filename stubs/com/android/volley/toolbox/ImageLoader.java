/*
 * Stand-in for Volley's ImageLoader, as bundled by the vendor; only the listener and the
 * container that NetworkImageView$a uses.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public class ImageLoader {

    public interface ImageListener {
        void onErrorResponse(VolleyError error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {

        private final Bitmap mBitmap;

        public ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
