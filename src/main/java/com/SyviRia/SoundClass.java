/*
 * Wraps a SoundPool holding one sample per octave. PutSound loads a raw resource under an id, and
 * PlaySound splits a note number into an octave id (sound/12) and a semitone index (sound%12),
 * then plays that octave's sample at the rate from MyFrequency. For example, note 27 plays id 2 at
 * index 3, rate 0.9438.
 */
package com.SyviRia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundClass {
	 
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	public static final int SOUND_EXPLOSION = 1;
	// playback rate per semitone within one octave
	private float MyFrequency[]={0.79370934f,0.8408892f,0.8908844f,0.9438404f,1.0f,1.0594603f,1.1224638f,1.1892049f,1.2599262f,1.3348218f,1.4141831f,1.4983011f};
	
	SoundClass(){
		initSounds();
	}
		 
	public void initSounds() {
		// Any existing pool is released first and the map is replaced, so every sound must be
		// loaded again with PutSound.
		release();
	    // At most 10 streams play at once.
	    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
	    soundPoolMap = new HashMap<Integer, Integer>();
		}
		 
	public void PutSound(Context context,int id,int RAW){
		soundPoolMap.put(id, soundPool.load(context, RAW, 1));
	}
		 
	public int PlaySound(int sound) {
		int soundheight=sound/12;
		int soundFrequencyIndex=sound%12;
		// An octave id never loaded gives null from the map, which throws NullPointerException on
		// unboxing; a negative note gives a negative index and throws
		// ArrayIndexOutOfBoundsException.
		return soundPool.play(soundPoolMap.get(soundheight), 1, 1, 1, 0, MyFrequency[soundFrequencyIndex]);
	}
	
	public int PlaySound(int sound,float Vol) {
		int soundheight=sound/12;
		int soundFrequencyIndex=sound%12;
		return soundPool.play(soundPoolMap.get(soundheight), Vol, Vol, 1, 0, MyFrequency[soundFrequencyIndex]);
	}	
	
	public int PlaySound1(int sound) {
		// Uses the id directly and plays at normal rate, with no octave split.
		return soundPool.play(soundPoolMap.get(sound), 1, 1, 1, 0, 1.0f);
	}

		 
	public void StopSound(int sound) {
        // SoundPool.stop takes the stream id returned by play, not the id given to PutSound.
        soundPool.stop(sound);
    }
		 

	public void release() {
	    if (soundPool != null) {
	        soundPool.release();
	        // Nulling the field makes a second release do nothing, but plays after release throw
	        // until initSounds runs again.
	        soundPool = null;
	    }
	}	

}
