package com.SyviRia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the real activity on a 480x320 landscape screen, its
 * main looper run in real time so that the app's own threads carry it from the logo through
 * loading to the menu. Touches for after the menu come from -Dtouches, each "x,y" (a tap) or
 * "x1,y1,x2,y2" (a drag), split by ';'. A PNG of the screen goes to target/screens/ at each
 * screen change and after each touch. Run: mvn -q test -Dtest=Launcher -Dtouches="..."
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	static EasyPianoOnePointTouch app;
	static View shown;
	static int shots = 0;
	static boolean screens = false;

	/** Starts the activity as its launcher would, on the logo screen. */
	static EasyPianoOnePointTouch start() {
		app = Robolectric.buildActivity(EasyPianoOnePointTouch.class).setup().get();
		shown = null;
		return app;
	}

	/** Lets the app's threads run for ms of real time while the main looper keeps pace. */
	static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try { Thread.sleep(10); } catch (InterruptedException e) { }
			View now = app.getWindow().getDecorView();
			now = ((android.view.ViewGroup) now.findViewById(android.R.id.content)).getChildAt(0);
			if (now != shown) {
				shown = now;
				if (screens) save();
			}
		}
	}

	/** Idles until the app shows stage (or ms of real time pass); true if it does. */
	static boolean waitFor(int stage, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (app.GameStage != stage && System.currentTimeMillis() < end) idle(20);
		idle(100);
		return app.GameStage == stage;
	}

	/** A tap, or a drag in ten steps, delivered as the window delivers touches. */
	static void touch(int... xy) {
		long down = SystemClock.uptimeMillis();
		send(down, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		int x = xy[0], y = xy[1];
		if (xy.length == 4) {
			for (int i = 1; i <= 10; i++) {
				x = xy[0] + (xy[2] - xy[0]) * i / 10;
				y = xy[1] + (xy[3] - xy[1]) * i / 10;
				idle(20);
				send(down, MotionEvent.ACTION_MOVE, x, y);
			}
		}
		send(down, MotionEvent.ACTION_UP, x, y);
	}

	private static void send(long down, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		app.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void save() {
		View decor = app.getWindow().getDecorView();
		if (decor.getWidth() == 0) return;
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(picture));
		File file = new File("target/screens", String.format("%02d-stage%d.png", shots++, app.GameStage));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		System.out.println("screen " + file);
	}

	@Test
	public void run() {
		screens = true;
		start();
		waitFor(2, 10000);
		String touches = System.getProperty("touches", "");
		for (String each : touches.split(";")) {
			if (each.isBlank()) continue;
			String[] part = each.trim().split(",");
			int[] xy = new int[part.length];
			for (int i = 0; i < xy.length; i++) xy[i] = Integer.parseInt(part[i].trim());
			touch(xy);
			idle(1000);
			save();
		}
		System.out.println("GameStage " + app.GameStage + (app.isFinishing() ? " (finished)" : ""));
	}
}
