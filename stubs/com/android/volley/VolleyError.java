/*
 * Stand-in for Volley's VolleyError, as bundled by the vendor; only what NetworkImageView$a uses.
 */
package com.android.volley;

public class VolleyError extends Exception {
}
