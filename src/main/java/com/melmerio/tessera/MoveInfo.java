/*
 * Holds one move: from and to grid coordinates, plus three values for the from, middle and to
 * positions.
 */
package com.melmerio.tessera;

public class MoveInfo {
	int fromX;
	int fromY;
	int toX;
	int toY;
	int titleFrom;
	int titleMiddle;
	int titleTo;
	
	public MoveInfo(int x1,int y1,int x2,int y2,int t1,int t2,int t3)
	{
		fromX=x1;
		fromY=y1;
		toX=x2;
		toY=y2;
		titleFrom = t1;
		titleMiddle=t2;
		titleTo = t3;
	}
	
	public MoveInfo()
	{}
}
