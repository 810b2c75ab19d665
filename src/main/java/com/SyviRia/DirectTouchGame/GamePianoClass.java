/*
 * Renders a scrollable ten-octave keyboard of 120 keys (70 white, 50 black) into an offscreen
 * bitmap and turns touches into key numbers. Init must run first: it builds the column-to-key
 * lookup table, lays out each key's rectangle, scales the key images to the laid-out heights and
 * draws once. ChangWhiteKeyWidth repeats the layout and image steps. The touch handler maps a
 * point through XYToKey, plays the key through the owning view's sound player and redraws. It then
 * compares per-pointer state with the previous snapshot to notify the view. VX is the horizontal
 * scroll offset, shared by hit testing and drawing.
 */
package com.SyviRia.DirectTouchGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.SyviRia.EasyPlayGameView;
import com.SyviRia.KeyInfo;
import com.SyviRia.MouseInfo;
import com.SyviRia.R;

public class GamePianoClass {
	public int X = 0;
	public int Y = 0;
	public int Width = 100;
	public int Height = 100;
	public int VWidth = 100;
	public int VX = 0;
	public int WhiteKeyWidth = 10;
	public int BlackKeyWidth = 8;

	/**
	 * Indexed by key number 0..119: index i is octave i/12 and semitone i%12, and each key's
	 * NodeHigh equals its index.
	 */
	public KeyInfo[] keyinfo = new KeyInfo[120];

	public Bitmap MyPic;
	Canvas canvas;
	Paint paint = new Paint();
	Matrix matrix = new Matrix();
	Bitmap BlackKeymap;
	Bitmap WhiteKeymap;
	public Bitmap NewWhiteKeymap;
	public Bitmap NewBlackKeymap;

	private KeyInfo BrowerInfo = new KeyInfo();
	/**
	 * One row per white-key column 0..69: element 0 holds how many candidate keys follow (2 or 3),
	 * element 1 the white key's index, and the rest the black keys that overlap that column.
	 */
	private int[][] Grid = new int[70][4];

	/**
	 * Per-pointer state; oldMouseInfo is the snapshot that CheckTouchKeyCheng compares against, so
	 * both arrays must keep the same length.
	 */
	private MouseInfo[] mMouseInfo = new MouseInfo[8];
	private MouseInfo[] oldMouseInfo = new MouseInfo[8];
	private int FontSize = 3;
	int OldVX = 0;
	int MSX = 0;
	EasyPlayGameView gameView;
	public GamePianoClass() {
		for (int i = 0; i < mMouseInfo.length; i++) {
			mMouseInfo[i] = new MouseInfo();
			oldMouseInfo[i] = new MouseInfo();
		}
	}

	public void Init(int X, int Y, int Width, int Height, int WhiteKeyWidth,
			Context context,EasyPlayGameView inm) {
		gameView = inm;
		this.X = X;
		this.Y = Y;
		this.Width = Width;
		this.Height = Height;
		this.WhiteKeyWidth = WhiteKeyWidth;
		// Black keys are three quarters as wide with integer division, e.g. a white width of 40
		// gives 30.
		this.BlackKeyWidth = this.WhiteKeyWidth * 3 / 4;
		this.VWidth = 70 * this.WhiteKeyWidth;
		this.FontSize = this.WhiteKeyWidth / 2;

		WhiteKeymap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.white);
		BlackKeymap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.black);

		// Order matters: the image step reads the heights of keyinfo[0] and keyinfo[1] set by the
		// layout step, and SetVX draws on the canvas made by the image step.
		MakeGridValue();
		MakeBlackWhiteKeyXY();
		MakeMyPICAndBlackWhitePic();
		SetVX(0);
	}

	public void ChangWhiteKeyWidth(int WWidth) {
		float OldVXF = VX;
		float OldVW = VWidth;

		// Clamped to the range 10..100 pixels.
		WhiteKeyWidth = (WWidth < 10 ? 10 : WWidth);
		WhiteKeyWidth = (WhiteKeyWidth > 100 ? 100 : WhiteKeyWidth);
		BlackKeyWidth = this.WhiteKeyWidth * 3 / 4;
		VWidth = 70 * this.WhiteKeyWidth;
		FontSize = this.WhiteKeyWidth / 2;
		MakeBlackWhiteKeyXY();
		MakeMyPICAndBlackWhitePic();
		// Keeps the same relative scroll position: an old VWidth of 1400 with VX 700, followed by
		// a new width of 40, gives VWidth 2800 and VX 1400.
		SetVX((int) (this.VWidth * OldVXF / OldVW));
	}

	private void MakeMyPICAndBlackWhitePic() {
		// A new bitmap and canvas are made on each call and later drawing goes to them, so a MyPic
		// reference taken before a width change stops being updated.
		MyPic = Bitmap.createBitmap(Width, Height, Bitmap.Config.RGB_565);
		canvas = new Canvas(MyPic);

		matrix.reset();
		float WK = WhiteKeyWidth;
		float TH = keyinfo[0].Height;
		// Scales the source images so a white key fills WhiteKeyWidth by the full height, and a
		// black key fills BlackKeyWidth by half the height.
		matrix.postScale(WK / WhiteKeymap.getWidth(), TH
				/ WhiteKeymap.getHeight());
		NewWhiteKeymap = Bitmap.createBitmap(WhiteKeymap, 0, 0, WhiteKeymap
				.getWidth(), WhiteKeymap.getHeight(), matrix, true);
		matrix.reset();
		WK = BlackKeyWidth;
		TH = keyinfo[1].Height;
		matrix.postScale(WK / BlackKeymap.getWidth(), TH
				/ BlackKeymap.getHeight());
		NewBlackKeymap = Bitmap.createBitmap(BlackKeymap, 0, 0, BlackKeymap
				.getWidth(), BlackKeymap.getHeight(), matrix, true);
	}

	private void MakeBlackWhiteKeyXY() {
		// Replaces all 120 key objects, so each call rebuilds Name, Kind, colour and position from
		// scratch.
		for (int i = 0; i < 120; i++) {
			keyinfo[i] = new KeyInfo();
			keyinfo[i].NodeHigh = i;
		}
		// Each twelve-key octave gets one colour, which is used for its outlines, names and dots.
		for (int i = 0; i < 12; i++) {
			keyinfo[i].color = Color.rgb(0, 0, 255);
		}
		for (int i = 12; i < 24; i++) {
			keyinfo[i].color = Color.rgb(0, 255, 128);
		}
		for (int i = 24; i < 36; i++) {
			keyinfo[i].color = Color.rgb(255, 0, 0);
		}
		for (int i = 36; i < 48; i++) {
			keyinfo[i].color = Color.rgb(48, 255, 96);
		}
		for (int i = 48; i < 60; i++) {
			keyinfo[i].color = Color.rgb(0, 128, 255);
		}
		for (int i = 60; i < 72; i++) {
			keyinfo[i].color = Color.rgb(128, 128, 255);
		}
		for (int i = 72; i < 84; i++) {
			keyinfo[i].color = Color.rgb(255, 128, 64);
		}
		for (int i = 84; i < 96; i++) {
			keyinfo[i].color = Color.rgb(0, 128, 0);
		}
		for (int i = 96; i < 108; i++) {
			keyinfo[i].color = Color.rgb(0, 0, 0);
		}
		for (int i = 108; i < 120; i++) {
			keyinfo[i].color = Color.rgb(192, 192, 192);
		}
		for (int i = 0; i < 120; i++) {
			int j = (i / 12);
			int U = i % 12;

			// Octave 5 (keys 60..71) gets 0; lower octaves get negative values and higher ones
			// positive, drawn as dots below or above the name.
			keyinfo[i].Dot = j - 5;

			// Within octave j, white key w starts at (j*7+w)*WhiteKeyWidth with full height. A
			// black key has half height and is centred on the boundary before the next white key.
			// Example: width 40, key 13 (j=1, U=1) starts at 280+40-15 = 305.
			switch (U) {
			case 0:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 0, 0,
						WhiteKeyWidth, Height);
				// Kind 0 marks white keys and Kind 1 black; only white keys get a digit name 1..7.
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "1";
				break;
			case 1:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 1- BlackKeyWidth / 2, 0,
						BlackKeyWidth, Height / 2);
				keyinfo[i].Kind = 1;
				break;
			case 2:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 1, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "2";
				break;
			case 3:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 2- BlackKeyWidth / 2, 0,
						BlackKeyWidth, Height / 2);
				keyinfo[i].Kind = 1;
				break;
			case 4:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 2, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "3";
				break;
			case 5:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 3, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "4";
				break;
			case 6:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 4- BlackKeyWidth / 2, 0,
						BlackKeyWidth, Height / 2);
				keyinfo[i].Kind = 1;
				break;
			case 7:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 4, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "5";
				break;
			case 8:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 5- BlackKeyWidth / 2, 0,
						BlackKeyWidth, Height / 2);
				keyinfo[i].Kind = 1;
				break;
			case 9:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 5, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "6";
				break;
			case 10:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 6- BlackKeyWidth / 2, 0,
						BlackKeyWidth, Height / 2);
				keyinfo[i].Kind = 1;
				break;
			case 11:
				keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * 6, 0,
						WhiteKeyWidth, Height);
				keyinfo[i].Kind = 0;
				keyinfo[i].Name = "7";
				break;
			}
		}
	}

	private void MakeGridValue() {
		// Column i is white key U=i%7 of octave j=i/7. Listing the overlapping black keys lets
		// XYToKey test at most three rectangles instead of all 120. Example: column 8 (j=1, U=1)
		// holds count 3, white key 14 and black keys 13 and 15.
		for (int i = 0; i < 70; i++) {
			int j = (i / 7);
			int U = i % 7;

			switch (U) {
			case 0:
				Grid[i][0] = 2;
				Grid[i][1] = j * 12 + 0;
				Grid[i][2] = j * 12 + 1;
				break;
			case 1:
				Grid[i][0] = 3;
				Grid[i][1] = j * 12 + 2;
				Grid[i][2] = j * 12 + 1;
				Grid[i][3] = j * 12 + 3;
				break;
			case 2:
				Grid[i][0] = 2;
				Grid[i][1] = j * 12 + 4;
				Grid[i][2] = j * 12 + 3;
				break;
			case 3:
				Grid[i][0] = 2;
				Grid[i][1] = j * 12 + 5;
				Grid[i][2] = j * 12 + 6;
				break;
			case 4:
				Grid[i][0] = 3;
				Grid[i][1] = j * 12 + 7;
				Grid[i][2] = j * 12 + 6;
				Grid[i][3] = j * 12 + 8;
				break;
			case 5:
				Grid[i][0] = 3;
				Grid[i][1] = j * 12 + 9;
				Grid[i][2] = j * 12 + 8;
				Grid[i][3] = j * 12 + 10;
				break;
			case 6:
				Grid[i][0] = 2;
				Grid[i][1] = j * 12 + 11;
				Grid[i][2] = j * 12 + 10;
				break;
			}
		}

	}

	public void SetVX(int InX) {

		// Each scroll change triggers a full redraw; ReDrawPiano clamps the visible range itself.
		VX = InX;
		ReDrawPiano();
	}

	public boolean onFuckEvent(MotionEvent event) {
		// Coordinates are made relative to the keyboard's top-left corner; only slot 0 is filled
		// from the event.
		mMouseInfo[0].x = (int) event.getX() - X;
		mMouseInfo[0].y = (int) event.getY() - Y;

		// Event 1 means a key is held, -1 means the press began off the keys, and 0 means
		// released.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (XYToKey(mMouseInfo[0].x, mMouseInfo[0].y) != -1) {
				mMouseInfo[0].Event = 1;
				mMouseInfo[0].NodeHigh = XYToKey(mMouseInfo[0].x,
						mMouseInfo[0].y);
				gameView.soundPlayer.PlaySound(mMouseInfo[0].NodeHigh);
				ReDrawPiano();

			} else {
				mMouseInfo[0].Event = -1;
			}

			// Records where a drag began and the scroll offset at that moment.
			MSX = (int) event.getX();
			OldVX = VX;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// NodeHigh is kept after release, so the highlight stops but the last key number stays
			// in the slot.
			mMouseInfo[0].Event = 0;
			ReDrawPiano();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Sliding a held finger onto a different key plays that key; moving within the same
			// key or onto no key changes nothing.
			if (mMouseInfo[0].Event == 1) {
				if (XYToKey(mMouseInfo[0].x, mMouseInfo[0].y) != -1) {
					int TmpH = XYToKey(mMouseInfo[0].x, mMouseInfo[0].y);
					if (TmpH != mMouseInfo[0].NodeHigh) {
						mMouseInfo[0].NodeHigh = TmpH;
						gameView.soundPlayer.PlaySound(mMouseInfo[0].NodeHigh);
						ReDrawPiano();
					}
				}
			}
			if (mMouseInfo[1].Event == 1) {
				if (XYToKey(mMouseInfo[1].x, mMouseInfo[1].y) != -1) {
					int TmpH = XYToKey(mMouseInfo[1].x, mMouseInfo[1].y);
					if (TmpH != mMouseInfo[1].NodeHigh) {
						mMouseInfo[1].NodeHigh = TmpH;
						gameView.soundPlayer.PlaySound(mMouseInfo[1].NodeHigh);
						ReDrawPiano();
					}
				}
			}

		}
		// Must run before CheckTouchKeyCheng, which copies the current state into oldMouseInfo; in
		// the reverse order KeyBoardDown would never see a difference.
		CheckTouchKeyDown();
		if (CheckTouchKeyCheng()) {
			gameView.TouchKeyCheng(mMouseInfo);
		}
		return true;
	}
	
	private void CheckTouchKeyDown(){
		for(int i=0;i<mMouseInfo.length;i++){
			// Reports a key when the slot's key number changed or the slot went from released to
			// held; a release alone, or a press off the keys, reports nothing.
			if ((mMouseInfo[i].NodeHigh != oldMouseInfo[i].NodeHigh)||(mMouseInfo[i].Event == 1 && oldMouseInfo[i].Event == 0)){
				gameView.KeyBoardDown(mMouseInfo[i].NodeHigh);
			}
		}
	}
	
	private boolean CheckTouchKeyCheng(){
		boolean IsChang = false;
		for(int i=0;i<mMouseInfo.length;i++){
			// Any change in key number or press state counts, including releases. The snapshot is
			// updated so the same change is not reported twice.
			if ((mMouseInfo[i].NodeHigh != oldMouseInfo[i].NodeHigh)||(mMouseInfo[i].Event != oldMouseInfo[i].Event)){
				oldMouseInfo[i].NodeHigh = mMouseInfo[i].NodeHigh;
				oldMouseInfo[i].Event = mMouseInfo[i].Event;
				IsChang = true;
			}
		}
		return IsChang;
	}
	
	
	

	private int XYToKey(int x, int y) {
		// Adds the scroll offset to get the keyboard-wide column; columns outside 0..69 return -1.
		int Gindex = (VX + x) / WhiteKeyWidth;

		if ((Gindex < 0) || (Gindex > 69))
			return -1;

		// Walks the candidates from the last entry back to the white key, so a black key that
		// overlaps the point wins over the white key beneath it.
		for (int i = Grid[Gindex][0]; i > 0; i--) {
			if (MouseIn(x + VX, y, keyinfo[Grid[Gindex][i]].Left,
					keyinfo[Grid[Gindex][i]].Top,
					keyinfo[Grid[Gindex][i]].Right,
					keyinfo[Grid[Gindex][i]].Buttom)) {
				return keyinfo[Grid[Gindex][i]].NodeHigh;
			}

		}

		return -1;
	}

	private boolean MouseIn(int x, int y, int L, int T, int R, int B) {
		// Edges are inclusive on all four sides.
		return ((x >= L) && (x <= R) && (y >= T) && (y <= B));
	}

	public void ReDrawPiano() {
		int RightIndex;
		int LeftIndex;
		// Finds the visible white columns from the scroll offset, e.g. VX 400, Width 800 and key
		// width 40 give columns 10..30.
		LeftIndex = VX / WhiteKeyWidth;
		RightIndex = (VX + Width) / WhiteKeyWidth;
		
		
		// Clears the whole bitmap to white before repainting.
		canvas.drawRGB(255, 255, 255);
		if (LeftIndex < 0)
			LeftIndex = 0;
		if (RightIndex > 69)
			RightIndex = 69;

		// Converted to key indices and widened by one on each side so black keys straddling the
		// screen edges are drawn; column 30 maps to key 52 and an exclusive bound of 54.
		LeftIndex = Grid[LeftIndex][1] - 1;
		RightIndex = Grid[RightIndex][1] + 2;

		if (LeftIndex < 0)
			LeftIndex = 0;
		if (RightIndex > 120)
			RightIndex = 120;

		for (int i = LeftIndex; i < RightIndex; i++) {
			// White keys are drawn as coloured left, right and bottom outlines over the white
			// background.
			if (keyinfo[i].Kind == 0) {
				paint.setColor(keyinfo[i].color);
				canvas.drawLine(keyinfo[i].Left - VX, keyinfo[i].Top,
						keyinfo[i].Left - VX, keyinfo[i].Height, paint);
				canvas.drawLine(keyinfo[i].Right - VX, keyinfo[i].Top,
						keyinfo[i].Right - VX, keyinfo[i].Height, paint);
				canvas.drawLine(keyinfo[i].Left - VX, keyinfo[i].Height - 1,
						keyinfo[i].Right - VX, keyinfo[i].Height - 1, paint);
				paint.setColor(keyinfo[i].color);
			}

		}
		
		// Black keys are drawn in a second pass so their images cover the white outlines.
		for (int i = LeftIndex; i < RightIndex; i++) {
			if (keyinfo[i].Kind == 1) {
				canvas.drawBitmap(NewBlackKeymap, keyinfo[i].Left - VX,
						keyinfo[i].Top, paint);
			}
		}
		
		paint.setColor(Color.rgb(156, 156, 255));
		// Held keys are filled after both passes, so the highlight is painted over the keys
		// already drawn; NodeHigh must be 0..119 whenever Event is 1.
		for(int i=0;i<mMouseInfo.length;i++){
			if (mMouseInfo[i].Event == 1) {
				canvas.drawRect(keyinfo[mMouseInfo[i].NodeHigh].Left - VX,
						keyinfo[mMouseInfo[i].NodeHigh].Top,
						keyinfo[mMouseInfo[i].NodeHigh].Right - VX,
						keyinfo[mMouseInfo[i].NodeHigh].Buttom, paint);
			}
		}
		paint.setTextSize(FontSize);
		// Names sit 30 pixels above each white key's bottom edge.
		int BM = 30;
		
		for (int i = LeftIndex; i < RightIndex; i++) {
			if(keyinfo[i].Kind == 0){
				paint.setColor(keyinfo[i].color);
				canvas.drawText(keyinfo[i].Name,keyinfo[i].Left - VX+keyinfo[i].Width /2 - FontSize/4, 
						keyinfo[i].Buttom - BM, paint);
				// A positive Dot draws that many dots above the name, each 5 pixels higher than
				// the last; key 72 (Dot 1) gets one.
				if(keyinfo[i].Dot > 0){
					for(int k=0;k<keyinfo[i].Dot;k++){
						canvas.drawCircle(keyinfo[i].Left - VX+keyinfo[i].Width /2, 
								keyinfo[i].Buttom - FontSize - BM - k*5, 2, paint);
					}	
				}
				// A negative Dot draws |Dot| dots below the name, stepping down 5 pixels each; key
				// 48 (Dot -1) gets one at Buttom - 25.
				if(keyinfo[i].Dot < 0){
					for(int k=0;k>keyinfo[i].Dot;k--){
						canvas.drawCircle(keyinfo[i].Left - VX+keyinfo[i].Width /2, 
								keyinfo[i].Buttom - BM - k*5 + 5, 2, paint);
					}	
				}
			}
		}
		
	}

}
