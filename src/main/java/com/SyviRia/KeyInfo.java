/*
 * Holds one piano key's rectangle and attributes. SetKeyInfo derives the edges from origin and
 * size, so Right is Left+Width and Buttom is Top+Height.
 */
package com.SyviRia;

public class KeyInfo {
	public int Kind;
	public int NodeHigh = 0;
	public int Left  = 0;
	public int Right = 0;
	public int Top   = 0;
	public int Buttom = 0;
	public int Width = 0;
	public int Height = 0;
	public int color = 0;
	public String Name = new String();
	public int Dot=0;
	public void SetKeyInfo(int inx,int iny,int w,int h)
	{
		Left 	= inx;
		Right 	= inx+w;
		Top   	= iny;
		Buttom 	= iny+h;
		Width 	= w;
		Height 	= h;
	}
}
