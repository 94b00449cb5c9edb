// Stand-in for ML Kit vision (its detector is native code that cannot run here): an image to scan.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** rotationDegrees is not kept: the only scan here, for QR codes, reads them at any rotation. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap bitmap() {
        return bitmap;
    }
}
