// Stand-in for ML Kit barcode scanning (native detector, cannot run here): hands the decoding to ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeScanner {
    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    /** The QR codes in the image (none when the options ask for no QR codes). */
    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> barcodes = new ArrayList<>();
        // Only QR codes are ever looked for; ML Kit also decodes the other formats its options
        // name.
        if ((options.getFormats() & Barcode.FORMAT_QR_CODE) == 0) {
            return Tasks.forResult(barcodes);
        }
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(luminance(image.bitmap())));
            Result[] results = new QRCodeMultiReader().decodeMultiple(binary,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            for (Result result : results) {
                barcodes.add(new Barcode(result.getText()));
            }
        } catch (NotFoundException e) {
            // no QR code in the image
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(barcodes);
    }

    /** The image's pixels, transparent ones laid over white as on a page. */
    private static RGBLuminanceSource luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Color.alpha(pixels[i]);
            int white = 255 - alpha;
            pixels[i] = Color.rgb(Color.red(pixels[i]) * alpha / 255 + white,
                    Color.green(pixels[i]) * alpha / 255 + white,
                    Color.blue(pixels[i]) * alpha / 255 + white);
        }
        return new RGBLuminanceSource(width, height, pixels);
    }
}
