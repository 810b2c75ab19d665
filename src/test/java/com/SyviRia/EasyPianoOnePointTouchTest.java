/*
 * Exercises the app end to end through Launcher's start, idle, touch and waitFor helpers, checking
 * which view Launcher.shown reports and which stage GameStage holds after each step. Every test
 * starts a fresh activity, and menu() waits for stage 2 before any touch. Sound is checked through
 * the rates recorded by Robolectric's shadow of the app's SoundPool.
 */
package com.SyviRia;

import static com.SyviRia.Launcher.idle;
import static com.SyviRia.Launcher.start;
import static com.SyviRia.Launcher.touch;
import static com.SyviRia.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** One test a screen, through the activity as a person would use it on a 480x320 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class EasyPianoOnePointTouchTest {
	/**
	 * Traced from the first test: PlaySound(k * 12 + 4) plays SAMPLES[k] at rate 1.0, so note 4
	 * gives m0004 and note 112 gives m0112.
	 */
	static final int[] SAMPLES = {R.raw.m0004, R.raw.m0016, R.raw.m0028, R.raw.m0040, R.raw.m0052,
			R.raw.m0064, R.raw.m0076, R.raw.m0088, R.raw.m0100, R.raw.m0112};

	/** The rates at which the sound pool of soundPlayer played the sample raw. */
	static List<Float> played(SoundClass soundPlayer, int raw) throws Exception {
		// The pool is read from the private field soundPool by reflection, so renaming that field
		// breaks every sound assertion.
		Field pool = SoundClass.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		List<Float> rates = new ArrayList<>();
		// Each Playback lists one play of that resource id, in order, with its rate.
		for (ShadowSoundPool.Playback each : shadowOf((SoundPool) pool.get(soundPlayer)).getResourcePlaybacks(raw)) {
			rates.add(each.rate);
		}
		return rates;
	}

	private EasyPianoOnePointTouch menu() {
		EasyPianoOnePointTouch app = start();
		// Ten seconds of real time covers both the logo and the loading stage.
		assertTrue(waitFor(2, 10000));
		return app;
	}

	@Test
	public void startShowsLogoThenLoadsEverySampleThenMenu() throws Exception {
		EasyPianoOnePointTouch app = start();
		idle(100);
		assertSame(app.Logom, Launcher.shown);
		assertTrue(waitFor(1, 7000));
		assertSame(app.Loadm, Launcher.shown);
		assertTrue(waitFor(2, 5000));
		assertSame(app.Menum, Launcher.shown);
		for (int k = 0; k < 10; k++) {
			app.soundPlayer.PlaySound(k * 12 + 4);
			assertEquals(List.of(1.0f), played(app.soundPlayer, SAMPLES[k]));
		}
	}

	@Test
	public void menuPlayOpensTheBookAndExitFinishes() {
		EasyPianoOnePointTouch app = menu();
		// This tap leaves the menu at stage 2; only the touch at (300, 130) opens the book.
		touch(100, 300);
		idle(100);
		assertEquals(2, app.GameStage);
		touch(300, 130);
		idle(100);
		assertSame(app.SMGV, Launcher.shown);
		app.ChangForm(2);
		idle(100);
		// After ChangForm(2) returns to the menu, this point is exit and finishes the activity.
		touch(300, 235);
		idle(100);
		assertTrue(app.isFinishing());
	}

	/** Drags a page across the book at mid height and lets the turn finish. */
	private void drag(int fromX, int toX) {
		touch(fromX, 150, toX, 150);
		idle(600);
	}

	@Test
	public void bookTurnsBySpreadAndOkStartsOnlyTheFirstTwoSongs() {
		EasyPianoOnePointTouch app = menu();
		touch(300, 130);
		idle(100);
		// A long leftward drag turns to page 1, a long rightward one back to 0, and the short
		// 50-pixel drag is cancelled.
		drag(350, 100);
		assertEquals(1, app.SMGV.BC.PageNumber);
		drag(150, 380);
		assertEquals(0, app.SMGV.BC.PageNumber);
		drag(350, 300);
		assertEquals(0, app.SMGV.BC.PageNumber);
		int[] gridWidth = {512, 1024};
		// Spread 0 opens play with grid 512 and spread 1 with grid 1024; on spread 2 OK leaves the
		// book shown.
		for (int spread = 0; spread < 3; spread++) {
			if (spread > 0) {
				app.ChangForm(3);
				idle(100);
				drag(350, 100);
			}
			touch(420, 290);
			idle(100);
			if (spread < 2) {
				assertSame(app.EPM, Launcher.shown);
				assertEquals(gridWidth[spread], app.EPM.GridWidth);
			}
		}
		assertEquals(2, app.SMGV.BC.PageNumber);
		assertSame(app.SMGV, Launcher.shown);
	}

	/** Presses the key as a finger would: a white key below the black keys, a black key on its middle. */
	private void press(EasyPlayGameView game, int key) {
		KeyInfo info = game.PC.keyinfo[key];
		// Subtracting VX turns the key's keyboard position into a screen x, and adding 50 moves
		// below the top band; a key of Kind 1 is hit mid-height, any other at three quarters of
		// the keyboard height.
		touch(info.Left + info.Width / 2 - game.PC.VX, 50 + game.PC.Y + (info.Kind == 1 ? info.Height / 2 : game.PC.Height * 3 / 4));
	}

	@Test
	public void playScoresTheDueKeysAndEndsOnTheScore() {
		EasyPianoOnePointTouch app = menu();
		app.SetSongIndex(1);
		app.ChangForm(4);
		idle(300);
		EasyPlayGameView game = app.EPM;
		List<OneCmd> melody = game.MF.DanceTrick[1].INode;
		// Play starts before the first note is due, so the loop waits for Handling.
		assertTrue(game.PlayCurrent > 0 && game.PlayCurrent < melody.get(0).CurrentTime);
		long end = System.currentTimeMillis() + 60000;
		for (int i = 0; i < melody.size(); i++) {
			while ((!game.Handling || game.IsMove) && System.currentTimeMillis() < end) idle(5);
			int due = melody.get(i).High;
			if (i == 0) {
				// The wrong key lies two away, toward the screen centre at x 240, and changes
				// neither score nor progress.
				press(game, game.PC.keyinfo[due].Left - game.PC.VX > 240 ? due - 2 : due + 2);
				assertEquals(0, game.SC.Scores);
				assertEquals(0, game.PlayNodeCurrent[1]);
			}
			press(game, due);
			assertEquals(i + 1, game.PlayNodeCurrent[1]);
			assertTrue(game.SC.Scores > 0);
		}
		// Stage 5 is the score screen, whose third item ends with the final score.
		assertTrue(waitFor(5, 2000));
		assertSame(app.SGV, Launcher.shown);
		assertTrue(app.SGV.Item[2].Name.endsWith(" " + game.SC.Scores));
	}

	@Test
	public void scorePlaysTheSameSongAgainOrGoesBack() {
		EasyPianoOnePointTouch app = menu();
		app.SetSongIndex(0);
		app.ChangForm(4);
		idle(100);
		EasyPlayGameView first = app.EPM;
		app.ChangForm(5);
		idle(100);
		touch(100, 290);
		idle(100);
		// Replay builds a new play view for the same song, with grid 512 again.
		assertNotSame(first, app.EPM);
		assertSame(app.EPM, Launcher.shown);
		assertEquals(512, app.EPM.GridWidth);
		app.ChangForm(5);
		idle(100);
		touch(350, 290);
		idle(100);
		assertSame(app.Menum, Launcher.shown);
		assertFalse(app.isFinishing());
	}
}
