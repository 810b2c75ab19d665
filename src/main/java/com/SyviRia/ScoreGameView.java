/*
 * Shows the end-of-game score screen: a background picture stretched over the view, a
 * half-transparent strip, and three labelled boxes laid out on a 320x240 grid scaled to the view
 * size. The constructor fixes the layout from the width and height it is given. SetScore rewrites
 * the third box's label. onFuckEvent turns a press inside the first box into ChangForm(4) and a
 * press inside the second into ChangForm(2).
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

public class ScoreGameView extends View  {
    Paint paint = new Paint();
	
    Context mycontext;
    private EasyPianoOnePointTouch formChanger;

    int MyW, MyH;
    KeyInfo[] Item = new KeyInfo[3];
    private float WidthRate = 1.0f, HeightRate = 1.0f, MinRate = 999; 
    private long Score=0;
	private Bitmap PICBitmap;
	
    public ScoreGameView(Context context, EasyPianoOnePointTouch s, int W, int H) {
		super(context);
		
		mycontext=context;
		formChanger = s;
		MyW = W; MyH = H;
		
		// scale factors relative to a 320x240 layout
		WidthRate = W/320f;
		HeightRate =H/240f;
		
		// MinRate is the smaller of the two scale factors; a 640x240 view gives WidthRate 2,
		// HeightRate 1 and so MinRate 1.
		MinRate = WidthRate;
		if (HeightRate < MinRate) MinRate = HeightRate;

		PICBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.start);

		int i=0;
        Item[i] = new KeyInfo();
        // Each grid value is multiplied by its axis rate and truncated to int, so on a 640x480
        // view the values 20,200,130,40 become 40,400,260,80.
        Item[i].SetKeyInfo((int)(20*WidthRate),(int)(200*HeightRate),(int)(130*WidthRate),(int)(40*HeightRate));
        Item[i].Name = context.getString(R.string.PlayAgain);
        
        i=1;
        Item[i] = new KeyInfo();
        Item[i].SetKeyInfo((int)(180*WidthRate),(int)(200*HeightRate),(int)(130*WidthRate),(int)(40*HeightRate));
        Item[i].Name = context.getString(R.string.BackMain);        
        
        i=2;
        Item[i] = new KeyInfo();
        Item[i].SetKeyInfo((int)(40*WidthRate),(int)(60*HeightRate),(int)(240*WidthRate),(int)(40*HeightRate));        
        Item[i].Name =context.getString(R.string.Score);       
        
	}

	public void SetScore(long Score) {
		this.Score=Score;
        // The format right-aligns the score in 15 characters, so 42 yields "Scores:" followed by
        // 13 spaces and "42"; this replaces the label read from resources in the constructor.
        Item[2].Name =  "Scores:"+String.format("%1$15d",this.Score);
		
	}


	public boolean onFuckEvent(MotionEvent event) {
		int mouseX = (int) event.getX();
		int mouseY = (int) event.getY();
		

		// Only ACTION_DOWN acts, and the two box checks run one after the other rather than as
		// else-if; every event is reported as handled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
	        if (MouseIn(mouseX, mouseY, Item[0].Left, Item[0].Top, Item[0].Right, Item[0].Buttom))
	        {
	        	formChanger.ChangForm(4);
	        }
	        if (MouseIn(mouseX, mouseY, Item[1].Left, Item[1].Top, Item[1].Right, Item[1].Buttom))
	        {
	        	formChanger.ChangForm(2);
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
      // The inequalities are strict, so a touch exactly on a box edge counts as outside.
      return mouseX > L && mouseX < R && mouseY > T && mouseY < B ;
    }
	
	
    @Override
    public void onDraw(Canvas canvas) {
    	Rect Srect = new Rect();    	
    	Rect Drect = new Rect();   
    	
   		// background picture stretched over the whole view
   		Srect.left = 0;Srect.top = 0;
   		Srect.right = PICBitmap.getWidth();
   		Srect.bottom = PICBitmap.getHeight();
   		Drect.left = 0;Drect.top = 0;
   		Drect.right = MyW;
   		Drect.bottom = MyH;	
    	// The whole bitmap is stretched onto MyW x MyH, so its aspect ratio is not kept.
    	canvas.drawBitmap(PICBitmap, Srect, Drect, paint);		
    	
    	// Half-transparent white covers the area from grid point 15,200 to the view's bottom-right
    	// corner.
    	paint.setColor(Color.argb(128, 255, 255, 255));
   		Drect.left = (int) (15*WidthRate);
   		Drect.top = (int) (200*HeightRate);
   		Drect.right = MyW;
   		Drect.bottom = MyH;
   		canvas.drawRect(Drect, paint);   		
    	
    	for(int i=0;i<Item.length;i++) {
    		paint.setColor(Color.rgb(0, 0, 0));    		
    		// The black bar under each label is a fixed 15 pixels high and is not scaled.
    		canvas.drawRect(Item[i].Left, Item[i].Buttom-15, Item[i].Right, Item[i].Buttom, paint);
    		paint.setColor(Color.rgb(255, 0, 0));
    		// Text size is 70% of the box height, while the baseline sits a fixed 35 pixels below
    		// the box top.
    		paint.setTextSize((int)(Item[i].Height*0.7));
    		canvas.drawText(Item[i].Name, Item[i].Left, Item[i].Top+35, paint);
    	}
    	
    }




}
