// Stand-in for ML Kit barcode scanning (native detector, cannot run here): a code found in an image.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_QR_CODE = 1;
    public static final int TYPE_TEXT = 1;
    private static final int TYPE_URL = 2;

    private final String displayValue;
    private final int valueType;

    /** A web address is a URL; any other content is text. */
    public Barcode(String value) {
        displayValue = value;
        String lower = value.toLowerCase();
        // Only web addresses and text are told apart here; ML Kit also types phone numbers,
        // emails, Wi-Fi settings and other contents.
        valueType = lower.startsWith("http://") || lower.startsWith("https://") ? TYPE_URL : TYPE_TEXT;
    }

    public int getValueType() {
        return valueType;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
