/*
 * Runs every game screen in one activity and switches between them by a stage number. onCreate
 * builds the logo, load, menu, song-select and score views once per instance, passing them the
 * screen size, and gives the load view the shared sound player. It then shows the logo view on its
 * own thread for stage 0, or re-enters another stage through ChangForm. ChangForm records the
 * stage and swaps the content view on the UI thread, starting runnable views on new threads.
 * onTouchEvent hands each touch to the view of the current stage. SetSongIndex has to be called
 * before stage 4 starts, and SetScore before stage 5 shows the board.
 */
package com.SyviRia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class EasyPianoOnePointTouch extends Activity {
	
	EasyPlayGameView EPM;
	LoadGameView Loadm ;
	ShowLogoPage Logom;
	MenuGameView Menum;
	SelectMusicGameView SMGV;
	ScoreGameView SGV;
	int screenWidth;
	int screenHeight;
	public SoundClass soundPlayer;
	/**
	 * Stage numbers used by ChangForm and onTouchEvent: 0 logo, 1 load, 2 menu, 3 song select, 4
	 * play, 5 score board, 6 exit.
	 */
	int GameStage = 0;
	EasyPianoOnePointTouch MyE;
	public int MyIndex = 0;
	public int OldIndex = 0;
	Activity MyAct;
	public boolean LoadGameViewOK = false;
	Context Mycontext;
	private int SongIndex = 0;
	private long Score = 0;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
     
    @Override
    protected void onPause() {
    	// Pausing finishes the activity, so leaving the screen ends the game instead of suspending
    	// it.
    	finish();
        super.onPause();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        // soundPlayer is released before finish, and onCreate builds a new one only on a fresh
        // instance.
        soundPlayer.release();
        finish();
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
              WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyE = this;
		MyAct = this;
		// The flag is an instance field, so every new activity instance builds the views and
		// soundPlayer again.
		if(LoadGameViewOK == false)
		{
			
			soundPlayer=new SoundClass();
			// The display size read here is handed to every view, so they all lay out against the
			// full screen.
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			Mycontext = this;
			Logom	= new ShowLogoPage(this,this,screenWidth,screenHeight);
			Loadm 	= new LoadGameView(this,this,screenWidth,screenHeight,soundPlayer);
			Menum   = new MenuGameView(this,this,screenWidth,screenHeight);
			SMGV = new SelectMusicGameView(this,this,screenWidth,screenHeight);
			SGV  = new ScoreGameView(this,this,screenWidth,screenHeight);
			LoadGameViewOK = true;
		}
		if(GameStage == 0)
		{
			setContentView(Logom);
			// The logo view is a Runnable and is driven by its own thread, not by the UI thread.
			new Thread(Logom).start();
		}
		else
		{
			// Any stage other than 0 is re-entered through ChangForm, which rebuilds that screen.
			ChangForm(GameStage);
		}	
	}
	public void ChangForm(int Addr)
	{
		// GameStage is set before the view swap is posted, so onTouchEvent already routes touches
		// to the new screen while the swap is still pending.
		GameStage = Addr;
		switch(Addr)
		{
		case 1://Load
			// Each swap goes through runOnUiThread because ChangForm is also called from worker
			// threads, such as the play view's loop when a song ends.
			runOnUiThread(new Runnable(){   
		         public void run(){               	
		       	  setContentView(Loadm);
		       	  new Thread(Loadm).start();  	               	  
		         } 
		     });             	 
	             	 
			break;
		case 2:
			//跳回Menu
			runOnUiThread(new Runnable(){   
		         public void run(){ 
		        	 setContentView(Menum);
		         }});
			break;
		case 3:
			//跳進選歌
			runOnUiThread(new Runnable(){   
		         public void run(){ 
		        	 setContentView(SMGV);
		        	 new Thread(SMGV).start();  
		        	
		         }});
			break;			
		case 4:
			runOnUiThread(new Runnable(){   
		         public void run(){
		        	 // The play view is inflated from a layout and then initialized with height
		        	 // minus 50 and a top of 50. That view later subtracts the same 50 from touch
		        	 // y. SetSongIndex runs after Init and replaces the song Init loaded.
		        	 setContentView(R.layout.main);
		        	 EPM  = MyE.findViewById(R.id.EPGV); //取得元件的進入點
		        	 EPM.Init(Mycontext,MyE,screenWidth,screenHeight-50,50,soundPlayer);
		        	 EPM.SetSongIndex(SongIndex);
		        	 new Thread(EPM).start();
		         }});
			break;
		case 5://ScoreBoard
			runOnUiThread(new Runnable(){   
		         public void run(){
		        	 setContentView(SGV);	
		         }});
			break;
		case 6://Escape
			runOnUiThread(new Runnable(){   
		         public void run(){
		        	 finish();
		         }});
			break;
		}
	}
	/**
	 * Stored only; the play view reads it when stage 4 starts, so a later change has no effect on
	 * a game already running.
	 */
	public void SetSongIndex(int SongIndex)
	{
		this.SongIndex = SongIndex;
	}
	public void SetScore(long Score)
	{
		this.Score = Score;
		// The score is forwarded at once so ScoreGameView holds it before stage 5 shows it.
		SGV.SetScore(this.Score);
	}
    protected void alertbox(String title, String mymessage)
    {
       // Shows a cancelable dialog whose single OK button only closes it.
       new AlertDialog.Builder(this)
          .setMessage(mymessage)
          .setTitle(title)
          .setCancelable(true)
          
          .setNeutralButton(android.R.string.ok,
             new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton){}}) 
          .show();
     }
    @Override
    public boolean onTouchEvent(MotionEvent event){ 	
    	// Only stages 2 to 5 forward touches; logo, load and exit ignore them, and every touch
    	// still reaches the base handler.
    	if(GameStage ==3)//選歌
    	{
    		SMGV.onFuckEvent(event);
    	}
    	else if(GameStage ==2)//menu
    	{
    		Menum.onFuckEvent(event);
    	}
    	else if(GameStage ==4)//遊戲中
    	{
    		EPM.onFuckEvent(event);
    	}
    	else if(GameStage ==5)
    	{
    		SGV.onFuckEvent(event);
    	}
 	    return super.onTouchEvent(event); 
    } 
}
