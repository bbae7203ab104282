/*
 * Renders the login screen under Robolectric and saves it as a PNG, so the start screen can be
 * seen without a device.
 */
package com.example.lsbaschooltoiletdatacapture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start (README): login_page as Android, here Robolectric, starts it; what it shows goes to target/login_page.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, so the decor view is laid out and has a size.
        View screen = Robolectric.buildActivity(login_page.class).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/login_page.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
