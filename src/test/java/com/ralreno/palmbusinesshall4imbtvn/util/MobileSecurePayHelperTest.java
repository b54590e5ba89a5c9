package com.ralreno.palmbusinesshall4imbtvn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralreno.palmbusinesshall4imbtvn.data.UpdateInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The version check against Constants.UPDATE_VERSION_URL (tvhall.example:16889, mapped to 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileSecurePayHelperTest {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void newerVersionSendsUpdateInfo() throws Exception {
		serve("{\"ResCode\":\"000000\",\"ResMsg\":\"ok\",\"versionCode\":\"" + (installed() + 1)
				+ "\",\"versionName\":\"9.9\",\"newestAppDes\":\"修复问题;新增功能\","
				+ "\"downloadUrl\":\"http://tvhall.example:16889/app.apk\"}");
		Message msg = check();
		assertEquals(2, msg.what);
		UpdateInfo info = (UpdateInfo) msg.obj;
		assertEquals("修复问题;新增功能", info.getNewestAppDes());
		assertEquals("http://tvhall.example:16889/app.apk", info.getDownloadUrl());
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		serve("{\"ResCode\":\"000000\",\"versionCode\":\"" + installed() + "\",\"newestAppDes\":\"\"}");
		assertEquals(10, check().what);
	}

	@Test
	public void garbageAnswerIsUnknown() throws Exception {
		serve("<html>busy</html>");
		assertEquals(12, check().what);
	}

	@Test
	public void unreachableServerIsUnknown() throws Exception {
		assertEquals(12, check().what);
	}

	private static int installed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
	}

	private void serve(final String body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 16889), 0);
		server.createContext("/interplatform/rest/v1/autoUpdate", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	/** Runs the check and returns the single message it posts. */
	private static Message check() throws Exception {
		final List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		new MobileSecurePayHelper(RuntimeEnvironment.getApplication(), handler).detectMobile_sp();
		for (int i = 0; i < 300 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("messages: " + got.size(), got.size() == 1);
		return got.get(0);
	}
}
