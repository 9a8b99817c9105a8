/*
 * Tests for AppActivity's static helpers under Robolectric. Most tests first fake the device
 * through shadows (card state and free blocks, accelerometer, Wi-Fi, telephony, installed packages
 * and signatures). They then start the activity with start, call the statics, and check the
 * results and the side effects on folders, files, started intents, orientation and the clipboard.
 * loginTimesCount and createManifestFileWritesBothManifests never start the activity.
 */
package com.brinovan.doudizhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * Every expected card path below is built from this shadowed external storage directory.
	 */
	private final File card = Environment.getExternalStorageDirectory();

	/** Starts the app with the card mounted and that many 4 KB blocks free. */
	private ActivityController<AppActivity> start(int freeBlocks) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total, free and available blocks are all set to freeBlocks, so the card is empty of data
		// and its free space is freeBlocks × 4096 bytes. For example, 100000 blocks is 409,600,000
		// bytes, about 390 MB.
		ShadowStatFs.registerStats(card, freeBlocks, freeBlocks, freeBlocks);
		// setup runs create, start and resume, so the folder creation and the wake lock in
		// onCreate and onResume have happened when this returns.
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void startShowsGlViewMakesFoldersAndHoldsWakeLock() {
		ActivityController<AppActivity> controller = start(100000);
		AppActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The GL view that the activity keeps in glSurfaceView must be the first child of the
		// content frame.
		assertSame(activity.glSurfaceView, content.getChildAt(0));
		assertTrue(new File(card, "texas_pokerjoin/avatar").isDirectory());
		assertTrue(new File(card, "updategame").isDirectory());
		assertTrue(activity.wakeLock.isHeld());
		// Pausing must release the wake lock that starting took.
		controller.pause();
		assertFalse(activity.wakeLock.isHeld());
		assertEquals("10000", AppActivity.channel());
		assertEquals("official", AppActivity.channelname());
		assertEquals("1", AppActivity.mallversion());
	}

	@Test
	public void tiltTurnsScreenAndSetEReappliesIt() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		AppActivity activity = start(100000).get();
		float[][] tilts = {{-9.8f, 0, 0}, {0, 9.8f, 0}, {0, -9.8f, 0}, {9.8f, 0, 0}}; // 90, 0, 180, 270 degrees
		// Only the 270-degree tilt gives LANDSCAPE. The 90-, 0- and 180-degree tilts all leave
		// REVERSE_LANDSCAPE.
		int[] expected = {ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
		for (int i = 0; i < tilts.length; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilts[i]).build());
			assertEquals(expected[i], activity.getRequestedOrientation());
		}
		// A different orientation is set first so that setE visibly reapplies the last orientation
		// the sensor chose, LANDSCAPE, and returns 100.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		assertEquals(100, AppActivity.setE(0, 0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void networkStateAndWifiAddress() throws Exception {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi is switched off before start, and the assertion after the IP calls expects it to
		// be on again.
		wifi.setWifiEnabled(false);
		start(100000);
		assertEquals("192.168.1.5", AppActivity.getLocalIpAddress());
		// GetIp packs the address with its first octet in the low byte: 192 + (168 << 8) + (1 <<
		// 16) + (5 << 24) = 83994816.
		assertEquals((5 << 24) | (1 << 16) | (168 << 8) | 192, AppActivity.GetIp(0, 0));
		assertTrue(wifi.isWifiEnabled());

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
		for (int i = 0; i < types.length; i++) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
			// checkNetworkState gives 1 for Wi-Fi and 2 for mobile, which is i + 1 for this array;
			// with no active network it gives -1.
			assertEquals(i + 1, AppActivity.checkNetworkState(0, 0));
		}
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(-1, AppActivity.checkNetworkState(0, 0));
	}

	@Test
	public void deviceIdentity() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460011234567890");
		phone.setSimSerialNumber("8986001");
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:00:00:07");
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		start(100000);
		// With no line-1 number set, getphonenumber returns "13800138000"; once a number is set,
		// it returns that number.
		assertEquals("13800138000", AppActivity.getphonenumber(0));
		phone.setLine1Number("13912345678");
		assertEquals("13912345678", AppActivity.getphonenumber(0));
		assertEquals("860000000000001", AppActivity.getIMEI());
		assertEquals("460011234567890", AppActivity.getIMSI(0));
		assertEquals("a1b2c3", AppActivity.getAndroidId(0));
		// sysdeviceid returns the same ANDROID_ID value as getAndroidId.
		assertEquals("a1b2c3", AppActivity.sysdeviceid());
		assertEquals("02:00:00:00:00:07", AppActivity.sysmac());
		assertEquals(Build.MODEL, AppActivity.getDeviceModel(0));
		// sysuuid must be stable across calls, yet depend on ANDROID_ID, because changing it
		// changes the result.
		String uuid = AppActivity.sysuuid();
		assertEquals(uuid, AppActivity.sysuuid());
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
		assertNotEquals(uuid, AppActivity.sysuuid());
	}

	@Test
	public void providerFromImsi() {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
		start(100000);
		// IMSI prefixes 46000, 46002 and 46007 map to "02", 46001 and 46006 to "01", and 46003 and
		// 46005 to "03". An unknown prefix such as 31026 or a null IMSI also gives "02".
		String[][] cases = {{"46000", "02"}, {"46002", "02"}, {"46007", "02"}, {"46001", "01"}, {"46006", "01"},
				{"46003", "03"}, {"46005", "03"}, {"31026", "02"}, {null, "02"}};
		for (String[] c : cases) {
			// Ten digits are appended to each five-digit prefix to make a full 15-digit IMSI.
			phone.setSubscriberId(c[0] == null ? null : c[0] + "1234567890");
			// The prefix is the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], AppActivity.getProvider(0));
		}
	}

	@Test
	public void screenSizeIsTheWindows() {
		AppActivity activity = start(100000).get();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The reported height and width are the window's display metrics in pixels, height first.
		assertEquals(screen.heightPixels, AppActivity.getketheight(0, 0));
		assertEquals(screen.widthPixels, AppActivity.getketwidth(0, 0));
	}

	@Test
	public void storagePathsFollowCardAndSpace() {
		start(100000); // about 390 MB free
		assertTrue(AppActivity.hasSdcard());
		// isAvaiableSpace takes megabytes: with about 390 MB free, 300 passes and 400 fails.
		assertTrue(AppActivity.isAvaiableSpace(300));
		assertFalse(AppActivity.isAvaiableSpace(400));
		assertEquals(card + "/texas_pokerjoin/avatar/", AppActivity.myGetAvatarSavePath(0));
		assertEquals(card + "/updategame/", AppActivity.getDownLoadPath(0));
		ShadowStatFs.registerStats(card, 7000, 7000, 7000); // about 27 MB: too little for downloads
		// Without enough card space, downloads fall back to the app's internal files directory,
		// still with a trailing slash.
		assertEquals(app().getFilesDir() + "/", AppActivity.getDownLoadPath(0));
		// With the card removed, no size counts as available and the avatar path becomes an empty
		// string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AppActivity.hasSdcard());
		assertFalse(AppActivity.isAvaiableSpace(5));
		assertEquals("", AppActivity.myGetAvatarSavePath(0));
	}

	@Test
	public void startOnFullCardClearsAvatars() throws Exception {
		File avatars = new File(card, "texas_pokerjoin/avatar");
		avatars.mkdirs();
		new File(avatars, "1001.png").createNewFile();
		// With only 1 MB free, startup empties the avatar folder, clears bHasAvaiableSpace and
		// leaves the avatar path empty.
		start(256); // 1 MB free
		assertEquals(0, avatars.list().length);
		assertFalse(AppActivity.bHasAvaiableSpace);
		assertEquals("", AppActivity.myGetAvatarSavePath(0));
	}

	@Test
	public void copyAndCleanFiles() throws Exception {
		File dir = new File(app().getCacheDir(), "res");
		new File(dir, "sub").mkdirs();
		File source = new File(dir, "sub/a.txt");
		Files.write(source.toPath(), "card".getBytes());
		File target = new File(app().getCacheDir(), "b.txt");
		AppActivity.copyFile(source.getPath(), target.getPath());
		assertEquals("card", new String(Files.readAllBytes(target.toPath())));
		File absent = new File(app().getCacheDir(), "c.txt");
		// Copying a source that does not exist creates no target file.
		AppActivity.copyFile(new File(dir, "none.txt").getPath(), absent.getPath());
		assertFalse(absent.exists());
		// cleanCustomCache deletes the directory together with its nested folders and files and
		// returns "ok".
		assertEquals("ok", AppActivity.cleanCustomCache(dir.getPath()));
		assertFalse(dir.exists());
	}

	@Test
	public void installApkCopiesToDownloadPathAndStartsInstaller() throws Exception {
		AppActivity activity = start(100000).get();
		File apk = new File(app().getCacheDir(), "game.apk");
		Files.write(apk.toPath(), "apk".getBytes());
		// An APK outside the download folder is first copied into updategame/, and the installer
		// intent points at that copy.
		assertEquals("success", AppActivity.installApk(apk.getPath()));
		File copy = new File(card, "updategame/game.apk");
		assertEquals("apk", new String(Files.readAllBytes(copy.toPath())));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(copy.getPath(), installer.getData().getPath());
		// Installing a file that is already in the download folder must still succeed and leave
		// its bytes intact.
		assertEquals("success", AppActivity.installApk(copy.getPath())); // downloaded straight into the folder
		assertEquals("apk", new String(Files.readAllBytes(copy.toPath())));
		// A missing file is reported as "filenoExist", not as an exception.
		assertEquals("filenoExist", AppActivity.installApk(new File(app().getCacheDir(), "none.apk").getPath()));
	}

	@Test
	public void otherApps() {
		AppActivity activity = start(100000).get();
		PackageInfo friend = new PackageInfo();
		friend.packageName = "com.example.friend";
		friend.versionCode = 7;
		shadowOf(app().getPackageManager()).installPackage(friend);
		// Installed packages give "you" and absent ones give "muyou". An empty name counts as
		// absent, and getVersionCode gives 0 for it.
		assertEquals("you", AppActivity.checkApkExist("com.example.friend"));
		assertEquals("muyou", AppActivity.checkApkExist("com.example.absent"));
		assertEquals("muyou", AppActivity.checkApkExist(""));
		assertEquals(7, AppActivity.getVersionCode("com.example.friend"));
		assertEquals(0, AppActivity.getVersionCode("com.example.absent"));
		assertEquals("com.brinovan.doudizhu", AppActivity.getMyPackageName());
		// StartMyAPP starts the named component explicitly and passes the credentials as
		// "username" and "passwd" extras.
		assertEquals("success", AppActivity.StartMyAPP("com.example.friend", "com.example.friend.Main", "u1", "p1"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.friend.Main", started.getComponent().getClassName());
		assertEquals("u1", started.getStringExtra("username"));
		assertEquals("p1", started.getStringExtra("passwd"));
	}

	@Test
	public void loginTimesCount() {
		// setLoginTimes returns "666" and stores the count, which addLoginTimes then raises from 5
		// to 6. No activity is needed.
		assertEquals("666", AppActivity.setLoginTimes(5));
		AppActivity.addLoginTimes();
		assertEquals(6, AppActivity.getLoginTimes());
	}

	@Test
	public void createManifestFileWritesBothManifests() throws Exception {
		File dir = new File(app().getFilesDir(), "update/res");
		// The update/res folder does not exist yet, so createManifestFile must create it before
		// writing both files. It returns "00000000" on success.
		assertEquals("00000000", AppActivity.createManifestFile(dir.getPath(), "{\"version\":\"2\"}", "{\"assets\":{}}"));
		assertEquals("{\"version\":\"2\"}", new String(Files.readAllBytes(new File(dir, "version.manifest").toPath())));
		assertEquals("{\"assets\":{}}", new String(Files.readAllBytes(new File(dir, "project.manifest").toPath())));
	}

	@Test
	public void signatureFingerprintAndPublicKey() throws Exception {
		start(100000);
		// With no signatures on the package, getMysign returns the literal "getMysign".
		assertEquals("getMysign", AppActivity.getMysign());
		byte[] cert = Files.readAllBytes(new File(getClass().getResource("/cert.der").toURI()).toPath());
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo("com.brinovan.doudizhu").signatures =
				new Signature[] {new Signature(cert)};
		// Once the test certificate is the package's signature, getMysign returns a fixed
		// 32-hex-digit fingerprint of it.
		assertEquals("264d3c406479a953c7db21af396e03a6", AppActivity.getMysign());
		assertTrue(AppActivity.parseSignature(cert).contains("d8637fd56b17315ecabaf7942971575c")); // the key's modulus
		// Bytes that are not a certificate give an empty string, not an exception.
		assertEquals("", AppActivity.parseSignature(new byte[] {1, 2, 3}));
	}

	@Test
	public void copyToClipboard() {
		start(100000);
		// copyToClipboard returns "1" and puts the text in the first item of the primary clip.
		assertEquals("1", AppActivity.copyToClipboard("room 8801"));
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("room 8801", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
