/*
 * Starts a Backend, launches the activity that the package manager gives as the launcher under
 * Robolectric at 360x640 dp xhdpi, and saves the drawn screen as a PNG. The server is stopped in
 * finally, even if launching or saving throws.
 */
package com.lorlaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The README's start (not part of `mvn test`): starts the backend stand-in, opens the launcher activity that the
 * manifest names under Robolectric and saves its screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend server = Backend.start(0);
		System.setProperty("lorlaren.server", "http://127.0.0.1:" + server.port() + "/");
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The class is looked up by name from the launch intent, so whichever activity the
			// manifest marks is the one started.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
			// About 2 s of idling in 20 ms steps gives backend replies time to reach the screen
			// before it is drawn.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			View root = main.getWindow().getDecorView();
			// The bitmap takes the laid-out decor view's size, so the image matches the configured
			// screen.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
