/*
 * Runs a JDK HttpServer on a free local port and drives AppActivity's download and photo flows
 * against it. /update.zip always serves five bytes. /upload records the request body and its
 * method plus URI in one-slot queues, which the test polls because uploads finish on a background
 * thread. Camera, crop and album steps are replayed by taking each started-for-result intent from
 * ShadowActivity and answering it with receiveResult.
 */
package com.brinovan.doudizhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UploadUtilsTest {

	private HttpServer server;
	private String base;
	/**
	 * Each queue holds one entry, since each test expects at most one upload.
	 */
	private final BlockingQueue<String> uploads = new ArrayBlockingQueue<String>(1);
	private final BlockingQueue<byte[]> bodies = new ArrayBlockingQueue<byte[]>(1);
	private AppActivity activity;

	@Before
	public void startServerAndApp() throws Exception {
		// Port 0 lets the system pick a free port, which base reads back once the server has
		// started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.zip", exchange -> {
			// The declared length of 5 matches the five bytes written.
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("12345".getBytes());
			exchange.close();
		});
		server.createContext("/upload", exchange -> {
			bodies.add(exchange.getRequestBody().readAllBytes());
			uploads.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// A length of -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider is registered before the activity starts, so it already answers when the
		// camera flow asks for a media scan.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** The device's media provider: Android asks it to scan the camera's file:// output; it finds nothing. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Every call returns an empty Bundle, whatever the method.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void downloadFileWritesServedBytes() throws Exception {
		File file = new File(activity.getFilesDir(), "update.zip");
		// AppActivity.downloadFile returns "success" before the bytes arrive, so the loop waits up
		// to 100 × 50 ms = 5 s for all five bytes.
		assertEquals("success", AppActivity.downloadFile(file.getPath(), base + "/update.zip"));
		for (int i = 0; i < 100 && file.length() < 5; i++) {
			Thread.sleep(50);
		}
		assertEquals("12345", new String(Files.readAllBytes(file.toPath())));
		File missing = new File(activity.getFilesDir(), "missing.zip");
		// UploadUtils.downloadFile runs synchronously. /missing.zip has no handler, so the server
		// answers 404 and no file may be created.
		UploadUtils.downloadFile(missing.getPath(), base + "/missing.zip");
		assertFalse(missing.exists());
	}

	@Test
	public void photoFromCameraIsCroppedUploadedAndSaved() throws Exception {
		File saved = new File(activity.getFilesDir(), "me.png");
		// The arguments are the user id, the path to save the cropped photo to, and the upload
		// URL.
		AppActivity.takephoto("1001", saved.getPath(), base + "/upload");
		ShadowActivity shadow = shadowOf(activity);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data; the crop intent must still point at self_photo.jpg on
		// the card.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "self_photo.jpg")), crop.getData());

		// The crop hands back a 250 × 250 bitmap in its "data" extra.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		// The upload URL gains ?filename= with the user id; poll waits up to 5 s for the upload
		// thread.
		assertEquals("POST /upload?filename=1001", uploads.poll(5, TimeUnit.SECONDS));
		byte[] body = bodies.poll();
		// Both the uploaded PNG and the saved file keep the 250-pixel size of the cropped bitmap.
		assertEquals(250, BitmapFactory.decodeByteArray(body, 0, body.length).getWidth());
		assertEquals(250, BitmapFactory.decodeFile(saved.getPath()).getHeight());
		// The bridge writes each script to the log under its own tag, so this checks that the game
		// was told ONDOMYPHOTO();.
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().anyMatch(log -> log.msg.equals("ONDOMYPHOTO();")));
		// A crop that hands back no picture saves nothing.
		saved.delete();
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("outputX", 250));
		assertFalse(saved.exists());
	}

	@Test
	public void photoFromAlbumIsCroppedAndCancelStartsNothing() {
		AppActivity.chooseAlbu("1001", new File(activity.getFilesDir(), "me.png").getPath(), base + "/upload");
		ShadowActivity shadow = shadowOf(activity);
		Intent album = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		assertEquals("image/*", album.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked image's URI must become the data of the crop intent started next.
		shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadow.getNextStartedActivityForResult().intent.getData());
		// A cancelled album result must start no further activity.
		shadow.receiveResult(album, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivityForResult());
	}
}
