/*
 * Calls NetworkImageView$a directly with image containers and VolleyError objects under
 * Robolectric, then checks which image the view ends up showing. Each test starts from a view
 * attached to a live activity and showing star_on, so "left unchanged" shows up as the resource id
 * still being star_on. The last test idles the main looper's shadow to tell posted work apart from
 * work done at once.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * NetworkImageView$a as Volley drives it: the tests make the responses and errors Volley would.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewListenerTest {

    private NetworkImageView view;
    private Bitmap bitmap;

    @Before
    public void setUp() {
        // Attaching the view to a fully set-up activity gives it a window and a main looper for
        // any posted work.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new NetworkImageView(activity);
        activity.setContentView(view);
        // Baseline image; assertions compare against it to detect that a call left the view alone.
        view.setImageResource(android.R.drawable.star_on);
        bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the resource id Robolectric noted when the drawable was made from a resource. This
     * only works for resource drawables, so the bitmap cases check getBitmap instead.
     */
    private int shownResource() {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void responseShowsTheBitmapElseTheDefaultImageElseLeavesTheView() {
        NetworkImageView$a listener = new NetworkImageView$a(view, false);

        // Null bitmap with no default image id set yet: the view is expected to keep star_on.
        listener.onResponse(new ImageLoader.ImageContainer(null), false);
        assertEquals(android.R.drawable.star_on, shownResource());

        view.mDefaultImageId = android.R.drawable.ic_menu_gallery;
        listener.onResponse(new ImageLoader.ImageContainer(null), false);
        assertEquals(android.R.drawable.ic_menu_gallery, shownResource());

        // A non-null bitmap is expected to replace the default image set just above.
        listener.onResponse(new ImageLoader.ImageContainer(bitmap), false);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void errorShowsTheErrorImageElseLeavesTheView() {
        NetworkImageView$a listener = new NetworkImageView$a(view, false);

        listener.onErrorResponse(new VolleyError());
        assertEquals(android.R.drawable.star_on, shownResource());

        view.mErrorImageId = android.R.drawable.ic_delete;
        listener.onErrorResponse(new VolleyError());
        assertEquals(android.R.drawable.ic_delete, shownResource());
    }

    @Test
    public void immediateResponseIsPostedWhenAskedAndAppliedWhenTheMainLooperRuns() {
        // With the constructor flag true and isImmediate true, the bitmap is expected to be posted
        // rather than applied, so star_on is still showing right after the call.
        new NetworkImageView$a(view, true).onResponse(new ImageLoader.ImageContainer(bitmap), true);
        assertEquals(android.R.drawable.star_on, shownResource());

        // Running queued main-looper tasks applies the posted bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // Back to the baseline, then the same immediate response with the flag false is expected
        // to apply the bitmap at once, with no idle.
        view.setImageResource(android.R.drawable.star_on);
        new NetworkImageView$a(view, false).onResponse(new ImageLoader.ImageContainer(bitmap), true);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
