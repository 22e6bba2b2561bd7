/*
 * Stand-in for the QR code scanner view of com.budiyev.android:code-scanner, which no registry
 * serves: only the members the app calls. It shows no camera preview; decode(text) stands for a
 * camera frame in which a code was read.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public final class CodeScannerView extends FrameLayout {
    CodeScanner scanner;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A code read from the camera: handed to the decode callback of the previewing scanner. */
    public void decode(String text) {
        if (scanner != null) scanner.decoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
