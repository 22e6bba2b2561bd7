/*
 * Stand-in for the scanner of com.budiyev.android:code-scanner (see CodeScannerView): it decodes
 * one code per preview, as the library's single scan mode does.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import com.google.zxing.Result;

public final class CodeScanner {
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        view.scanner = this;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }

    void decoded(Result result) {
        if (!previewActive || decodeCallback == null) return;
        previewActive = false;
        decodeCallback.onDecoded(result);
    }
}
