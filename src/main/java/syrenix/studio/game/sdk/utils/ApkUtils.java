/*
 * Package-manager helpers that look up an installed app, find and hash its APK file, read the
 * stored CRC of its classes.dex entry and launch the system installer for a downloaded APK. The
 * hash and CRC helpers both start from getSourceApkPath, which turns a package name into the path
 * of its installed APK.
 */
package syrenix.studio.game.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class ApkUtils {
    /**
     * 获取已安装APK信息
     */
    public static PackageInfo getInstalledApkPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed package together with its signatures and scans them in order;
        // returns null when no package name matches.
        List<PackageInfo> pis = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo pi : pis) {
            if (pi.packageName.equals(packageName)) {
                return pi;
            }
        }

        return null;
    }

    /**
     * 获取apk是否安装
     *
     * @return true 已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is caught
            // here and turned into false.
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 获取已安装APK路径
     */
    public static String getSourceApkPath(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the path of the base APK on the device; null is returned for an empty
            // name or an unknown package.
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取已安装APK文件SHA1值
     */
    public static String getSourceApkHash(Context context, String packageName) {
        String filePath = getSourceApkPath(context, packageName);
        // Returns null when the package has no APK path; otherwise SignUtils hashes the whole
        // file.
        if (filePath == null || filePath.length() <= 0)
            return null;

        return SignUtils.getSHA1ByFile(new File(filePath));
    }

    public static String getSourceEncryption() {
        return null;
    }

    public static String getSourceAssets() {
        return null;
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file:// uri may not leave the app: the installer reads the apk through the FileProvider.
        Uri uri = Uri.parse("file://" + apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This authority must match a FileProvider declared in the manifest as the package
            // name plus ".fileprovider", or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取安装包Dex校验码
     */
    public static long GetDexCrcValue(Context context, String packageName) {
        String filePath = getSourceApkPath(context, packageName);

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(filePath);
            // Returns the CRC-32 stored in the zip entry header for classes.dex, read without
            // extracting the entry; the archive is closed in finally either way.
            return zipfile.getEntry("classes.dex").getCrc();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException while opening the archive, so 0 stands for an APK that
        // could not be read.
        return 0;
    }
}
