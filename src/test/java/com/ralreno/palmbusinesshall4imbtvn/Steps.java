package com.ralreno.palmbusinesshall4imbtvn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.activity.LoginActivity;
import com.ralreno.palmbusinesshall4imbtvn.util.CreateRandomCode;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imbtvn.server.RestServer;

/** What a user does between screens, and the requests a test sends the replacement server itself. */
public final class Steps {

    /** The screens built since the last {@link #main()}, for {@link #resume}. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Steps() {
    }

    /** Starts the launcher screen, as the phone does, with no progress bar left from an earlier test. */
    public static MainActivity main() {
        PromptManager.hideCustomProgressBar();
        Waits.idleFor(0);
        CONTROLLERS.clear();
        return build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Builds the screen that {@code from} started last, once it has started; the caller's type checks its class. */
    public static <T extends Activity> T next(Activity from) {
        Waits.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return build(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T build(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            Waits.idleFor(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings a screen back to the front, as when the one above it closes. */
    public static void resume(Activity activity) {
        Waits.idleFor(0);
        CONTROLLERS.get(activity).pause().resume();
        Waits.idleFor(0);
    }

    /** Types the phone, the password and the captcha's code, taps 登录 and waits for the screen to close. */
    public static LoginActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        type(login, R.id.et_check_code, CreateRandomCode.getInstance().getCode());
        login.findViewById(R.id.login_btn).performClick();
        Waits.until(login::isFinishing);
        return login;
    }

    /** The state LoginActivity leaves when {@code phone} logs in. */
    public static void logInState(String phone) {
        IMBTVNApplication.isLogin = true;
        ((IMBTVNApplication) RuntimeEnvironment.getApplication()).getLoginState().setUserName(phone);
        IMBTVNApplication.loginState.setLoginType("0");
        PreferenceUtil.saveUserName(RuntimeEnvironment.getApplication(), phone);
    }

    public static void type(Activity activity, int field, String value) {
        ((TextView) activity.findViewById(field)).setText(value);
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /** The latest dialog, once it shows and holds the view {@code id}, which only the dialog a step means has. */
    public static Dialog dialog(int id) {
        Waits.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Rows the list knows of, without its pull-to-refresh header and footer. */
    public static int rows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        return Math.max(0, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }

    /**
     * Scrolls a list to its end or its top, then drags a finger up (for the next page) or down (to reload)
     * across the view and lets go.
     */
    public static void pull(View view, boolean up) {
        if (view instanceof PullToRefreshListView) {
            ListView lv = ((PullToRefreshListView) view).getRefreshableView();
            for (int i = 0; i < 100 && lv.canScrollList(up ? 1 : -1); i++) {
                lv.scrollListBy(up ? 200 : -200);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y + (up ? -25 : 25) * i));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y + (up ? -750 : 750)));
    }

    public static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** (Re)starts the replacement server on its data file plus the given rows; the copy made for it is removed. */
    public static void serverWith(String... rows) throws Exception {
        Path file = Files.createTempFile("data", ".txt");
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/data.txt")));
        lines.addAll(Arrays.asList(rows));
        Files.write(file, lines);
        System.setProperty("imbtvn.server.data", file.toString());
        try {
            RestServer.start();
        } finally {
            System.clearProperty("imbtvn.server.data");
            Files.delete(file);
        }
    }

    /** GET /interplatform/rest/v1/{path} on the replacement server; the answer's body. */
    public static String serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + RestServer.PORT
                + "/interplatform/rest/v1/" + path).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
