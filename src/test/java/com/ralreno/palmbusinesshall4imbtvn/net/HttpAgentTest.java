package com.ralreno.palmbusinesshall4imbtvn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.palmbusinesshall4imbtvn.data.LoginResp;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpAgentTest {

	@Test
	public void failureReachesTheScreenHandlerAsWhat3WithText() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		// As LoginActivity sends it, but to a port where nothing listens.
		new NetWorkTask().execute(RuntimeEnvironment.getApplication(), 1,
				"http://127.0.0.1:" + port + "/interplatform/rest/v1/login?loginType=0",
				new LoginResp(), handler);
		for (int i = 0; i < 300 && got.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, got.size());
		assertEquals(3, got.get(0).what);
		assertFalse(TextUtils.isEmpty(got.get(0).getData().getString("errorMessage")));
	}

	@Test
	public void okAnswerBodyIsParsed() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = "{\"ResCode\":\"110000\",\"ResMsg\":\"已注册\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/registchk?phoneNum=1";
			String[] response = new HttpAgent(RuntimeEnvironment.getApplication())
					.sendMessageByGet("", url, null, 0, 0);
			assertEquals("200", response[0]);
			Result result = new DataMode(RuntimeEnvironment.getApplication())
					.getBasicRespResult(url, new Handler(Looper.getMainLooper()));
			assertEquals("110000", result.getResCode());
			assertEquals("已注册", result.getResMsg());
		} finally {
			server.stop(0);
		}
	}
}
