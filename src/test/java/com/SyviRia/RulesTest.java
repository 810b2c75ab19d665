package com.SyviRia;

import static com.SyviRia.EasyPianoOnePointTouchTest.SAMPLES;
import static com.SyviRia.EasyPianoOnePointTouchTest.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.MotionEvent;

import com.SyviRia.DirectTouchGame.BookClass;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the screens rest on: the song file, the timing bands, the keyboard, the book. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A play view on a 480x270 area, as ChangForm(4) makes it, with the samples loaded. */
	private EasyPlayGameView game() {
		SoundClass sound = new SoundClass();
		for (int k = 0; k < 10; k++) sound.PutSound(context, k, SAMPLES[k]);
		return new EasyPlayGameView(context, null, 480, 270, 50, sound);
	}

	/** A MidiFile loaded, as the play view loads a song, from a file of the given format and tracks in hex. */
	private MidiFile load(int format, String... tracks) {
		StringBuilder hex = new StringBuilder(String.format("4D54686400000006%04X%04X0100", format, tracks.length));
		for (String track : tracks) {
			hex.append(String.format("4D54726B%08X", track.replace(" ", "").length() / 2)).append(track.replace(" ", ""));
		}
		byte[] file = HexFormat.of().parseHex(hex);
		Context raw = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				Resources res = super.getResources();
				return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(file);
					}
				};
			}
		};
		MidiFile midi = new MidiFile();
		midi.LoadFile(R.raw.bb, raw);
		return midi;
	}

	private static void assertNotes(List<OneCmd> notes, int[][] expected) {
		assertEquals(expected.length, notes.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], notes.get(i).High);
			assertEquals(expected[i][1], notes.get(i).CurrentTime);
			assertEquals(expected[i][2], notes.get(i).FarTime);
		}
	}

	@Test
	public void midiFileTimesLengthsRunningStatusAndGrid() {
		// track 1: note on 60; running status note on 64; both off after 480; a rest of 240, then
		// 62 for 480; then 67 with no note off.
		MidiFile midi = load(1, "00FF2F00", "00 903C64 00 4064 8360 803C40 00 804040 8170 903E64 8360 803E40 00 904364 00FF2F00");
		List<OneCmd> notes = midi.DanceTrick[1].INode;
		assertEquals(0, midi.DanceTrick[0].INode.size());
		assertNotes(notes, new int[][] {{60, 0, 480}, {64, 0, 480}, {62, 720, 480}, {67, 1200, 512}});
		midi.PutNodeToGrid(1, 512);
		assertEquals(3, midi.GridNode.length);
		assertEquals(2, midi.GridNode[0].size());
		assertEquals(62, midi.GridNode[1].get(0).High);
		assertEquals(67, midi.GridNode[2].get(0).High);
	}

	@Test
	public void midiFileReadsFormatZeroAndSkipsOtherEventsKeepingTheirTime() {
		// one track: a sysex; program 5, then 6 by running status at 16; channel pressure; 60 at 16,
		// ended by a running-status Note On of velocity 0 at 496; sustain at 736; 62 there for 480.
		MidiFile midi = load(0, "00 F0057E7F0901F7 00 C005 10 06 00 D040 00 903C64 8360 3C00 8170 B0407F 00 903E64 8360 803E40 00FF2F00");
		assertEquals(1, midi.DanceTrick.length);
		assertNotes(midi.DanceTrick[0].INode, new int[][] {{60, 16, 480}, {62, 736, 480}});
	}

	@Test
	public void keyBoardDownScoresByBandAndZeroBreaksTheCombo() {
		EasyPlayGameView game = game();
		List<OneCmd> melody = game.MF.DanceTrick[1].INode;
		int speed = game.SpeedTime;
		// due now, pressed within 3 ticks: three particles, 6*SpeedTime less the delay
		game.PlayCurrent = melody.get(0).CurrentTime;
		game.PushTime = 10;
		game.KeyBoardDown(melody.get(0).High);
		assertEquals(speed * 6 - 10, game.SC.Scores);
		assertEquals(3, game.PTC.AllNode.size());
		// due, within 6 ticks: two particles, and the combo doubles the score
		game.PlayCurrent = melody.get(1).CurrentTime;
		game.PushTime = speed * 4;
		game.KeyBoardDown(melody.get(1).High);
		assertEquals(speed * 6 - 10 + 2 * speed * 2, game.SC.Scores);
		assertEquals(5, game.PTC.AllNode.size());
		// late: the note passes with no score and the combo breaks
		long before = game.SC.Scores;
		game.PlayCurrent = melody.get(2).CurrentTime;
		game.PushTime = speed * 6;
		game.KeyBoardDown(melody.get(2).High);
		assertEquals(3, game.PlayNodeCurrent[1]);
		assertEquals(0, game.SC.ComboTime);
		// early by under 3 ticks scores as a new combo of one
		game.PlayCurrent = melody.get(3).CurrentTime - speed;
		game.KeyBoardDown(melody.get(3).High);
		assertEquals(before + speed * 5, game.SC.Scores);
		// too early, or a wrong key: the note waits
		game.PlayCurrent = melody.get(4).CurrentTime - speed * 6;
		game.KeyBoardDown(melody.get(4).High);
		game.KeyBoardDown(melody.get(4).High + 1);
		assertEquals(4, game.PlayNodeCurrent[1]);
		assertEquals(before + speed * 5, game.SC.Scores);
		// after the last note a key counts as wrong
		int particles = game.PTC.AllNode.size();
		game.PlayNodeCurrent[1] = melody.size();
		game.KeyBoardDown(melody.get(0).High);
		assertEquals(before + speed * 5, game.SC.Scores);
		assertEquals(particles + 1, game.PTC.AllNode.size());
	}

	private static MotionEvent event(int action, int x, int y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void keyboardTouchFindsTheBlackKeyOverTheWhiteAndNoKeyPastTheEnds() throws Exception {
		EasyPlayGameView game = game();
		// VX 1680 shows white keys from 48; x 60 lies on white key 50 (D), black 49 over its top.
		int top = game.PC.Y;
		game.PC.onFuckEvent(event(MotionEvent.ACTION_DOWN, 60, top + 20));
		game.PC.onFuckEvent(event(MotionEvent.ACTION_UP, 60, top + 20));
		game.PC.onFuckEvent(event(MotionEvent.ACTION_DOWN, 60, top + 80));
		assertEquals(List.of(0.8408892f, 0.8908844f), played(game.soundPlayer, SAMPLES[4]));
		game.PC.SetVX(-200);
		game.PC.onFuckEvent(event(MotionEvent.ACTION_DOWN, 50, top + 80));
		game.PC.SetVX(69 * game.WhiteKeyWidth);
		game.PC.onFuckEvent(event(MotionEvent.ACTION_DOWN, 100, top + 80));
		for (int k = 0; k < 10; k++) assertEquals(k == 4 ? 2 : 0, played(game.soundPlayer, SAMPLES[k]).size());
	}

	@Test
	public void checkNeedMovePansOnlyForAKeyOutOfViewWithinSixteenTicks() {
		EasyPlayGameView game = game();
		OneCmd next = game.MF.DanceTrick[1].INode.get(0);
		KeyInfo key = game.PC.keyinfo[next.High];
		game.PlayCurrent = next.CurrentTime - game.SpeedTime * 100;
		game.VX = key.Left - 100;
		assertFalse(game.CheckNeedMove());
		assertFalse(game.IsMove);
		game.VX = key.Right + 10;
		assertTrue(game.CheckNeedMove());
		assertEquals(16, game.MoveMaxTime);
		assertEquals(key.Left, game.TargetVX, 0);
		game.VX = key.Right + 10;
		game.PlayCurrent = next.CurrentTime - game.SpeedTime * 5;
		game.CheckNeedMove();
		assertEquals(5, game.MoveMaxTime);
	}

	@Test
	public void bookTurnsNeitherBackFromTheFirstSpreadNorOnFromTheLastNorByATouchOnACancelledTurn() {
		BookClass book = new BookClass();
		book.Init(0, 0, 300, 200, R.drawable.page, 10, context);
		int[][] drags = {{50, 250}, {250, 50}};
		for (int[] drag : drags) {
			int start = book.PageNumber;
			book.onFuckTouchEvent(event(MotionEvent.ACTION_DOWN, drag[0], 100));
			book.onFuckTouchEvent(event(MotionEvent.ACTION_MOVE, drag[1], 100));
			book.onFuckTouchEvent(event(MotionEvent.ACTION_UP, drag[1], 100));
			for (int i = 0; i < 20; i++) book.UpdateBook();
			assertEquals(start, book.PageNumber);
			book.PageNumber = 4;
		}
		// a forward turn let go on the right still slides back when the next touch comes
		book.PageNumber = 0;
		book.onFuckTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 100));
		book.onFuckTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 100));
		for (int i = 0; i < 5; i++) book.UpdateBook();
		book.onFuckTouchEvent(event(MotionEvent.ACTION_UP, 200, 100));
		book.UpdateBook();
		book.onFuckTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
		book.onFuckTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
		for (int i = 0; i < 20; i++) book.UpdateBook();
		assertEquals(0, book.PageNumber);
	}
}
