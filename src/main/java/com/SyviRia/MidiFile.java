package com.SyviRia;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a MIDI file from a raw resource into per-track event lists, then Note On lists with
 * absolute times, then optional time buckets.
 */
public class MidiFile
{
	public String Chunk_Type = "";
	public long Length = 0;
	int Format = 0,NumOfTricks=0,Divsion=0,Point=0;
	class Node
	{
		public int TrickLen;
		public String TrickName;
		public Vector<OneCmd> INode = new Vector<OneCmd>();
		
	}
	public Node[] Trick;
	public Node[] DanceTrick;
	public Vector<OneCmd>[] GridNode;
	public int GridWidth = 512;
	OneCmd TmpCmd;
	/**
	 * An IOException is swallowed, and the fields keep their previous values.
	 */
	public void LoadFile(int m_filename,Context context)
	{
		try 
		{
			Ansy(open_recordfile(m_filename,context));
			AnsyDanceAllTrick();
		} catch (IOException e) {}
	}
	private void AnsyDanceAllTrick()
	{
		int i;
		DanceTrick = new Node[NumOfTricks];
		for(i=0;i<NumOfTricks;i++) DanceTrick[i] = new Node();
		for(i=0;i<Trick.length;i++) AnsyDanceTrick(Trick[i].INode,DanceTrick[i].INode);
	}

	//依時間把指定 Trick 的音符分到各個 Grid
	void PutNodeToGrid(int TrickIndex,int InGridWidth)
	{
		int i,j;
		int Max,TmpMax;
		Max = 0;
		GridWidth = InGridWidth;
		if (DanceTrick[TrickIndex].INode.size()>0)
		{
			// Notes are kept in time order, so the last one sets the bucket count. Example: last
			// start 1100, width 512 gives 3 buckets. An empty track gives none.
			TmpMax = (int) (DanceTrick[TrickIndex].INode.lastElement().CurrentTime/GridWidth+1);
			if (TmpMax > Max) Max = TmpMax;			
		}
		GridNode = new Vector[Max];
		for(i=0;i<Max;i++) GridNode[i] = new Vector<OneCmd>();
		for(j=0;j<DanceTrick[TrickIndex].INode.size();j++)
		{
			// Copies, so grid entries share no objects with DanceTrick.
			TmpCmd = new OneCmd();
			TmpCmd.Delta = DanceTrick[TrickIndex].INode.elementAt(j).Delta;
			TmpCmd.Com   = DanceTrick[TrickIndex].INode.elementAt(j).Com;
			TmpCmd.High  = DanceTrick[TrickIndex].INode.elementAt(j).High;
			TmpCmd.power = DanceTrick[TrickIndex].INode.elementAt(j).power;
			TmpCmd.CurrentTime  = DanceTrick[TrickIndex].INode.elementAt(j).CurrentTime;
			TmpCmd.FarTime  = DanceTrick[TrickIndex].INode.elementAt(j).FarTime;
			GridNode[(int) (TmpCmd.CurrentTime/GridWidth)].addElement(TmpCmd);//不包尾				
		}
	}
	//只留下 Note On，並算出開始時間與持續時間
	private void AnsyDanceTrick(Vector<OneCmd> ONode,Vector<OneCmd> TNode)
	{
		int i;
		long CurrentTime = 0;
		for(i=0;i<ONode.size();i++)
		{
			// The high nibble of the status is 9 for Note On and 8 for Note Off; a Note On with
			// velocity 0 is a Note Off. The &0xff is needed because bytes are signed.
			if (((ONode.elementAt(i).Com&0xff)>>4) == 9 && ONode.elementAt(i).power != 0)
			{
				TmpCmd = new OneCmd();
				TmpCmd.Delta = ONode.elementAt(i).Delta;
				TmpCmd.Com   = ONode.elementAt(i).Com;
				TmpCmd.High  = ONode.elementAt(i).High;
				TmpCmd.power = ONode.elementAt(i).power;
				TmpCmd.CurrentTime = CurrentTime + TmpCmd.Delta;
				TmpCmd.FarTime = FindFar(i,ONode,TmpCmd.High);				
				TNode.addElement(TmpCmd);				
			}
			// Every event's delta is added, including skipped ones, so CurrentTime plus the next
			// event's delta is that event's absolute tick.
			CurrentTime += ONode.elementAt(i).Delta;
		}
	}
	//找同音高的 Note Off (或力度 0 的 Note On)，找不到就回傳 512
	private long FindFar(int StartPoint,Vector<OneCmd> ONode,int High)
	{
		int i;
		boolean find = false;
		long Dt = 0;
		for(i=StartPoint+1;i<ONode.size();i++)
		{		
			// Sums the deltas up to and including the matching Note Off. The channel is not
			// compared.
			Dt += ONode.elementAt(i).Delta;
			if ((((ONode.elementAt(i).Com&0xff)>>4) == 8 || (((ONode.elementAt(i).Com&0xff)>>4) == 9 && ONode.elementAt(i).power == 0))&&(ONode.elementAt(i).High == High) )
			{
			 	find = true; 
			 	break;
			}
		}	
		if (find == true) return Dt;
		else return 512;		
	}
	private void Ansy(byte[] inb)
	{
		byte[] tmpchar = new byte[4];
		Point = 0;
		tmpchar[0] = inb[0];
     	tmpchar[1] = inb[1];
     	tmpchar[2] = inb[2];
     	tmpchar[3] = inb[3];
        Chunk_Type = new String(tmpchar);
		
		Length = (inb[7]&0xff)
        	+((inb[6]&0xff)<<8)
        	+((inb[5]&0xff)<<16)
			+((inb[4]&0xff)<<24);
		Format = (inb[9]&0xff)+((inb[8]&0xff)<<8);
		NumOfTricks = (inb[11]&0xff)+((inb[10]&0xff)<<8);
		if (Format==0||Format==1)//逐一讀取每個 Trick
		{
			int i,K,Flen;
			long Dt;
			Trick = new Node[NumOfTricks];
			for(i=0;i<NumOfTricks;i++) 
			{
				Trick[i]=new Node();				
			}
			// Track chunks start after the 14-byte header chunk.
			Point = 14;
			for(i=0;i<NumOfTricks;i++)
			{
				tmpchar[0] = inb[Point];
		     	tmpchar[1] = inb[Point+1];
		     	tmpchar[2] = inb[Point+2];
		     	tmpchar[3] = inb[Point+3];
				Trick[i].TrickName = new String(tmpchar);
				Point += 4;
				// Stored as an absolute end offset. Example: Point 18, length 100 gives 18+4+100 =
				// 122.
				Trick[i].TrickLen = (inb[Point+3]&0xff)+((inb[Point+2]&0xff)<<8)+((inb[Point+1]&0xff)<<16)+((inb[Point+0]&0xff)<<24) + 4 + Point;
				Point += 4;
				// Skipped events' deltas add up into the next recorded event's delta.
				Dt = 0;
				while(Point<Trick[i].TrickLen)
				{
					Dt += LoadDeltaTime(inb);//Point 會到下	 
					switch ((inb[Point]&0xff)>>4)
					{
					 case 8:
						TmpCmd = new OneCmd();LastCmd = inb[Point];
						TmpCmd.Delta = Dt;Dt = 0;
						TmpCmd.Com   = LastCmd;
						Point++;TmpCmd.High  = inb[Point];
						Point++;TmpCmd.power = inb[Point];
						Trick[i].INode.addElement(TmpCmd);Point++;break;
					 case 9:
						TmpCmd = new OneCmd();LastCmd = inb[Point];
						TmpCmd.Delta = Dt;Dt = 0;
						TmpCmd.Com   = LastCmd;
						Point++;TmpCmd.High  = inb[Point];
						Point++;TmpCmd.power = inb[Point];
						Trick[i].INode.addElement(TmpCmd);Point++;break;
					 // These sizes include the status byte. LastCmd is kept for running status.
					 case 10:LastCmd = inb[Point];Point += 3;break;
					 case 11:LastCmd = inb[Point];Point += 3;break;
					 case 12:LastCmd = inb[Point];Point += 2;break;
					 case 13:LastCmd = inb[Point];Point += 2;break;
					 case 14:LastCmd = inb[Point];Point += 3;break;//E
					 // Meta event (FF): skips the status, type and variable-length size, then Flen bytes.
					 // A sysex (F0, F7) has its size right after the status.
					 case 15:
						 Point += (inb[Point] == (byte)0xFF) ? 2 : 1;
						 Flen = (int) LoadDeltaTime(inb);
						 for(K=0;K<Flen;K++) Point++;
						 break;
					 // A data byte in status position means running status: LastCmd is reused. Its
					 // data bytes are read as a note for Note On and Off, and skipped otherwise.
					 case 0:
					 case 1:
					 case 2:
					 case 3:
					 case 4:
					 case 5:
					 case 6:
					 case 7:
						 //沿用上一個指令
						 if (((LastCmd&0xff)>>4) == 12 || ((LastCmd&0xff)>>4) == 13) {Point += 1;break;}
						 if (((LastCmd&0xff)>>4) != 8 && ((LastCmd&0xff)>>4) != 9) {Point += 2;break;}
						 TmpCmd = new OneCmd();
						 TmpCmd.Delta = Dt;Dt = 0;
						 TmpCmd.Com   = LastCmd;
						 TmpCmd.High  = inb[Point];
						 Point++;
						 TmpCmd.power = inb[Point];
						 Trick[i].INode.addElement(TmpCmd);
						 Point++;
						 break;
					}
				}				
			}		
		}
		
	}
	byte LastCmd;
	/**
	 * Variable-length value: up to 4 bytes of 7 bits each, with the high bit meaning more.
	 * Example: 0x81 0x40 gives 192. Point moves past it.
	 */
	private long LoadDeltaTime(byte[] inb)
	{
		long OutVal = 0;
		int i;
		for(i=0;i<4;i++)
        { 
			OutVal += (inb[Point]&0x7f);                 
           	if (inb[Point]>=0)
           	{
           		Point++;break;
           	}
           	else OutVal <<= 7;
            Point++;
        } 
		return OutVal;
	}	
	private byte[] open_recordfile(int m_filename,Context context) throws IOException
	{		
		InputStream fIn;
        int RemainByte;
		fIn = context.getResources().openRawResource(m_filename);		
		RemainByte = fIn.available();
		byte[] m_rawData = new byte[RemainByte];
		try 
		{
			try 
			{
				fIn.read(m_rawData);
				fIn.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		catch (Exception e) 
        {
			e.printStackTrace();
		}
		Log.i("dev say","load (363) m_rawData.len ="+m_rawData.length);		
		return m_rawData;
	}
	
}
