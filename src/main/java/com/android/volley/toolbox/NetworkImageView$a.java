package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * Listener for one image request made by the NetworkImageView held in view; isInLayoutPass decides
 * whether an immediate response is deferred or applied at once.
 */
class NetworkImageView$a implements ImageLoader.ImageListener {
    final NetworkImageView view;
    final boolean isInLayoutPass;

    NetworkImageView$a(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse (VolleyError error){
        // An error image id of 0 means none, so the view keeps whatever it shows now.
        if (view.mErrorImageId != 0) {
            view.setImageResource(view.mErrorImageId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer container, boolean isImmediate) {
        // An immediate response is not applied right away; it is posted back to the view
        // and handled again as a non-immediate one.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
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
            view.setImageBitmap(container.getBitmap());
        } else if (view.mDefaultImageId != 0) {
            view.setImageResource(view.mDefaultImageId);
        }
    }
}
