/*
 * Boots the app against a local ShopServer and reports where it lands. With start.login empty it
 * takes the screen the launcher opens; otherwise it signs in through AppDriver. After a short
 * settling wait it prints the screen's class, title and visible texts, then draws the decor view
 * into a PNG. The server is stopped in every case.
 */
package com.bellatra.o2o;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * The start command (README "Start"), not part of the test suite: starts the replacement server,
 * boots the app as Android does (DWApplication, then the manifest's launcher), optionally logs in
 * (-Dstart.login=merchant:account:password), prints the screen it lands on and writes a screenshot
 * (-Dstart.shot, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // start.port defaults to 0, meaning any free port.
        ShopServer server = AppDriver.startServer(Integer.getInteger("start.port", 0));
        try {
            String login = System.getProperty("start.login", "");
            Activity screen;
            if (login.isEmpty()) {
                AppDriver.launch();
                screen = AppDriver.next();
            } else {
                // A limit of 3 keeps any further colons inside the password; a value with fewer
                // than two colons fails here.
                String[] parts = login.split(":", 3);
                screen = AppDriver.signIn(parts[0], parts[1], parts[2]);
            }
            // a moment for the images the screen loads from the server
            long settled = System.currentTimeMillis() + 1500;
            // await keeps idling the main looper until the time has passed, so replies still
            // arrive during the wait.
            AppDriver.await(() -> System.currentTimeMillis() > settled);
            print(screen);
            shoot(screen, new File(System.getProperty("start.shot", "target/screen.png")));
        } finally {
            // Stops the server directly, without cancelling the app's queued requests as
            // AppDriver.stopServer does.
            server.stop();
        }
    }

    private static void print(Activity screen) {
        View title = screen.findViewById(R.id.title_textview);
        System.out.println("Screen: " + screen.getClass().getName());
        if (title instanceof TextView) {
            System.out.println("Title: " + ((TextView) title).getText());
        }
        System.out.println("Texts: " + AppDriver.visibleTexts(screen));
    }

    private static void shoot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the configured qualifiers set;
        // native graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare file name a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
