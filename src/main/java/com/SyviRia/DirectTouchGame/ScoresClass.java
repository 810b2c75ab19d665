/*
 * Keeps a running score with a combo multiplier. Draws a white score bar with the total and, after
 * more than two consecutive hits, an enlarged combo counter that shrinks back on each UpdateEffect
 * call.
 */
package com.SyviRia.DirectTouchGame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.SyviRia.R;

public class ScoresClass {
	public int X = 0;
	public int Y = 0;
	public int Width = 100;
	public int Height = 100;
	public int VWidth = 100;
	public long Scores = 0;
	public int ComboTime = 0;
	
	private int ComboFontSize = 0;
	private int normalFontSize = 0;
	private String ScoreStr = "";
	private String ComboStr = "";
	public ScoresClass(){
		
	}		
	public void Init(int X,int Y,int Width,int Height,Context context){
		this.X = X;
		this.Y = Y;
		this.Width = Width;
		this.Height = Height;
		normalFontSize = Height-4;
		ScoreStr = context.getString(R.string.Score);
		ComboStr = context.getString(R.string.Combo);
	}
	public void AddScore(int InScore){
		// Zero ends the combo; any other value raises the combo and is multiplied by it, so three
		// hits of 10 add 10+20+30 = 60. Each hit also doubles the combo font size.
		if (InScore == 0){
			ComboTime = 0;
		}else{
			ComboTime ++;
			ComboFontSize = normalFontSize*2;
			Scores = Scores + (ComboTime * InScore);
		}
	}
	public void UpdateEffect(){
		// Shrinks by one point per call until it is back at the normal size.
		if (ComboFontSize > normalFontSize)
			ComboFontSize--;
	}
	public void DrawOut(Canvas canvas,Paint paint){
		paint.setColor(Color.WHITE);
		canvas.drawRect(X,Y,X+Width,Y+Height, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(normalFontSize+5);
		// The score is zero-padded to nine digits and starts 13 font sizes left of the bar's right
		// edge.
		canvas.drawText(ScoreStr+":"+String.format("%09d",Scores), X+ Width-(normalFontSize*13),
				normalFontSize+6, paint);
		if (ComboTime >2){
			paint.setTextSize(ComboFontSize);
			paint.setColor(Color.rgb(255, 100, 100));
			canvas.drawText(ComboStr+" "+String.valueOf(ComboTime),
					(Width / 2)-(ComboFontSize * 3),ComboFontSize + 2, paint);
		}	
		
	}
	
	
}
