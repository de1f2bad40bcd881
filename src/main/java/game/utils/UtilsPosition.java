/*
 * Public static, non-final layout numbers shared across screens: background bounds, relative
 * offsets, sizes and radii, and three index-matched cloud tables. Any code can change them at run
 * time.
 */
package game.utils;

import com.badlogic.gdx.math.Vector2;

public class UtilsPosition {
	public static Vector2 bgBoundX=new Vector2(100,1956);
	public static Vector2 bgBoundY=new Vector2(84,1100);
	
	public static int playerZindexRelative=12;
	public static int playerRectXRelative=30;
	public static int playerRectYRelative=0;
	public static int playerRectWRelative=45;
	public static int playerRectHRelative=10;
	public static int playerCircleXRelative=77;
	public static int playerCircleYRelative=12;
	public static int playerCircleRRelative=50;
	
	public static int monsterCircleXRelative=63;
	public static int monsterCircleYRelative=40;
	public static int monsterCircleRRelative=100;
	public static int monsterZindexRelative=22;
	
	public static int carotaCircleXRelative=63;
	public static int carotaCircleYRelative=40;
	public static int carotaCircleRRelative=100;
	public static int carotaZindexRelative=22;
	
	public static int keyCircleXRelative=85;
	public static int keyCircleYRelative=20;
	public static int keyCircleRRelative=10;
	
	public static int boxRectWRelative=170;
	public static int boxRectHRelative=150;
	public static int bombRectHRelative=225;
	
	public static int iconCircleXRelative=64;
	public static int iconCircleYRelative=49;
	public static int iconCircleRRelative=49;
	
	public static int hpRelativeX=41;
	public static int hpRelativeY=256;
	
	/**
	 * Cloud start centers, mostly outside the 1920x1080 view, such as (-250, -492) below and left
	 * of it.
	 */
	public static Vector2[] inPos=new Vector2[]{
		new Vector2(-250,-492),
		new Vector2(1045,-573),
		new Vector2(2403,-537),
		new Vector2(2875,1611),
		new Vector2(1097,1734),
		new Vector2(-651,1682),
	};
	/**
	 * Cloud end centers, all inside the view; entry i pairs with inPos[i] and cloudsAniT[i].
	 */
	public static Vector2[] outPos=new Vector2[]{
		new Vector2(303,293),
		new Vector2(991,328),
		new Vector2(1576,350),
		new Vector2(1687,988),
		new Vector2(1278,973),
		new Vector2(626,828),
	};
	/**
	 * Move time in seconds for each cloud; since none is over 1.0, the menu screen's 1 s fade sets
	 * when each cloud's action ends.
	 */
	public static float[] cloudsAniT=new float[]{1.0f,0.5f,0.7f,0.6f,0.8f,1.0f};
}
