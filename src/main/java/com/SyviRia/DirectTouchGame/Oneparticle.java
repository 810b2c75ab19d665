/*
 * A single particle that moves by its velocity each tick, under constant downward acceleration,
 * until its owner removes it.
 */
package com.SyviRia.DirectTouchGame;

class Oneparticle {
	public int Kind = 0;
	public float X;
	public float Y;
	public float XV;
	public float YV;
	public int LifeTime;
	public int LifeMaxTime;

	public Oneparticle(float InX, float InY, float InXV, float InYV,
			int InLifeMaxTime, int InKind) {
		X = InX;
		Y = InY;
		XV = InXV;
		YV = InYV;
		LifeTime = 0;
		LifeMaxTime = InLifeMaxTime;
		Kind = InKind;
	}

	public void Updateparticle() {
		X = X + XV;
		Y = Y + YV;
		// Gravity adds 0.1 per tick, applied after the move.
		YV = YV + 0.1f;
		LifeTime = LifeTime + 1;

	}
}
