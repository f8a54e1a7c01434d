package com.galtezo.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.galtezo.stub.StubServer;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.OkhttpUtils;
import com.galtezo.www.ui.SplashActivity;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.SPUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the stand-in server with a test's data, waiting for answers, reading screens. */
public class TestSupport {

    /**
     * Starts the stand-in server (once) and loads the test's data file from src/test/resources/data; signs the
     * stand-ins' users out and makes payments unpaid again.
     */
    public static StubServer server(String dataFile) throws Exception {
        // Reset here so no login, share sign-in or payment result carries over from an earlier
        // test.
        AlibcLogin.signInForTest(null);
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.signInForTest(platform, null);
        }
        PayTask.setTestResult(null);
        // a phone is used by touch: no view takes focus that a finger wouldn't give it (a focused banner page would
        // scroll its list back up each time the banner turns)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // quiet() calls start() again and expects it to return this same running server.
        StubServer server = StubServer.start();
        server.load("src/test/resources/data/" + dataFile);
        watchRequests();
        return server;
    }

    /** The app's Volley requests not yet delivered (queued, then finished after their answer was handed on). */
    private static final Set<Object> pending = Collections.synchronizedSet(new HashSet<Object>());
    /**
     * The queue that holds the listener. The listener is added only once per queue, so repeated
     * server() calls do not stack listeners.
     */
    private static RequestQueue watched;

    private static void watchRequests() throws Exception {
        // getQueue is private in NetAccess and is looked up by name, so renaming it breaks every
        // test.
        Method getQueue = NetAccess.class.getDeclaredMethod("getQueue", Context.class);
        getQueue.setAccessible(true);
        RequestQueue queue = (RequestQueue) getQueue.invoke(null, RuntimeEnvironment.getApplication());
        // Cleared for each test so a request left over from an earlier test cannot hold settle
        // back.
        pending.clear();
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pending.remove(request);
                }
            });
        }
    }

    /** OkHttp calls of the app still running. */
    private static int okhttpRunning() {
        try {
            // Reads OkhttpUtils.client by name. A null means no OkHttp call has been made yet.
            Field field = OkhttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Queued calls count as well as running ones.
            return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the server has been quiet for a while and the answers were delivered. */
    public static void settle() {
        // Gives up after 15 s without failing, unlike await.
        long end = System.currentTimeMillis() + 15000;
        int quietRounds = 0;
        while (System.currentTimeMillis() < end && quietRounds < 5) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
            // Needs 5 quiet rounds in a row, about 150 ms of sleeps, with no Volley request, no
            // OkHttp call and a quiet server. Any activity resets the count.
            quietRounds = pending.isEmpty() && okhttpRunning() == 0 && quiet() ? quietRounds + 1 : 0;
        }
        // One last idle so answers posted during the final round are handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean quiet() {
        try {
            return StubServer.start().quiet(60);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before each idle, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Lets delays (handlers, timers) pass. */
    public static void advance(long millis) {
        // Moves the paused looper's clock and runs the delayed messages due within that time. No
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an activity as the program does and waits for its first answers. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start and resume before the wait.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Enters the app from the start on a later run (the guide already seen): SplashActivity, its delays (and the start
     * picture's, if the data has one), then the MainActivity it opens, with its first tab's answers in.
     */
    public static MainActivity startMain() {
        Context app = RuntimeEnvironment.getApplication();
        // These stored values make SplashActivity take its later-run path. The keys must match the
        // ones it reads.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        SPUtils.setPrefString(app, "versioncode", String.valueOf(AppUtil.getVersionCode()));
        open(SplashActivity.class, new Intent());
        advance(5000);
        return follow(MainActivity.class);
    }

    /** The next activity started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the last startActivity asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) {
        // Consumes the next started intent and fails if it names another class or nothing was
        // started.
        Intent intent = nextStarted();
        if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getName() + " to start, got " + intent);
        }
        return open(cls, intent);
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        // Throws if the id is not found or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
