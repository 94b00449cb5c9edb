// Stand-in for ML Kit barcode scanning (native detector, cannot run here): which formats to look for.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    int getFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        /** format: a Barcode.FORMAT_ constant. */
        public Builder setBarcodeFormats(int format) {
            // Takes one format and replaces any earlier one; ML Kit's setBarcodeFormats also takes
            // more formats as further arguments.
            formats = format;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
