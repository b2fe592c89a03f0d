package com.cydetia.view.other.component.qrcode.ui;

import android.app.Activity;

/** The QR code scanner. */
public class QrcodeScanActivity extends Activity {
}
