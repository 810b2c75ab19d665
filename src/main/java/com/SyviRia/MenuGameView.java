/*
 * Draws the start menu over a stretched background and turns presses into form changes. The
 * constructor scales a 320 by 240 layout to W and H and fills three KeyInfo items. onDraw paints
 * each item as a black bar with red text. onFuckEvent sends a press inside item 0 to ChangForm(3)
 * and one inside item 2 to ChangForm(6).
 */
package com.SyviRia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class MenuGameView extends View
{
	Paint paint = new Paint();
	KeyInfo Item[] = new KeyInfo[3];
	private Bitmap PICBitmap;
	private float WidthRate = 1,HeightRate = 1;
	Context mycontext;
	private EasyPianoOnePointTouch formChanger;
	int MyW; int MyH;
	public MenuGameView(Context context, EasyPianoOnePointTouch f,int W,int H)
	{
		super(context);
		mycontext = context;
		formChanger = f;
		MyW = W;
		MyH = H;
		// These scale a 320 by 240 layout to the view. With W = 640 and H = 480 both are 2, so the
		// size arguments become 300 and 60.
		WidthRate  = W/320f;
		HeightRate = H/240f;
		PICBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.start);
		Item[0] = new KeyInfo();
		Item[0].SetKeyInfo(W/2,	H*2/6,(int)(WidthRate*150),(int)(HeightRate*30));
		Item[0].Name = context.getString(R.string.Play);
		Item[1] = new KeyInfo();
		Item[1].SetKeyInfo(W/2,H*3/6,(int)(WidthRate*150),(int)(HeightRate*30));
		// Item 1 gets a bar but no label, and onFuckEvent does not test it.
		Item[1].Name = "";		
		Item[2] = new KeyInfo();
		Item[2].SetKeyInfo(W/2, H*4/6,(int)(WidthRate*150),(int)(HeightRate*30));
		Item[2].Name = context.getString(R.string.EXIT);
	}
	public boolean onFuckEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only ACTION_DOWN is acted on, though true is returned for every event.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (MouseIn(x,y,Item[0].Left,Item[0].Top,Item[0].Right,Item[0].Buttom) == true) formChanger.ChangForm(3);//開始
		    if (MouseIn(x,y,Item[2].Left,Item[2].Top,Item[2].Right,Item[2].Buttom) == true) formChanger.ChangForm(6);//離開	

		}
		return true;
	}	
	private boolean MouseIn(int x,int y,int L,int T,int R,int B)
	{
		// The strict comparisons exclude the edges: with L = 10 and R = 20, both x = 10 and x = 20
		// miss.
		return (x>L) && (x<R) && (y>T) && (y<B);
	}			
	@Override
	public void onDraw(Canvas canvas)
	{
		int i;
		Rect Srect = new Rect();
		Rect Drect = new Rect();
        Srect.left= 0;//設定原始圖片的矩形範圍
        Srect.top = 0;
        Srect.right=PICBitmap.getWidth();
        Srect.bottom=PICBitmap.getHeight();  
        Drect.left= 0;//設定目標的矩形範圍
        Drect.top = 0;
        Drect.right=MyW;
        Drect.bottom=MyH;
        canvas.drawBitmap(PICBitmap, Srect , Drect, paint);            
        // Draws a half-transparent white panel over the right half, inset 15 px from the top,
        // right and bottom.
        paint.setColor(Color.argb(128,255,255,255));        
        Drect.left = MyW/2;
        Drect.top = 15;
        Drect.right = MyW-15;
        Drect.bottom = MyH-15;
        canvas.drawRect(Drect, paint);//外框
        for(i=0;i<Item.length;i++)
        {
	    	// Colour and text size are set again on each pass because the shared paint keeps
	    	// whatever was set last.
	    	paint.setColor(Color.rgb(0,0,0));
			canvas.drawRect(
					Item[i].Left,
					Item[i].Top+20,
					Item[i].Right,
					Item[i].Buttom-10,paint);//底			
	    	paint.setColor(Color.rgb(255,0,0));
			paint.setTextSize((int)(35*HeightRate));
			canvas.drawText(
					Item[i].Name,
					Item[i].Left,
					Item[i].Top+35, 
					paint);

        }
	}

}
