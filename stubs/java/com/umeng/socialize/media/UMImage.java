/*
 * Stand-in for the Umeng share SDK's share image (no registry serves it): the image of a share,
 * from a file path or web address, or from a drawable. No share leaves the device here, so the
 * image is never read.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /** source: a local file path or a web address. */
    public UMImage(Context context, String source) {
    }

    public UMImage(Context context, int resourceId) {
    }
}
