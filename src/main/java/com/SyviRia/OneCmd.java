package com.SyviRia;

/*
 * #MThd section
 * <Chunk type>    4 bytes           ("MThd")
 * <Length>        4 bytes
 * <Format>        2 bytes
 * <NumOfTricks>   2 Bytes
 * <Divsion>       2 Bytes
 * 
 * #MTrk
 * <Chunk type>    4 bytes           ("MTrk")
 * <Length>        4 bytes
 * <Delta time> User-defined 
 * <Midi Event>*
 * <Delta time> User-defined 
 * <Meta Event>
 */

public class OneCmd
{
	/**
	 * Delta is in ticks since the previous event. CurrentTime and FarTime are set only on Note On
	 * copies.
	 */
	public long Delta=0;
	public byte Com=0;
	public byte High =0;
	public byte power =0;
	public byte NumofSound=0;
	public long CurrentTime = 0;
	public long FarTime =0;
	
}
