/*
 * Owns the particle list and three sprites. AddNode spawns a particle with a random, upward-biased
 * velocity, Updateparticle advances the particles and culls expired ones, and DrawOut paints them
 * shifted by a scroll offset. Init must load the sprites before AddNode, which reads their size.
 */
package com.SyviRia.DirectTouchGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.SyviRia.R;

import java.util.Random;
import java.util.Vector;

public class ParticleClass {
	private Bitmap[] PPic;
	public Vector <Oneparticle> AllNode;
	Random rnd = new Random();
	public ParticleClass (){
		PPic = new Bitmap[3];
		AllNode = new Vector<Oneparticle> (); 
	}
	public void Init(Context context){
		PPic[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.node);
		PPic[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.x);
		PPic[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.pig);
	}
	public void AddNode(float X,float Y,int Kind){
		
		// Horizontal speed lies in [-1.5, 1.5) and vertical speed in (-5, 0], so particles start
		// upward. The sprite's bottom centre is placed at (X, Y), and each particle lives 60
		// updates.
		float XV = rnd.nextFloat() * 3-1.5f;
		float YV = rnd.nextFloat() * -5;

		AllNode.add(new Oneparticle(X-PPic[Kind].getWidth()/2 ,Y-PPic[Kind].getHeight(),
							XV,YV,60,Kind));
		
	}
	
		
	public void Updateparticle(){			
		// Iterates backward so removing an element does not skip the next one.
		for (int i=AllNode.size()-1;i>=0;i--){
			AllNode.elementAt(i).Updateparticle();
			if(AllNode.elementAt(i).LifeTime>=AllNode.elementAt(i).LifeMaxTime){
				AllNode.remove(i);
			}
		}			
	}
	
	public void DrawOut(Canvas canvas,long PlayCurrent,Paint paint,float VX) {
		for (int i=AllNode.size()-1;i>=0;i--){	
			try{
			// Only X is shifted by VX; Y stays in screen space.
			canvas.drawBitmap(PPic[AllNode.elementAt(i).Kind],AllNode.elementAt(i).X-VX,AllNode.elementAt(i).Y,paint);
			}catch(Exception e){
				
			}
		}
	}
	
	
}
