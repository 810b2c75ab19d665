/*
 * Draws an open two-page book in which each page shows a string from the MusicName array, and
 * turns one sheet at a time by dragging. Init sizes the book and renders every page bitmap once.
 * The touch handler starts a turn and steers TargetX, and UpdateBook eases the sheet edge PageX
 * toward it and commits the page change after the finger lifts. OnDraw paints either the resting
 * spread, or the pages under the sheet plus the sheet bent by a bitmap mesh. These methods share
 * PageNumber, PageX, TargetX, KeyDown and PageActive, so the sheet moves only as often as
 * UpdateBook is called.
 */
package com.SyviRia.DirectTouchGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.SyviRia.R;

public class BookClass {
	
	int X,Y,Width,Height;
	
	private int TotalPageNum;
	/**
	 * Index of the last spread, e.g. 10 pages give (10 - 2) / 2 = 4, the spread of pages 8 and 9;
	 * a right-half drag is refused there.
	 */
	private int PageMaxNum;
	public int PageNumber = 0; // 0 => 1_2, 1 => 3_4,2 => 5_6 
	Bitmap page[];
	
	String[] MusicName;
	  
	private  boolean KeyDown = false;
	/**
	 * PageX is the sheet's free edge relative to X, kept in 0..Width; TargetX follows the finger
	 * and is snapped to 0 or Width on release.
	 */
	private int TargetX = 0,PageX = 0;
	private boolean PageActive = false;	
	private boolean LeftPage = false;
	
	Paint paint = new Paint();
	Rect FromRect = new Rect();
	Rect DestRect = new Rect();	
	
	float verts[] = new float[8];
	
	public void Init(int X,int Y,int Width,int Height,int StartPic,int PageNum,Context context)
	{
		this.X = X;
		this.Y = Y;
		this.Width = Width;
		this.Height = Height;
		this.TotalPageNum = PageNum;
		this.PageMaxNum = (PageNum - 2) / 2;
		
		MusicName = 
	     context.getResources().getStringArray(R.array.MusicName);
		
		PageX = this.Width;
		
		makeBackGround(context);
		
	}
	
	private void makeBackGround(Context context)
	{
		Canvas canvas = new Canvas();		
		Matrix matrix = new Matrix();
		Paint P=new Paint();
		P.setAntiAlias(true);
		
		Bitmap TmpBackGround; 	
		TmpBackGround =  BitmapFactory.decodeResource(context.getResources(), R.drawable.page); 
		// MusicName needs at least (TotalPageNum + 1) / 2 entries, since page i reads entry i / 2.
		page = new Bitmap[TotalPageNum];
		P.setTextSize(25);
		//---------------整理封面背景------------
		matrix.reset();
		float WK = 150;
		float TH = 200;
		matrix.postScale(WK / TmpBackGround.getWidth(), TH / TmpBackGround.getHeight());
		for (int i = 0; i < TotalPageNum; i++)
		{
			page[i] = Bitmap.createBitmap(150, 200, Bitmap.Config.RGB_565);
			canvas.setBitmap(page[i]);
			canvas.drawBitmap(TmpBackGround, matrix, P);
			// Both pages of a spread show the same entry; the right page draws it 150 px further
			// left (20 - 150 = -130), so text running past the left page's edge, say at x 160,
			// continues at x 10 on the right page.
			if(i % 2 == 0)
			{
				canvas.drawText(MusicName[i / 2], 20, 40, P);		
			}
			else
			{
				canvas.drawText(MusicName[i / 2], -130, 40, P);				
			}			
		}		
		
	}
	
	/**
	 * A press strictly inside the book first finishes any settling sheet. On the left half (not on
	 * spread 0) it steps PageNumber back and lifts the previous sheet from PageX 0; on the right
	 * half (not on the last spread) it lifts the current right page from PageX Width. A press
	 * exactly on the middle starts nothing.
	 */
	public synchronized void onFuckTouchEvent(MotionEvent event) 
	{
		int x = (int) event.getX() - X;
		int y = (int) event.getY() - Y;
		if (event.getAction() == MotionEvent.ACTION_DOWN && MouseIn(x, y,0,0,Width,Height)) 
		{
			PageOnTarget();
			TargetX = x;
			if(PageNumber != 0)
			{
				if(x < Width / 2)
				{
					PageX = 0;
					LeftPage = true;
					// Stepping back makes the lifted sheet's back the current left page (page[2n]
					// once n becomes n - 1), so the view does not jump; settling on the left adds
					// the 1 back.
					PageNumber--;
					KeyDown = true;
					PageActive = true;
				} 
			}
			if(PageNumber != PageMaxNum)
			{
				if(x > Width / 2)
				{
					PageX = Width;
					LeftPage = false;
					KeyDown = true;
					PageActive = true;
				} 
			}			
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && PageActive) 
		{
			TargetX = x;   
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{			
			if(PageActive)
			{
				if(x > Width / 2)
				{
					TargetX = Width;
				}
				else
				{
					TargetX = 0;
				}
			}			
			KeyDown = false;
		}        
	}
	
	
	// Puts a sheet that is still moving on the side its release sent it to.
	private void PageOnTarget() 
	{
		if(TargetX <= Width / 2)
			PageX = 0;
		else PageX = Width;
		// One update with the finger up commits a pending left turn before the new press reads
		// PageNumber.
		UpdateBook();		
	}
	
	/**
	 * Moves PageX half the remaining distance per call with integer division, e.g. 300 toward 0
	 * gives 150, 75, 38, 19, 10, 5, 3. Halving truncates toward zero and can stall one pixel short
	 * (299 toward 300 adds 0), so the sheet settles within 3 of either side, and only once the
	 * finger is up. Settling on the left advances PageNumber; settling on the right leaves it.
	 */
	public synchronized void UpdateBook()
	{
		if(PageActive)
		{
			PageX += (TargetX - PageX) / 2;			
			if(PageX < 0)
				PageX = 0;
			if(PageX > Width)
				PageX = Width;			
		}
		if(!KeyDown)
		{		
			if(PageActive)
			{
				if(PageX <= 3)
				{
					PageX = 0;
					PageActive = false;
					PageNumber++;
				}
				if(Width - PageX < 3)
				{
					PageX = Width;
					PageActive = false;
				}					
			}				
		}		
	}
	
	private boolean MouseIn(int x, int y,int L,int T,int R,int B) 
	{
		return (x > L && x < R && y > T && y < B);
	}
	
	/**
	 * While turning, page[2n] and page[2n+3] lie under the sheet, which shows page[2n+1] while its
	 * edge is right of the spine and page[2n+2] once left of it.
	 */
	public void OnDraw(Canvas canvas)
	{
		paint.setAntiAlias(true);
		if(!PageActive)
		{			
			FromRect.left = 0;
			FromRect.top = 0;
			FromRect.right = page[PageNumber * 2 + 0].getWidth();
			FromRect.bottom = page[PageNumber * 2 + 0].getHeight();
			DestRect.left = X;
			DestRect.top = Y;
			DestRect.right = X + Width / 2;
			DestRect.bottom = Y + Height;
			canvas.drawBitmap(page[PageNumber * 2 + 0], FromRect, DestRect, paint);
			FromRect.left = 0;
			FromRect.top = 0;
			FromRect.right = page[PageNumber * 2 + 1].getWidth();
			FromRect.bottom = page[PageNumber * 2 + 1].getHeight();
			DestRect.left = X + Width / 2;
			DestRect.top = Y;
			DestRect.right = X + Width;
			DestRect.bottom = Y + Height;
			canvas.drawBitmap(page[PageNumber * 2 + 1], FromRect, DestRect, paint);
			
		}
		else
		{
			//------------------------pages under the turning page------------------------------
			FromRect.left = 0;
			FromRect.top = 0;
			FromRect.right = page[PageNumber * 2 + 0].getWidth();//图片大小
			FromRect.bottom = page[PageNumber * 2 + 0].getHeight();
			DestRect.left = X;
			DestRect.top = Y;
			DestRect.right = X + Width / 2;
			DestRect.bottom = Y + Height;
			canvas.drawBitmap(page[PageNumber * 2 + 0], FromRect, DestRect, paint);
			
			FromRect.left = 0;
			FromRect.top = 0;
			FromRect.right = page[PageNumber * 2 + 3].getWidth();
			FromRect.bottom = page[PageNumber * 2 + 3].getHeight();
			DestRect.left = X + Width / 2;
			DestRect.top = Y;
			DestRect.right = X + Width;
			DestRect.bottom = Y + Height;
			canvas.drawBitmap(page[PageNumber * 2 + 3], FromRect, DestRect, paint);
			//----------------------turning page----------------------------------------
			if(PageX > Width / 2)// page still on the right half
			{
				// The free edge flares by 30% of its distance from the right side, e.g. Width 300
				// and PageX 250 give 15 px above and below the page.
				int TopRange = (int)((Width - PageX) * 0.3);
				verts[0] = X + Width / 2;
				verts[1] = Y; 
				verts[2] = X + PageX;
				verts[3] = Y - TopRange;
				
				verts[4] = X + Width / 2;
				verts[5] = Y + Height; 
				verts[6] = X + PageX;
				verts[7] = Y + Height + TopRange;
				canvas.drawBitmapMesh(page[PageNumber * 2 + 1], 1, 1, verts, 0, null, 0, paint);
				DrawVertLine(verts, canvas);
			}
			else 
			{				
				// page on the left half: draw its back side, stretched from the spine to PageX
				int TopRange = (int)(PageX * 0.3);
				// Vertices start at the free edge, so the bitmap's left side lands at PageX and
				// its right side at the spine.
				verts[0] = X + PageX;
				verts[1] = Y - TopRange; 
				verts[2] = X + Width / 2;
				verts[3] = Y;
				verts[4] = X + PageX;
				verts[5] = Y + Height + TopRange; 
				verts[6] = X + Width / 2;
				verts[7] = Y + Height;					
				canvas.drawBitmapMesh(page[PageNumber * 2 + 2], 1, 1, verts, 0, null, 0, paint);
				DrawVertLine(verts, canvas);
			}
			paint.setAntiAlias(false);
							
		}
	}	
	
	private void DrawRectLine(Rect InRect,Canvas canvas,int color)
	{
		paint.setColor(color);
		canvas.drawLine(InRect.left, InRect.top, InRect.right, InRect.top, paint);
		canvas.drawLine(InRect.left, InRect.top, InRect.left, InRect.bottom, paint);
		canvas.drawLine(InRect.left, InRect.bottom, InRect.right, InRect.bottom, paint);
		canvas.drawLine(InRect.right, InRect.top, InRect.right, InRect.bottom, paint);
	}
	
	/**
	 * Strokes the sheet's two vertical edges, from mesh vertex 1 to 3 and from 2 to 0.
	 */
	private void DrawVertLine(float[] Vert,Canvas canvas)
	{
		paint.setColor(Color.BLACK);
		canvas.drawLine(Vert[2],Vert[3],Vert[6],Vert[7], paint);
		canvas.drawLine(Vert[4],Vert[5],Vert[0],Vert[1], paint);
	}

}
