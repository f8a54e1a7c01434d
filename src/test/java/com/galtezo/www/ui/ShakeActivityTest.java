/*
 * Robolectric tests for the shake screen. setUp loads the stub server from service.json, stores a
 * fanli_name preference and registers a simulated accelerometer, and each test then opens
 * ShakeActivity with or without a token. shake() pushes one strong accelerometer reading, moves
 * the clock forward and returns the newest popup once its title and either a message or a toast
 * are filled. The tests check the goods shown on opening, the popup after a winning draw, the
 * points and history rows left in the server, the refusal of a second shake, and the redirect to
 * login when no token is stored.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    /**
     * Stub backend whose tables are read after the draws to check what they changed.
     */
    private StubServer server;
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        server = server("service.json");
        Context app = RuntimeEnvironment.getApplication();
        // fanli_name is stored as 元, the same suffix the price assertions expect, as in "3.20元".
        SPUtils.setPrefString(app, "fanli_name", "元");
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor in shake() can only find a sensor that was added to the shadow here.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the shake sound (res/raw) plays in Robolectric's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Jump2Activity's pub_yaoyiyao opens the screen; a shake of the phone asks the server and shows its find. */
    private PopupWindow shake() {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One reading of 18, 2 and 9.8 puts a large x value on top of gravity on z; this single
        // event is all the tests send to trigger a draw.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{18f, 2f, 9.8f}).setTimestamp(1).build());
        // The clock moves 1500 ms so that work queued after the shake can run before the popup is
        // read.
        advance(1500);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A win fills shake_msg in the popup, while a refused draw leaves it empty and shows a
        // toast instead, so either one ends the wait.
        await(() -> !tv(pop, R.id.tv_title).isEmpty() && (!tv(pop, R.id.shake_msg).isEmpty() || toast() != null));
        return pop;
    }

    /**
     * Reads a TextView's text from the popup's content view; the cast fails if the id belongs to
     * another widget type.
     */
    private static String tv(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void shakeShowsTheGoodsFoundAndDrawsTheLottery() {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        ShakeActivity activity = open(ShakeActivity.class, new Intent());
        await(() -> !text(activity, R.id.goods_title).isEmpty());
        assertEquals("纯棉短袖T恤", text(activity, R.id.goods_title));
        assertEquals("3.20元", text(activity, R.id.tv_goods_discount_price));

        View pop = shake().getContentView();
        // The popup's texts come in view order: the draw message, the goods title, two prices, the
        // rebate and the two buttons.
        assertEquals(Arrays.asList("摇中5积分，已存入您的积分，今天的摇奖次数已用完", "不锈钢保温杯", "¥49.0",
                "¥89.0", "返6.50元", "分享给好友", "立即购买"), texts(pop));
        // the draw is recorded and its points credited
        assertEquals(4, server.table("shake_his").size());
        // User 10001's jf field holds 5 after the draw, which matches the 5 points named in the
        // popup message.
        assertEquals(5, server.find("users", "tid", "10001").getIntValue("jf"));
    }

    @Test
    public void drawsStopAtTheDailyLimit() {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        ShakeActivity activity = open(ShakeActivity.class, new Intent());
        await(() -> !text(activity, R.id.goods_title).isEmpty());
        // The first shake uses up the day's draw, and after its popup is dismissed the shake view
        // is still visible.
        shake().dismiss();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shake).getVisibility());
        PopupWindow pop = shake();
        // The second shake is refused by toast, its popup keeps the earlier goods title, and
        // shake_his stays at 4 rows, so no new draw was recorded.
        assertEquals("今天的摇奖次数已用完，明天再来吧", toast());
        assertEquals("纯棉短袖T恤", tv(pop, R.id.tv_title));
        assertEquals(4, server.table("shake_his").size());
    }

    @Test
    public void loggedOutOpensLogin() {
        ShakeActivity activity = open(ShakeActivity.class, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With no token the activity finishes and starts LoginActivity without ever calling
        // /api/shake.
        assertTrue(server.callsTo("/api/shake").isEmpty());
    }
}
