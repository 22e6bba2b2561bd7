/* Stand-in for the decode callback of com.budiyev.android:code-scanner (see CodeScannerView). */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
