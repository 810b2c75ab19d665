/*
 * Draws a scrolling note lane over a 120-key, ten-octave keyboard: coloured key guide lines, a bar
 * along the bottom, and note blocks that fall toward it as playback time advances. Init lays out
 * every key's x position and kind, scales the white and black note bitmaps, and builds a table
 * from each of the 70 white-key columns to its key indices. DrawOut then uses VX, the horizontal
 * scroll set by SetVX, to turn the visible column range into a key range. It draws only those
 * notes of the current and next time grids in MF.GridNode whose key falls in that range.
 */
package com.SyviRia.DirectTouchGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.SyviRia.EasyPlayGameView;
import com.SyviRia.KeyInfo;
import com.SyviRia.MidiFile;
import com.SyviRia.R;

public class DirectNodeFlow {
	
	EasyPlayGameView m;
	public int X = 0;
	public int Y = 0;
	public int Width = 100;
	public int Height = 100;
	/**
	 * Full keyboard width: 70 white keys, 10 octaves of 7.
	 */
	public int VWidth = 100;
	public int VX = 0;
	public int WhiteKeyWidth = 10,BlackKeyWidth = 8;
	/**
	 * Playback time per grid, and also per full fall of a note from top to bottom.
	 */
	public int GridWidth = 512;
	public int GridIndex = 0;
	
	//--------------------------------------------
	Bitmap BlackKeymap;
	Bitmap WhiteKeymap;
	public Bitmap NewBlackKeymap;
	public Bitmap NewWhiteKeymap;
	
	private KeyInfo []keyinfo= new KeyInfo[120];
	MidiFile MF;
	
	/**
	 * Per white-key column: [0] the key count, [1] the white key index, and [2] and [3] the black
	 * keys beside it; [3] stays 0 when the count is 2.
	 */
	private int[][] Grid = new int[10*7][4];
	Matrix matrix = new Matrix();
	
	public DirectNodeFlow() {
		
	}
	
	public void Init(int X,int Y,int Width,int Height,int WhiteKeyWidth,Context context,EasyPlayGameView inm,MidiFile InMF,int GridWidth) 
	{
		m = inm;
		this.X = X;
		this.Y = Y;
		this.Width = Width;
		this.Height = Height;
		this.WhiteKeyWidth = WhiteKeyWidth;
		// Three quarters of a white key, e.g. 20 gives 15.
		BlackKeyWidth = WhiteKeyWidth * 3 / 4;
		VWidth = WhiteKeyWidth * 70;
		
		WhiteKeymap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.whitenode);
		BlackKeymap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.blacknode);
		
		MakeBlackWhiteKeyXY();
		MakeMyPICAndBlackWhitePic();
		MakeGridValue();
		
		this.GridWidth = GridWidth;
		MF = InMF;
		SetVX(0);
	}
	
	public void SetVX(int InX)
	{
		VX = InX;
	}
	
	private void MakeMyPICAndBlackWhitePic()
	{
		matrix.reset();
		float WK = WhiteKeyWidth;
		// Note blocks are one key wide and a tenth of the view tall, e.g. Height 500 gives 50 px.
		float TH = Height / 10;
		matrix.postScale(WK / WhiteKeymap.getWidth(), TH / WhiteKeymap.getHeight());
		NewWhiteKeymap = Bitmap.createBitmap(WhiteKeymap, 0, 0, WhiteKeymap.getWidth(), WhiteKeymap.getHeight(), matrix, true);
		
		matrix.reset();
		WK = BlackKeyWidth;
		TH = Height / 10;
		matrix.postScale(WK / BlackKeymap.getWidth(), TH / BlackKeymap.getHeight());
		NewBlackKeymap = Bitmap.createBitmap(BlackKeymap, 0, 0, BlackKeymap.getWidth(), BlackKeymap.getHeight(), matrix, true);		
	}
	
	private void MakeBlackWhiteKeyXY()
	{
		for(int i = 0;i < 120;i++)
		{
			keyinfo[i] = new KeyInfo();
			keyinfo[i].NodeHigh = i;
		}
		
		for(int i = 0;i < 12;i++)
		{
			keyinfo[i].color = Color.rgb(0, 0, 255);
		}
		for(int i = 12;i < 24;i++)
		{
			keyinfo[i].color = Color.rgb(0, 255, 128);
		}
		for(int i = 24;i < 36;i++)
		{
			keyinfo[i].color = Color.rgb(255, 0, 0);
		}
		for(int i = 36;i < 48;i++)
		{
			keyinfo[i].color = Color.rgb(48, 255, 96);
		}
		for(int i = 48;i < 60;i++)
		{
			keyinfo[i].color = Color.rgb(0, 128, 255);
		}
		for(int i = 60;i < 72;i++)
		{
			keyinfo[i].color = Color.rgb(128, 128, 255);
		}
		for(int i = 72;i < 84;i++)
		{
			keyinfo[i].color = Color.rgb(255, 128, 64);
		}		
		for(int i = 84;i < 96;i++)
		{
			keyinfo[i].color = Color.rgb(0, 128, 0);
		}		
		for(int i = 96;i < 108;i++)
		{
			keyinfo[i].color = Color.rgb(0, 0, 0);
		}
		for(int i = 108;i < 120;i++)
		{
			keyinfo[i].color = Color.rgb(192, 192, 192);
		}
			
		for(int i = 0;i < 120;i++)
		{			
			// j is the octave and k the white column within it. White keys get x (7j + k) *
			// WhiteKeyWidth; black keys are half height and centred on the line at column k. For
			// example, WhiteKeyWidth 20 puts key 13 at 140 + 20 - 7 = 153 and key 14 at 160.
			int j =  i / 12;
			// Dot runs from -5 to 4 across the ten octaves.
			keyinfo[i].Dot = j - 5;
			switch(i % 12)
			{
				case 0:
				{
					int k = 0;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "1";
				}break;
				
				case 1:
				{
					int k = 1;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k - BlackKeyWidth / 2, 0, BlackKeyWidth, Height / 2);
					keyinfo[i].Kind = 1;
				}break;
				
				case 2:
				{
					int k = 1;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "2";
				}break;				
				
				case 3:
				{
					int k = 2;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k - BlackKeyWidth / 2, 0, BlackKeyWidth, Height / 2);
					keyinfo[i].Kind = 1;
				}break;
				
				case 4:
				{
					int k = 2;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "3";
				}break;
				
				case 5:
				{
					int k = 3;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k, 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "4";
				}break;
				
				case 6:
				{
					int k = 4;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k - BlackKeyWidth / 2, 0, BlackKeyWidth, Height / 2);
					keyinfo[i].Kind = 1;
				}break;
				
				case 7:
				{
					int k = 4;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth + WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "5";
				}break;
				
				case 8:
				{
					int k = 5;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k - BlackKeyWidth / 2, 0, BlackKeyWidth, Height / 2);
					keyinfo[i].Kind = 1;
				}break;
				
				case 9:
				{
					int k = 5;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "6";
				}break;
				
				case 10:
				{
					int k = 6;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k - BlackKeyWidth / 2, 0, BlackKeyWidth, Height / 2);
					keyinfo[i].Kind = 1;
				}break;
				
				case 11:
				{
					int k = 6;
					keyinfo[i].SetKeyInfo(j * 7 * WhiteKeyWidth +  WhiteKeyWidth * k , 0, WhiteKeyWidth, Height);
					keyinfo[i].Kind = 0;
					keyinfo[i].Name = "7";
				}break;
			}//switch - end
		}//for i end
	}
	
	private void MakeGridValue()
	{
		// Column i is in octave i / 7, e.g. column 8 stores 3 keys: 14, then black keys 13 and 15.
		for(int i = 0;i < 10*7;i++)
		{
			int j = i / 7; 
			switch(i % 7)
			{
			   case 0:
				 {
					Grid[i][0] = 2;
					Grid[i][1] = j * 12 + 0;                       
					Grid[i][2] = j * 12 + 1;  
				 }break;
				
			   case 1:
				 {
					Grid[i][0] = 3;
					Grid[i][1] = j * 12 + 2;                        
					Grid[i][2] = j * 12 + 1;  
					Grid[i][3] = j * 12 + 3;  
				 }break;	
				 
			   case 2:
				 {
					Grid[i][0] = 2;
					Grid[i][1] = j * 12 + 4; 
					Grid[i][2] = j * 12 + 3; 
				 }break;		
				 
			   case 3:
				 {
					Grid[i][0] = 2;
					Grid[i][1] = j * 12 + 5; 
					Grid[i][2] = j * 12 + 6; 
				 }break;		
				 
			   case 4:
				 {
					Grid[i][0] = 3;
					Grid[i][1] = j * 12 + 7;  
					Grid[i][2] = j * 12 + 6;  
					Grid[i][3] = j * 12 + 8;   
				 }break;	
				 
			   case 5:
				 {
					Grid[i][0] = 3;
					Grid[i][1] = j * 12 + 9;  
					Grid[i][2] = j * 12 + 8;  
					Grid[i][3] = j * 12 + 10;   
				 }break;	
				 
			   case 6:
				 {
					Grid[i][0] = 2;
					Grid[i][1] = j * 12 + 11;                        
					Grid[i][2] = j * 12 + 10;  
				 }break;	
			}//switch-end
		}//for - end
	}
	
	
    public void DrawOut(Canvas canvas,long PlayCurrent,Paint paint)
    {
		// First and last visible white-key columns, clamped to 0..69 before indexing Grid.
		int LeftIndex = VX / WhiteKeyWidth;
		int RightIndex = (VX + Width) / WhiteKeyWidth;
		if(LeftIndex < 0)
			LeftIndex = 0;
		if(RightIndex > 69)
			RightIndex = 69; 
		// Turns columns into key indices widened by one so the edge black keys are included, e.g.
		// WhiteKeyWidth 20, VX 150 and Width 400 give columns 7 and 27 and keys 11 to 48.
		LeftIndex = Grid[LeftIndex][1] - 1;
		RightIndex = Grid[RightIndex][1] + 1; 
		if(LeftIndex < 0)
			LeftIndex = 0;
		if(RightIndex > 120)
			RightIndex = 120;
		
		//-----------------------------------
		
		for(int i = LeftIndex;i < RightIndex;i++)
		{
			// Guide lines are drawn only at white-key left edges, in the octave colour.
			if(keyinfo[i].Kind == 0)
			{
				paint.setColor(keyinfo[i].color);
				canvas.drawLine(keyinfo[i].Left-VX, 0, keyinfo[i].Left-VX, Height + Y, paint);				
			}
		}		
		// A bar one block tall along the bottom; a note's bottom reaches it when the note's time
		// equals PlayCurrent.
		paint.setColor(Color.rgb(255,120,120));
		canvas.drawRect(0,                   //left
				        Y + Height - NewWhiteKeymap.getHeight(), //top
				        Width,             //right
				        Y + Height,
				        paint);
		
		
	    //---------notes of the current grid----------------------
		
		GridIndex = (int)(PlayCurrent / GridWidth); 
		
		// Only the grid holding PlayCurrent and the next one are drawn, since a note one GridWidth
		// ahead already sits just above the top. The length check stops past the last grid.
		if(MF.GridNode.length > GridIndex)
		{
			for(int i = 0;i < MF.GridNode[GridIndex].size();i++)
			{
				if(MF.GridNode[GridIndex].elementAt(i).High >= LeftIndex
				&& MF.GridNode[GridIndex].elementAt(i).High <= RightIndex)
				{
					//---------------top-left corner of the note block-------------
					float y = (Height - ((MF.GridNode[GridIndex].elementAt(i).CurrentTime - PlayCurrent) * 
							                                 Height / GridWidth)
							                                       - NewWhiteKeymap.getHeight() 
							                                       + Y);
					
					// The y above falls linearly with remaining time, e.g. Height 400, Y 0,
					// GridWidth 512, block 40 and a note 256 ahead give 400 - 200 - 40 = 160; x is
					// the key's Left minus the scroll.
					float x = (keyinfo[MF.GridNode[GridIndex].elementAt(i).High].Left - VX);
					
					if(keyinfo[MF.GridNode[GridIndex].elementAt(i).High].Kind == 1)
					{
						canvas.drawBitmap(NewBlackKeymap,x,y,paint);
					}
					else
					{
						canvas.drawBitmap(NewWhiteKeymap,x,y,paint);
					}
				}
			}
		}
		
		//---------notes of the next grid----------------------	
		GridIndex++;
		// Same drawing for the next grid; GridIndex keeps this incremented value after the call.
		if(MF.GridNode.length > GridIndex)
		{
			for(int i = 0;i < MF.GridNode[GridIndex].size();i++)
			{
				if(MF.GridNode[GridIndex].elementAt(i).High >= LeftIndex
				&& MF.GridNode[GridIndex].elementAt(i).High <= RightIndex)
				{
					//---------------top-left corner of the note block-------------
					float y = (Height - ((MF.GridNode[GridIndex].elementAt(i).CurrentTime
							                        - PlayCurrent) * Height / GridWidth)
							                           - NewWhiteKeymap.getHeight() 
							                           + Y);
					
					float x = (keyinfo[MF.GridNode[GridIndex].elementAt(i).High].Left - VX);
					
					if(keyinfo[MF.GridNode[GridIndex].elementAt(i).High].Kind == 1)
					{
						canvas.drawBitmap(NewBlackKeymap,x,y,paint);
					}
					else
					{
						canvas.drawBitmap(NewWhiteKeymap,x,y,paint);
					}
				}
			}
		}
    }
}
