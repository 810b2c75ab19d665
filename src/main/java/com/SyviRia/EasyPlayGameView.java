/*
 * Plays a song as a rhythm game. A worker thread advances a time pointer through a MidiFile's
 * tracks every 30 ms. Notes on other tracks sound automatically, while the pointer waits at each
 * note of the played track until a key is pressed. Init or SetSongIndex loads the file, builds the
 * per-track arrays and sets up PC, DNF, PTC and SC before ResetGame runs. run() then ticks until
 * every track is done, and gives the score to the activity with a switch to stage 5. The tick and
 * KeyBoardDown share the note indices, PlayCurrent, PushTime and Handling under the view's lock.
 * The viewport offset VX slides toward the next expected key.
 */
package com.SyviRia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.SyviRia.DirectTouchGame.DirectNodeFlow;
import com.SyviRia.DirectTouchGame.GamePianoClass;
import com.SyviRia.DirectTouchGame.ParticleClass;
import com.SyviRia.DirectTouchGame.ScoresClass;

public class EasyPlayGameView extends View 
implements Runnable {
	
	Bitmap BackGround;
	
	Context context;
	Paint paint = new Paint();
	public SoundClass soundPlayer;
	/**
	 * Passed to PutNodeToGrid and DNF.Init; SetSongIndex picks 256, 512 or 1024 per song.
	 */
	public int GridWidth = 1024;
	public int PlayTrickIndex = 1;
	int DelayCount = 0;
	/**
	 * Time units PlayCurrent moves per tick; it also sets the scoring windows in KeyBoardDown.
	 */
	int SpeedTime = 32;
	/**
	 * How long the current played-track note has waited. It grows by SpeedTime+1 per tick while
	 * held, so with 32 it is 66 after two ticks, and it returns to 0 on any tick that isn't held.
	 */
	long PushTime = 0;
	int MyW,MyH;
	MidiFile MF;
	long PlayCurrent = 0;//播放指標
	/**
	 * Index of the next unplayed node per track; it equals the track's size once the track is
	 * done.
	 */
	int PlayNodeCurrent[];//每個都有播放到第幾個
	/**
	 * Set per track when its nodes run out; the game ends when every entry is true.
	 */
	boolean PlayFinish[];
	int MyLeft,MyTop;
	boolean Handling = false;//處理中
	OneCmd TmpCmd;
	int MX = 0 ;
	int MY = 0;
	public GamePianoClass PC = new GamePianoClass();
	DirectNodeFlow DNF = new DirectNodeFlow();
	ParticleClass PTC = new ParticleClass();
	ScoresClass SC = new ScoresClass();
	EasyPianoOnePointTouch formChanger;//換畫面
	
	
	
	boolean IsMove = false ;//是否正在移動
	float TargetVX = 0 ;//鍵盤要移動到的目標
	int MoveTime = 0;   //移動的累計時間
	int MoveMaxTime = 0;//移動的最大時間
	float MoveSpeed = 0;//每次要移動的距離
	int WhiteKeyWidth = 0;
	/**
	 * Left edge of the visible window, in keyboard coordinates, shared with PC and DNF.
	 */
	float VX = 0;
	int GameOver = 0;                      //是否結束(0未結束1結束)
	
	public void onDraw(Canvas canvas)
	{
		//畫背景
		canvas.drawBitmap(BackGround,0,0,paint);
		//畫節點
		DNF.DrawOut(canvas,PlayCurrent,paint);
		//畫鍵盤
		canvas.drawBitmap(PC.MyPic,PC.X,PC.Y,new Paint());
		//分數等東西
		SC.DrawOut(canvas, paint);
		//畫水晶
		PTC.DrawOut(canvas, PlayCurrent, paint,VX);
	}
	public EasyPlayGameView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	}
	public EasyPlayGameView(Context context, EasyPianoOnePointTouch formChanger,int screenWidth,int screenHeight,int Top,SoundClass soundPlayer) {
		super(context);
		Init(context,formChanger,screenWidth,screenHeight,Top,soundPlayer);
	}
	public void Init(Context context, EasyPianoOnePointTouch formChanger,int screenWidth,int screenHeight,int Top,SoundClass soundPlayer)
	{
		MyTop = Top;
		this.formChanger = formChanger;
		// MyW and MyH must be set before makeBackGround, which sizes its bitmap from them.
		MyW = screenWidth;
		MyH = screenHeight;
		
		this.context = context;
		this.soundPlayer = soundPlayer;
		makeBackGround(context);
		MF = new MidiFile();
		MF.LoadFile(R.raw.bb,context);
		MF.PutNodeToGrid(PlayTrickIndex,GridWidth);
		//載入節點
		PlayNodeCurrent = new int[MF.DanceTrick.length];
		PlayFinish     = new boolean[MF.DanceTrick.length];
		// Eight white keys fit across the screen, e.g. 100 px each on an 800 px wide view.
		WhiteKeyWidth = screenWidth/8;
		// The keyboard takes the bottom third. DNF's area runs from H/6 down to 2H/3, so with H
		// 750 it spans y 125 to 500, ending where the keyboard starts.
		PC.Init(0, (screenHeight)*2/3, screenWidth, screenHeight*1/3, WhiteKeyWidth, context,this);
		DNF.Init(0, (screenHeight)/6, screenWidth, screenHeight-(screenHeight/3)-(screenHeight/6), WhiteKeyWidth, context,this,MF,GridWidth);
		PTC.Init(context);
		SC.Init(0,0,screenWidth,screenHeight/15, context);
		ResetGame();
	}
	private void ResetGame()
	{
		for(int i=0;i<MF.DanceTrick.length;i++)
		{
			PlayNodeCurrent[i] = 0;
			PlayFinish[i] = false;
		}
		GameOver = 0;                      //是否結束(0=未結束1結束)
		PlayCurrent = 0;
		// Starts the view 28 white keys into the keyboard, e.g. VX 2800 with 100 px keys.
		VX = WhiteKeyWidth*28;
		PC.SetVX((int)VX);//畫面座標用左邊當原點沒關係 唯有點擊事件要注意
		DNF.SetVX((int)VX);

	}
	public void SetSongIndex(int SongIndex)
	{
		//送該Index
		if(SongIndex ==0)
		{
			
			MF = new MidiFile();
			MF.LoadFile(R.raw.m6,context);
			GridWidth = 512;
			PlayTrickIndex = 1;
			SpeedTime = 16;
		}
		else if(SongIndex == 1)
		{
			MF = new MidiFile();
			MF.LoadFile(R.raw.bb,context);
			GridWidth = 1024;
			PlayTrickIndex = 1;
			SpeedTime = 32;
		}
		else if(SongIndex == 2)
		{
			MF = new MidiFile();
			MF.LoadFile(R.raw.m6,context);
			GridWidth = 512;
			PlayTrickIndex = 1;
			SpeedTime = 10;
		}
		else if(SongIndex == 3)
		{
			MF = new MidiFile();
			MF.LoadFile(R.raw.m6,context);
			GridWidth = 256;
			PlayTrickIndex = 1;
			SpeedTime = 48;
		}
		MF.PutNodeToGrid(PlayTrickIndex,GridWidth);

		// The arrays are reallocated because the new file may have a different number of tracks.
		PlayNodeCurrent = new int[MF.DanceTrick.length];
		PlayFinish     = new boolean[MF.DanceTrick.length];
		// Uses the MyW and MyH stored by Init, so the play area keeps the height Init was given.
		DNF.Init(0, (MyH)/6, MyW, MyH-(MyH/3)-(MyH/6), WhiteKeyWidth, context,this,MF,GridWidth);
		ResetGame();
	}
	
	private void makeBackGround(Context context) {
		Bitmap TmpBackGround;
		TmpBackGround = BitmapFactory.decodeResource(context.getResources(), R.drawable.playback);
		// The image is stretched to the view size once here, so onDraw only copies a finished
		// bitmap.
		BackGround = Bitmap.createBitmap(MyW, MyH, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(BackGround);
		Rect Srect = new Rect();
		Rect Drect = new Rect();		
		Srect.left = 0;
		Srect.top  = 0;
		Srect.right = TmpBackGround.getWidth();
		Srect.bottom = TmpBackGround.getHeight();
		Drect.left = 0;
		Drect.top = 0;
		Drect.right = MyW;
		Drect.bottom = MyH;
		canvas.drawBitmap(TmpBackGround, Srect, Drect, paint);
		//在背景圖上面再壓個顏色
		paint.setColor(Color.argb(128, 255, 255, 255));
		Drect.left = 0;
		Drect.top = 0;
		Drect.right = MyW;
		Drect.bottom = MyH;
		canvas.drawRect(Drect, paint);
	}
	//執行緒
	public void run(){
		// Loops until CheckGameOver reports every track finished, one tick about every 30 ms.
		while(GameOver==0)
		{
			try{
				Thread.sleep(30);//每30毫秒一偵
			}catch(InterruptedException e){}
			// The tick runs locked with KeyBoardDown, which moves the same note index on the UI thread.
			synchronized(this){
			Handling = IsOnPlayTime();
			if(Handling)
			{
				//這時間軸上有東西 把現在指標移到那個時間軸上
				PlayCurrent = MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).CurrentTime;
				PushTime += SpeedTime;//扣除正確時間
			}
			else
			{
				PushTime = 0;
			}
			if(!Handling)//刮背景就幫砍
			{
				// Other tracks only advance while the played track isn't waiting, so accompaniment
				// pauses with it.
				PlayBackThisTime();
			}
			if(Handling)
				PushTime+=1;
			PTC.Updateparticle();
			SC.UpdateEffect();
			DelayCount++;
				// DelayCount is always 1 here after the increment, so every tick requests a
				// redraw.
				if(DelayCount>0)
				{
					postInvalidate();
					DelayCount = 0;
				}
				
			if(!Handling)//時間指標軸增進
			{
				// While a note is held the pointer stays put; PushTime counts the wait instead.
				PlayCurrent += SpeedTime;
			}
			if(IsMove == false)//如果現在沒在移動 就判斷要不要賦予他移動
			{
			CheckNeedMove();
			}
			else//移動吧
			{
				MovePiano();
			}								
			//判斷是否結束
			GameOver = CheckGameOver();
			}
		}
		// GameOver only ever holds 0 or 1, so leaving the loop always reaches this hand-off.
		if(GameOver ==1)//轉向
		{
			formChanger.SetScore(SC.Scores);
			formChanger.ChangForm(5);
		}
	}
	public int CheckGameOver()
	{
		
		// An AND over all flags; with no tracks it returns 1. The played track is flagged by
		// IsOnPlayTime and the others by PlayBackThisTime.
		boolean AllFinish = true;
		for(int i =0;i<PlayFinish.length;i++)
		{
			AllFinish = AllFinish & PlayFinish[i];
		}
		return (AllFinish == true)?1:0; 
		
	}
	//移動琴吧
	public void MovePiano(){
		
		VX +=MoveSpeed;
		MoveTime++;
		if(MoveTime>=MoveMaxTime)
		{
			// The last step assigns the target exactly, so float rounding in MoveSpeed leaves no
			// drift. Going from 2800 to 2400 over 16 ticks moves -25 per tick.
			VX = TargetVX;	//直接給他
			IsMove = false;	//停止移動
		}
		
		PC.SetVX((int)VX);//畫面座標用左邊當原點沒關係 唯有點擊事件要注意
		DNF.SetVX((int)VX);
	}
	public boolean CheckNeedMove(){
		// Does nothing once the played track is exhausted.
		if(PlayNodeCurrent[PlayTrickIndex]<MF.DanceTrick[PlayTrickIndex].INode.size())
		{
			
			int NextHigh = MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).High;
			long NextCurrentTime = MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).CurrentTime;
			// If the next key's whole width is between VX and VX+MyW, no move is started.
			if(PC.keyinfo[NextHigh].Left>=VX&&PC.keyinfo[NextHigh].Right<=VX+MyW)
			{
				return false;//在視野內不用飄
			}
			else
			{
				if(PC.keyinfo[NextHigh].Left<VX)//飄左邊
				{
					TargetVX = PC.keyinfo[NextHigh].Left;
					MoveMaxTime = 16;
					//判斷這這時間內能不能飄回去 不行就飄 能就純移動
					if((NextCurrentTime - PlayCurrent)/SpeedTime < 16)
					{
						MoveMaxTime = (int)((NextCurrentTime - PlayCurrent)/SpeedTime) ;
					}
					MoveTime = 0;
					if(MoveMaxTime !=0)
						MoveSpeed = (TargetVX - VX)/MoveMaxTime;
					else
						MoveSpeed = 0;
					
				}
				else if(PC.keyinfo[NextHigh].Right>VX+MyW)//往右邊飄
				{
					// Puts the key's right edge at the window's right edge.
					TargetVX = PC.keyinfo[NextHigh].Right - MyW;
					MoveMaxTime = 16;
					//判斷這這時間內能不能飄回去 不行就飄 能就純移動
					if((NextCurrentTime - PlayCurrent)/SpeedTime < 16)
					{
						MoveMaxTime = (int)((NextCurrentTime - PlayCurrent)/SpeedTime) ;
					}
					MoveTime = 0;
					if(MoveMaxTime !=0)
						MoveSpeed = (TargetVX - VX)/MoveMaxTime;
					else
						MoveSpeed = 0;
				}
			}
			IsMove = true;//開始移動
			return true;
		}
		return false;
	}
	private boolean IsOnPlayTime()
	{
		// Only the played track is checked here; the other tracks are handled by PlayBackThisTime.
		int i = PlayTrickIndex;
		//只要還有節點就看一下有無在時間軸上
		
		if(MF.DanceTrick[i].INode.size()>PlayNodeCurrent[i])
		{
			if(PlayCurrent >= MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime)
			{
				return true;
			}
		}		
		else//當前裝載為完結裝載
		{
			PlayFinish[i] = true;
		}
		return false;
	}
	//播放其他音軌已到時間的節點
	private void PlayBackThisTime()
	{
		for(int i =0;i<MF.DanceTrick.length;i++)//對於每一個套子
		{
			if(MF.DanceTrick[i].INode.size()>PlayNodeCurrent[i]
			&&i!=PlayTrickIndex)
			{
				//如果當前時間已經超過設定的時間就立刻砍它
				if(PlayCurrent>=MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime)
				{
					// Pulls the shared pointer back to the due note's time, e.g. from 160 to 150.
					// The following tracks are then compared against 150, and the tick later adds
					// SpeedTime from there.
					PlayCurrent = MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime;//代表這操名指標追上來啦
					// Plays every node of this track sharing that exact time, stopping and
					// flagging the track at its end.
					do
					{
						soundPlayer.PlaySound(MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).High);
						PlayNodeCurrent[i]++;
						//時間軸結束了
						if(MF.DanceTrick[i].INode.size()<=PlayNodeCurrent[i])
						{
							PlayFinish[i] = true;
							break;//這條線結束了
						}
					}while(PlayCurrent==MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime);
				}
			}
			else if(i!=PlayTrickIndex)//當前裝載為完結裝載
			{
				PlayFinish[i] = true;//直接丟去結束它吧
			}
		}
	}
	
	public void TouchKeyCheng(MouseInfo[] mMouseInfo)
	{
		for(int i =0;i<mMouseInfo.length;i++ )
		{
			
		}
	}
	/**
	 * Only the expected key scores. Within 3*SpeedTime of the note it shows three particles,
	 * within 6*SpeedTime two, and the score is 6*SpeedTime minus the delay. With SpeedTime 32, a
	 * delay of 40 gives 152. After the played track's last note every key counts as wrong. Runs
	 * locked with the game loop's tick.
	 */
	public synchronized void KeyBoardDown(int KeyHigh)
	{
		// Gives -1 once the played track is exhausted, so no key can match.
		int NextHigh = PlayNodeCurrent[PlayTrickIndex] < MF.DanceTrick[PlayTrickIndex].INode.size() ? MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).High : -1;
		if(NextHigh == KeyHigh)
		{
			
			// A zero gap means the tick is holding on this note, so the delay is PushTime.
			// Otherwise the press is early and the delay is the time left.
			if(MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).CurrentTime-PlayCurrent ==0)
			{//掩蓋住黑點黑線的時候
				if(PushTime<SpeedTime*3)
				{
					PlayNodeCurrent[PlayTrickIndex]++;//下一節點
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					// Clearing Handling marks the note as no longer waiting until the next tick
					// checks again.
					Handling = false;
					SC.AddScore(SpeedTime*6-(int)PushTime);
				}
				else if(PushTime<SpeedTime*6)
				{		                        
					PlayNodeCurrent[PlayTrickIndex]++;//下一節點
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					Handling = false;
					SC.AddScore(SpeedTime*6-(int)PushTime);
				}
				else
				{				
					// Too late still consumes the note, with 0 points and particle kind 2.
					PlayNodeCurrent[PlayTrickIndex]++;//下一節點
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 2);
					Handling = false;
					SC.AddScore(0);			
				}
			}
			else
			{
				long TmpTime = MF.DanceTrick[PlayTrickIndex].INode.elementAt(PlayNodeCurrent[PlayTrickIndex]).CurrentTime-PlayCurrent;
				// An early press with 100 left and SpeedTime 32 misses the 96 window but passes
				// 192, so it shows two particles and scores 92.
				if(TmpTime<SpeedTime*3)
				{				
					PlayNodeCurrent[PlayTrickIndex]++;//下一節點
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					Handling = false;
					SC.AddScore(SpeedTime*6-(int)TmpTime);
				}
				else if(TmpTime<SpeedTime*6)
				{		
					PlayNodeCurrent[PlayTrickIndex]++;//下一節點
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					PTC.AddNode(PC.keyinfo[NextHigh].Left + PC.keyinfo[NextHigh].Width/2, PC.Y, 0);//完美
					Handling = false;
					SC.AddScore(SpeedTime*6-(int)TmpTime);
				}
				else
				{
					// Too early doesn't consume the note; the player can still hit it when it
					// comes.
					PTC.AddNode(PC.keyinfo[KeyHigh].Left + PC.keyinfo[KeyHigh].Width/2, PC.Y, 1);//錯誤
					SC.AddScore(0);
				}
			}
		}
		else//敲鍵盤沒用
		{	
			
			PTC.AddNode(PC.keyinfo[KeyHigh].Left + PC.keyinfo[KeyHigh].Width/2, PC.Y, 1);//錯誤
		}	
	}
	
	public void PCChangVX(int InVX)
	{
		// Only DNF receives the new offset; VX itself is left unchanged.
		DNF.SetVX(InVX);
	}
	public boolean onFuckEvent(android.view.MotionEvent event)
	{
		//觸發更新
		int x  = (int)event.getX();
	    int y  = (int)event.getY();
	    MX = x;
        MY = y;
        // Removes MyTop, the 50 px top offset set by the activity, so PC sees view-relative y. MX
        // and MY keep the raw values.
        event.setLocation(x , y - MyTop);
        PC.onFuckEvent(event);
		return true; // indicate event was handled
	}
	
	//找出當前下一個要處理的目標	
	private long FindMinCurrentTime()
	{
		// Returns 999999 when every track is exhausted, or when no next node time is below it.
		long ans = 999999;
		for(int i =0;i<MF.DanceTrick.length;i++)
		{
			//判斷他沒有超過他能到的尺寸
			if(MF.DanceTrick[i].INode.size()>PlayNodeCurrent[i])
				if(ans > MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime)
					ans = MF.DanceTrick[i].INode.elementAt(PlayNodeCurrent[i]).CurrentTime;
		}
		return ans;
	}
}
