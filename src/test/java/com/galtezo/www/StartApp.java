package com.galtezo.www;

import static com.galtezo.www.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galtezo.stub.StubServer;
import com.galtezo.www.ui.GuideActivity;
import com.galtezo.www.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user would (README: the start command): the stand-in server with its data file, SplashActivity,
 * its delays, each activity it starts (the guide is swiped through and left), then prints the texts of the screen it
 * lands on and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity screen = open(SplashActivity.class, new Intent());
        // At most 10 hops, so activities that keep starting one another cannot loop forever.
        for (int step = 0; step < 10; step++) {
            // 5 s of looper time lets the splash delays fire before the next started activity is
            // read.
            advance(5000);
            settle();
            Intent next = nextStarted();
            // No new activity was started, so the current screen is where the app lands.
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide);
                // Goes to the last page before pressing enter, as a user swiping through would.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                screen.findViewById(R.id.btn_enter).performClick();
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("==== " + screen.getClass().getName() + " ====");
        for (String text : texts(root)) {
            System.out.println(text);
        }
        // At w360dp-h640dp-xxhdpi the screen is 1080×1920 px. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
