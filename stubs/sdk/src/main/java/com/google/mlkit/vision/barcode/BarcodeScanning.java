// Stand-in for ML Kit barcode scanning (native detector, cannot run here): makes scanners.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
