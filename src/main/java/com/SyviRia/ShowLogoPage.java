/*
 * Shows a logo centered on a white background. When run() is executed on a thread, it waits five
 * seconds and then calls ChangForm(1).
 */
package com.SyviRia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ShowLogoPage extends View implements Runnable {

	Paint paint = new Paint();

	int x = 150;

	int y = 150;

	long StartTime = 0;


	Context mycontext;

	private EasyPianoOnePointTouch formChanger;


	int MyW, MyH;

	private Bitmap PICBitmap;


	public ShowLogoPage(Context context, EasyPianoOnePointTouch s, int W, int H) {

		super(context);



		mycontext = context;

		formChanger = s;

		MyW = W;

		MyH = H;

		
		StartTime = System.currentTimeMillis();


		PICBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);




	}



	@Override
	public void run() {
	   	 try 
		    {
				// If the sleep is interrupted, the stack trace is printed and the switch to form 1
				// happens early.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
	

				e.printStackTrace();
			}  			
			formChanger.ChangForm(1);
	}


	@Override
	public void onDraw(Canvas canvas) {
		// white background with the logo centered

		canvas.drawRGB(255,255,255);
		// The offsets use integer halves; a logo larger than the view gets negative offsets and is
		// clipped on both sides.
		canvas.drawBitmap(PICBitmap, MyW/2-PICBitmap.getWidth()/2, MyH/2-PICBitmap.getHeight()/2, paint);
	}
}
