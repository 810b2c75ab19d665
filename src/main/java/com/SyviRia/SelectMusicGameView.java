/*
 * Shows a song-selection screen: a pre-rendered background, a scaled book picture with BookClass
 * pages on it, and two labelled boxes, an OK button and a hint line. Every touch goes first to the
 * BookClass. A press on the OK box then passes BC.PageNumber to SetSongIndex and switches to form
 * 4, but only when that page number is below 2. When run() is executed on a thread, it advances
 * the book and requests a redraw about every 30 ms until SelectOK is true, then switches to form
 * 4.
 */
package com.SyviRia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.SyviRia.DirectTouchGame.BookClass;

public class SelectMusicGameView extends View implements Runnable {
    
	Bitmap BackGround;
	Bitmap BookBackGround;
	Rect BookRect = new Rect();
	
	
    Paint paint = new Paint();
	
    /**
     * Ends the loop in run() once it is true.
     */
    boolean SelectOK = false;

    BookClass BC = new BookClass();
    
    EasyPianoOnePointTouch formChanger;
    
    KeyInfo[] Item = new KeyInfo[2];
    
    int MyW, MyH;
    private float WidthRate = 1.0f, HeightRate = 1.0f; 	
    public SelectMusicGameView(Context context,EasyPianoOnePointTouch s, int W, int H) {
		super(context);	
		//设置变量比率
		MyW = W; MyH = H;
		WidthRate = W/320f;
		HeightRate =H/240f;
		formChanger = s;
		
		SelectOK = false;

		int i=0;
        Item[i] = new KeyInfo();
        Item[i].SetKeyInfo((int)(260*WidthRate),(int)(200*HeightRate),(int)(40*WidthRate),(int)(30*HeightRate));
        Item[i].Name = context.getString(R.string.OK);
        
        i=1;
        Item[i] = new KeyInfo();
        Item[i].SetKeyInfo((int)(40*WidthRate),(int)(5*HeightRate),(int)(240*WidthRate),(int)(20*HeightRate));
        Item[i].Name = context.getString(R.string.PleaseDropBookToSelectMusic);        	
	
        // makeBackGround must run before BC.Init, because the book width passed to Init is read
        // from BookBackGround.
        makeBackGround(context);
        BC.Init((int)(46*WidthRate), (int)(38*HeightRate), BookBackGround.getWidth()*304/320, (int)(148*HeightRate), 
        		R.drawable.page,10,context);
	}

    private void makeBackGround(Context context) {
        Bitmap TmpBackGround;
			
		TmpBackGround = BitmapFactory.decodeResource(context.getResources(), R.drawable.selecmusicbackground);
		// The background is rendered once into an opaque RGB_565 bitmap, so onDraw copies a single
		// bitmap instead of scaling the picture each frame.
		BackGround = Bitmap.createBitmap(MyW, MyH, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(BackGround);
		
    	Rect Srect = new Rect();    	
    	Rect Drect = new Rect();   
		// stretch the background picture over the whole view
 		Srect.left = 0;Srect.top = 0;
 		Srect.right = TmpBackGround.getWidth();
 		Srect.bottom = TmpBackGround.getHeight();
 		Drect.left = 0;Drect.top = 0;
 		Drect.right = MyW;
 		Drect.bottom = MyH;	
  		canvas.drawBitmap(TmpBackGround, Srect, Drect, paint);		
		
  		// scale the book background to the view size
  		TmpBackGround = BitmapFactory.decodeResource(context.getResources(), R.drawable.bookbackground);
  		Matrix matrix = new Matrix();
  		matrix.reset();
  		// The products are computed in int before conversion to float, so the sizes are truncated:
  		// a 100-pixel width gives WK 75.
  		float WK = MyW*240/320;
  		float TH = MyH*160/240;
  		
  		// The two factors map the source bitmap onto WK x TH, i.e. three quarters of the view
  		// width and two thirds of its height; createBitmap then filters while scaling.
  		matrix.postScale(WK/TmpBackGround.getWidth(), TH/TmpBackGround.getHeight());
  
  		BookBackGround = Bitmap.createBitmap(TmpBackGround, 0, 0, TmpBackGround.getWidth(), TmpBackGround.getHeight(), matrix, true);
  		
		
        // The book's left edge is 40/320 of the width, e.g. 60 on a 480-wide view; right and
        // bottom follow from the scaled bitmap's size.
        BookRect.left = MyW * 40/320;
        BookRect.right = BookRect.left + BookBackGround.getWidth();
        BookRect.top = MyW * 20/240;
        BookRect.bottom = BookRect.top + BookBackGround.getHeight();
   
	}
    
	public boolean onFuckEvent(MotionEvent event) {
		
		 int mouseX = (int) event.getX();
		 int mouseY = (int) event.getY();
		 
		 // The book sees every event, including moves and ups, before the OK button check.
		 BC.onFuckTouchEvent(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
	        if (MouseIn(mouseX, mouseY, Item[0].Left, Item[0].Top, Item[0].Right, Item[0].Buttom))
	        {
	        	// Only pages 0 and 1 choose a song; on any other page the OK press does nothing.
	        	if (BC.PageNumber<2)
	        	{
	        	formChanger.SetSongIndex(BC.PageNumber);
	        	formChanger.ChangForm(4); 
	        	}
	        	
	        }
				
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
			break;
		}		
		return true;
    }    
	
	
  
    private boolean MouseIn(int mouseX, int mouseY, int L, int T, int R, int B) {
      return mouseX > L && mouseX < R && mouseY > T && mouseY < B ;
    }  
        
    @Override
    public void onDraw(Canvas canvas) {
    	
    	canvas.drawBitmap(BackGround, 0, 0, paint);
        canvas.drawBitmap(BookBackGround, BookRect.left, BookRect.top, paint);
        
        BC.OnDraw(canvas);
        
   		// book spine line in the middle
   		paint.setColor(Color.BLACK);
   		// The spine is drawn at the horizontal middle of BookRect, inset 3 grid units, scaled by
   		// HeightRate, from the top and bottom.
   		canvas.drawLine((BookRect.left+BookRect.right)/2, BookRect.top+3*HeightRate, (BookRect.left+BookRect.right)/2, BookRect.bottom-3*HeightRate, paint);       	
    	
    	for(int i=0;i<Item.length;i++) {
    		// Text size is the box height minus 5 pixels, and the baseline sits on the box bottom,
    		// so the text stays inside the box.
    		paint.setTextSize(Item[i].Height-5);
    		paint.setColor(Color.argb(128, 255, 255, 255));
    		canvas.drawRect(Item[i].Left, Item[i].Top, Item[i].Right, Item[i].Buttom, paint);
    		paint.setColor(Color.rgb(255, 0, 0));
    		canvas.drawText(Item[i].Name, Item[i].Left, Item[i].Buttom, paint);
    	}
    }  
    
		@Override
		public void run() {
			// Polls about every 30 ms. The loop ends only when SelectOK becomes true, and an
			// interrupt does not stop it.
			while (!SelectOK) {
			
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
				}	
				BC.UpdateBook();
				postInvalidate();
			}
			// This switch runs on the thread that executed run(), not on the UI thread.
			formChanger.ChangForm(4);
		}

		
}
