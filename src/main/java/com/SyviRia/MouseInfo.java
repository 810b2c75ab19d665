/*
 * Holds a touch point, a note height and an event code.
 */
package com.SyviRia;

public class MouseInfo 
{
	public int x = 0;
	public int y = 0;
	public int NodeHigh = 0;
	public int Event = -1;
}
