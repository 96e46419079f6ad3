package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * Listener for one image request made by the NetworkImageView held in val$b; val$a decides whether
 * an immediate response is deferred or applied at once.
 */
class NetworkImageView$a implements ImageLoader.ImageListener {
    final NetworkImageView val$b;
    final boolean val$a;

    NetworkImageView$a(NetworkImageView view, boolean animate) {
        this.val$b = view;
        this.val$a = animate;
    }

    @Override
    public void onErrorResponse (VolleyError error){
        // An error image id of 0 means none, so the view keeps whatever it shows now.
        if (val$b.mErrorImageId != 0) {
            val$b.setImageResource(val$b.mErrorImageId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer container, boolean isImmediate) {
        // An immediate response is not applied right away; it is posted back to the view
        // and handled again as a non-immediate one.
        if (isImmediate && val$a) {
            val$b.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(container, false);
                }
            });
            return;
        }

        // A null bitmap falls back to the default image; if that id is also 0 the view is left
        // unchanged.
        if (container.getBitmap() != null) {
            val$b.setImageBitmap(container.getBitmap());
        } else if (val$b.mDefaultImageId != 0) {
            val$b.setImageResource(val$b.mDefaultImageId);
        }
    }
}
