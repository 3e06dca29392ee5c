/*
 * Turns one file-picker activity result into a value for a page's upload callback, with a camera
 * capture path as a fallback, and records that an answer was given.
 */
package com.baidu.qqqhb.webview.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;

public final class FileChooser {
    private Activity activity;
    private String cameraPath;
    private ValueCallback filePathCallback;
    private boolean resultReceived;
    private boolean cancelPending;

    public FileChooser(Activity activity, ValueCallback filePathCallback, String cameraPath) {
        this.activity = activity;
        this.filePathCallback = filePathCallback;
        this.cameraPath = cameraPath;
    }

    public final void handleResult(int resultCode, Intent data) {
        // A cancel while cancelPending is set only clears the flag; the callback is not called and
        // resultReceived stays as it was.
        if (resultCode == Activity.RESULT_CANCELED && this.cancelPending) {
            this.cancelPending = false;
        } else {
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // A successful result with no intent is treated as a camera capture. If the file at
            // cameraPath exists, its file URI is returned, and a media scan broadcast makes it
            // visible to other apps.
            if (result == null && data == null && resultCode == Activity.RESULT_OK && this.cameraPath != null) {
                File cameraFile = new File(this.cameraPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            // Always called in this branch, with null on a cancel or when nothing was found.
            this.filePathCallback.onReceiveValue(result);
            this.resultReceived = true;
            this.cancelPending = false;
        }
    }

    /**
     * WebExtendView.release uses this to cancel a chooser that never answered.
     */
    public final boolean isResultReceived() {
        return this.resultReceived;
    }
}
