/*
 * Shows loading progress while run loads ten raw sounds through soundPlayer.PutSound into slots 0
 * to 9. After each load, SetPercent raises Percent by 10 and requests a redraw, and onDraw adds
 * one note to a drawn staff for every 10 percent. At 100 percent run pauses half a second, then
 * calls formChanger.ChangForm(2). The layout uses the passed MyW and MyH, not the measured size of
 * the view.
 */
package com.SyviRia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class LoadGameView extends View implements Runnable
{
	Paint paint = new Paint();
	EasyPianoOnePointTouch formChanger;
	int MyW,MyH,Percent = 0;
	Context context;
	SoundClass soundPlayer;
	Bitmap symbol;
	Bitmap node;
	public LoadGameView(Context context, EasyPianoOnePointTouch f,int W,int H,SoundClass SC)
	{
		super(context);
		formChanger = f;
		MyW = W;
		MyH = H;
		this.context = context;
		soundPlayer = SC;
		symbol = BitmapFactory.decodeResource(context.getResources(), R.drawable.symbol);
		node   = BitmapFactory.decodeResource(context.getResources(), R.drawable.node);
	}
	/**
	 * Uses postInvalidate rather than invalidate so that run can call this off the UI thread; the
	 * redraw happens later on the UI thread.
	 */
	private void SetPercent(int InPercent)
	{
		Percent = InPercent;
		postInvalidate();
	}
	@Override
    public void onDraw(Canvas canvas)
	{
		// This is the top of the symbol bitmap, placed so its bottom sits 10 px above MyH. The
		// staff lines, the text and the notes are all offset from it.
		int BottomH = MyH-symbol.getHeight()-10;
		canvas.drawRGB(0xFF,0xFF,0xFF);
		
		canvas.drawBitmap(symbol, 10, BottomH, paint);//符號的位置
		canvas.drawLine(10, BottomH+14, MyW-10, BottomH+14, paint);//五線譜
		canvas.drawLine(10, BottomH+20, MyW-10, BottomH+20, paint);
		canvas.drawLine(10, BottomH+26, MyW-10, BottomH+26, paint);
		canvas.drawLine(10, BottomH+33, MyW-10, BottomH+33, paint);
		canvas.drawLine(10, BottomH+39, MyW-10, BottomH+39, paint);
		paint.setTextSize(20);
		canvas.drawText(context.getString(R.string.Loading), 10, BottomH-10, paint);
		// Note k is drawn at x = 10 + MyW*k/11, multiplied before the integer division. For MyW =
		// 320, note 1 lands at 10 + 29 = 39 and note 10 at 10 + 290 = 300.
		if (Percent>=10) canvas.drawBitmap(node, 10+(MyW*1/11), BottomH+5,paint);//音符 1
		if (Percent>=20) canvas.drawBitmap(node, 10+(MyW*2/11), BottomH+10,paint);//音符 2
		if (Percent>=30) canvas.drawBitmap(node, 10+(MyW*3/11), BottomH-5,paint);//音符 3
		if (Percent>=40) canvas.drawBitmap(node, 10+(MyW*4/11), BottomH-5,paint);//音符 4
		if (Percent>=50) canvas.drawBitmap(node, 10+(MyW*5/11), BottomH+5,paint);//音符 5
		if (Percent>=60) canvas.drawBitmap(node, 10+(MyW*6/11),	BottomH+0,paint);//音符 6
		if (Percent>=70) canvas.drawBitmap(node, 10+(MyW*7/11), BottomH+20,paint);//音符 7
		if (Percent>=80) canvas.drawBitmap(node, 10+(MyW*8/11), BottomH+15,paint);//音符 8
		if (Percent>=90) canvas.drawBitmap(node, 10+(MyW*9/11), BottomH+10,paint);//音符 9
		if (Percent>=100) canvas.drawBitmap(node,10+(MyW*10/11),BottomH+0,paint);//音符 10
	}
	
	//讀取進來，設定狀態，畫圖，過一段時間一EasyPianoOnePointTouch.ChangForm(2)
	@Override
	public void run() {
		SetPercent(0);//讀取進度 0%
		// An interrupt is printed and then ignored, so loading goes on to the next sound.
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,0,R.raw.m0004);
		SetPercent(10);
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,1,R.raw.m0016);
		SetPercent(20);
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,2,R.raw.m0028);
		SetPercent(30);
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,3,R.raw.m0040);
		SetPercent(40);
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,4,R.raw.m0052);
		SetPercent(50);
		try {Thread.sleep(100);}catch (InterruptedException e) {e.printStackTrace();}
		soundPlayer.PutSound(context,5,R.raw.m0064);
		SetPercent(60);
		// No pauses separate the remaining loads, so the last four steps follow each other as fast
		// as PutSound returns.
		soundPlayer.PutSound(context,6,R.raw.m0076);
		SetPercent(70);
		soundPlayer.PutSound(context,7,R.raw.m0088);
		SetPercent(80);
		soundPlayer.PutSound(context,8,R.raw.m0100);
		SetPercent(90);
		soundPlayer.PutSound(context,9,R.raw.m0112);
		SetPercent(100);
		// Keeps the full staff on screen for half a second before the form changes.
		try {Thread.sleep(500);}catch (InterruptedException e) {e.printStackTrace();}
		formChanger.ChangForm(2);
	}
	
}
