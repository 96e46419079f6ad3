/*
 * Stand-in for Volley's NetworkImageView, as bundled by the vendor: an ImageView with the
 * package-visible default and error image ids that NetworkImageView$a reads.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    int mDefaultImageId;

    int mErrorImageId;

    public NetworkImageView(Context context) {
        super(context);
    }
}
