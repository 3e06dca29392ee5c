/*
 * Package helpers: one looks a package up to tell whether it is installed, and one launches the
 * system installer for an APK file.
 */
package com.baidu.qqqhb.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class AppUtil {

    // 未安装时返回 null
    public static PackageInfo getPackageInfo(Context c, String packageName) {
        try {
            return c.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 打开系统安装器安装该文件
    public static void installApk(Context c, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
