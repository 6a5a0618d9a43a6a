/*
 * Robolectric tests of the SDK helpers. The first installs a one-entry zip into the shadow package
 * manager, checks that ApkUtils finds it by package name, path, SHA-1 and dex CRC, and checks the
 * view intent that installApk starts. The second stores and reads back a preference after
 * SdkTestSupport.launch. The third drives the application's lifecycle callbacks and reads the
 * static CFApplicationHandler.events list, which those callbacks fill.
 */
package syrenix.studio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syrenix.studio.game.sdk.base.CFSApplicationAdapter;
import syrenix.studio.game.sdk.utils.ApkUtils;
import syrenix.studio.game.sdk.utils.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void apkUtilsReadAnInstalledPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any bytes serve here, because the CRC assertion only compares the entry's uncompressed
        // content.
        byte[] dex = "dex\n035\0 classes of the patch".getBytes(StandardCharsets.UTF_8);
        File apk = new File(app.getCacheDir(), "patch.apk");
        // The zip must be closed before the package is installed, so the hash and CRC read a
        // finished file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.brivobex.cf4.patch";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // The shadow package manager now answers lookups for this name, and sourceDir points them
        // at the zip just written.
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(ApkUtils.isInstalled(app, "com.brivobex.cf4.patch"));
        assertEquals("com.brivobex.cf4.patch", ApkUtils.getInstalledApkPackageInfo(app, "com.brivobex.cf4.patch").packageName);
        assertEquals(apk.getPath(), ApkUtils.getSourceApkPath(app, "com.brivobex.cf4.patch"));
        // The expected hash is the SHA-1 of the whole file as 40 lowercase hex digits.
        // BigInteger(1, …) reads the digest as positive, and %040x restores leading zeros, so a
        // digest whose first byte is 0x0a gives "0a…" rather than "a…".
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(apk.toPath()))));
        assertEquals(sha1, ApkUtils.getSourceApkHash(app, "com.brivobex.cf4.patch"));
        CRC32 crc = new CRC32();
        crc.update(dex);
        // CRC32 of the raw dex bytes, the same value the zip records for the classes.dex entry.
        assertEquals(crc.getValue(), ApkUtils.GetDexCrcValue(app, "com.brivobex.cf4.patch"));

        // Unknown names give false or null rather than throwing, and so does an empty name.
        assertFalse(ApkUtils.isInstalled(app, "com.brivobex.unknown"));
        assertNull(ApkUtils.getInstalledApkPackageInfo(app, "com.brivobex.unknown"));
        assertNull(ApkUtils.getSourceApkPath(app, ""));
        assertNull(ApkUtils.getSourceApkHash(app, "com.brivobex.unknown"));

        ApkUtils.installApk(app, apk.getPath());
        // The shadow application records started activities, which lets the test read back the
        // intent that installApk sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the resolver proves it maps to the written file: its
        // SIZE column must equal the file's length.
        try (Cursor cursor = app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(apk.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void prefsGiveBackWhatWasSet() {
        // Launched before PrefsUtils is touched.
        SdkTestSupport.launch();
        PrefsUtils.Set("GP", "paybackURL", "http://127.0.0.1/pay");
        assertEquals("http://127.0.0.1/pay", PrefsUtils.Get("GP", "paybackURL"));
        // A key that was never set reads as an empty string, not null.
        assertEquals("", PrefsUtils.Get("GP", "never-set"));
    }

    @Test
    public void applicationEventsReachTheHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate is already recorded because Robolectric creates the application before the test
        // body runs. The list is cleared so that the next assertion sees only the three calls
        // below, in order.
        assertTrue(CFApplicationHandler.events.contains("onCreate"));
        CFApplicationHandler.events.clear();
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onTerminate();
        app.onConfigurationChanged(config);
        app.onLowMemory();
        // ORIENTATION_LANDSCAPE is 2, so the event string carries the orientation's number.
        assertEquals(List.of("onTerminate", "onConfigurationChanged 2", "onLowMemory"), CFApplicationHandler.events);
        assertEquals("com.brivobex.cf4.game.SyrenixGamePluginActivity", CFSApplicationAdapter.getNextActivityClassName());
    }
}
