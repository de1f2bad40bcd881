/*
 * Draws the in-level HUD and turns pan gestures into virtual joystick motion. `onPan` records
 * where a drag starts, computes the knob offset from it (capping it at `RockerCircleR` through
 * `getRad` and `getXY`), and sets the moving/stopping flags. Each `draw` then applies those flags
 * in `updateJoyStickPos` before painting the joystick. `draw` also paints star slots, plays the
 * lock animation and sets `win` once the last star's animation ends. The item box icon is chosen
 * from `itemnow`. The level screens feed positions, star counts and items through the setters.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.bravoro.princessadventure.screen.GameGuideScreen;

import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;

/**
 * Level HUD: stars, virtual joystick and item box.
 */
public class PlayerUI extends Entity {

    /**
     * `touchX`/`touchY` hold the point where the current pan began; `moveX`/`moveY` hold the knob
     * offset from it that `onPan` computes and `updateJoyStickPos` applies.
     */
    private float touchX, touchY, moveX, moveY;
    private int haveStarNum;               // 当前该关卡获得的星星数目
    private int starNum;                   // 关卡总的星星数
    private boolean win;									// 表示游戏是否胜利
    private int itemnow;									// 表示当前道具框里的道具
    private final TextureRegion starIcon, starLockIcon, joystick1, joystick2;
    private final TextureRegion[] lockIcon;
    private final TextureRegion[] itemicon;
    private final Image itemImage;
    private final TextureRegion boxkuang;
    private TextureRegion lockAniFrame;
    private boolean isLockAni;							// 标记是否在执行星星锁的动画
    private float lockAniTime;
    private Animation<TextureRegion> lockAni;
    private Vector2 starLockIconPos;	    // 星星锁的位置信息
    private Vector2 starIconPos;        // 星星的位置
    private Vector2 goldIconPos;				// 金币图标的位置
    /**
     * Written by `getXY`: the point on the circle of radius `RockerCircleR` around the pan start,
     * used to cap the knob offset.
     */
    private float SmallRockerCircleX, SmallRockerCircleY;
    private Vector2 joystick1Pos, joystick2Pos, joystickCenterPos;		// 虚拟摇杆的位置信息
    private Vector2 boxkuangPos;				// 道具框框的位置信息
    /**
     * After any pan event exactly one is true: a move past the dead zone sets `moving`, and `kEnd`
     * sets `stopping`.
     */
    private boolean stopping, moving;
    private final float RockerCircleR;		// 摇杆可移动的半径
    private boolean itemiconShow[];
    public PlayerUI(int haveStarNumTemp, int starNumTemp) {
    	haveStarNum = haveStarNumTemp;
    	starNum = starNumTemp;
    	win = false;
    	itemnow = 0;
        starIcon = Assets.items.findRegion("star");
        starLockIcon = Assets.items.findRegion("starlock");
        joystick1 = Assets.items.findRegion("joystick1");
        joystick2 = Assets.items.findRegion("joystick2");
        lockIcon = new TextureRegion[5];
        for(int i = 0; i < lockIcon.length; i++){
        	 lockIcon[i] = Assets.items.findRegion("ys01", i+1);
        }
        itemicon = new TextureRegion[3];
        for(int i = 0; i < itemicon.length; i++){
       	 itemicon[i] = Assets.items.findRegion("itemicon" + (i + 1));
       	 
        }
        itemImage = new Image();
        boxkuang = Assets.items.findRegion("boxkuang");
        isLockAni = false;
        lockAniTime = 0;

        starLockIconPos = new Vector2(0,0);
        starIconPos = new Vector2(0,0);
        goldIconPos = new Vector2(0,0);
        joystick1Pos = new Vector2();
        joystick2Pos = new Vector2();
        joystickCenterPos = new Vector2();
        boxkuangPos = new Vector2(1570 , 35);
        
        zIndexNum = Integer.MAX_VALUE;
        stopping = true;
        moving = false;
        RockerCircleR = 93;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // During the first three guide steps, or once the game is over, the stars and lock
        // animation are skipped, but the joystick position is still updated below.
        if(GameGuideScreen.isGuide && GameGuideScreen.guideNum < 3 
        		|| MainGame.state == MainGame.State.GAME_OVER){}
        else{
	        // Slot i shows a star when `haveStarNum` is at least i+1, otherwise a lock, with slots
	        // 151 px apart at 0.8 scale; e.g. `starNum` 3 and `haveStarNum` 1 give a star at x+0
	        // and locks at x+151 and x+302.
	        for(int i = 0; i < starNum; i++) {
	            if(haveStarNum >= (i+1)) {
	                batch.draw(starIcon, starIconPos.x + i * 151, starIconPos.y, starIcon.getRegionWidth()* 0.8f, starIcon.getRegionHeight()* 0.8f);
	            }
	            else {
	                batch.draw(starLockIcon, starLockIconPos.x + i * 151, starLockIconPos.y, starLockIcon.getRegionWidth() * 0.8f, starLockIcon.getRegionHeight() * 0.8f);
	            }
	        }
	        if(isLockAni == true) {
	        	// Time advances by the frame delta once per `draw` call, so the animation only
	        	// runs while this branch is drawn.
	        	lockAniTime += Gdx.graphics.getDeltaTime();
	        	lockAniFrame = lockAni.getKeyFrame(lockAniTime, false);
	        	// Drawn over slot `haveStarNum`-1, the newest earned star, shifted 52 px left and
	        	// 50 px down; with `haveStarNum` 0 it lands one slot left of the first.
	        	batch.draw(lockAniFrame, starIconPos.x + (haveStarNum - 1) * 151 -52, starIconPos.y-50, 
	        			lockAniFrame.getRegionWidth(), lockAniFrame.getRegionHeight());
	        	if(lockAni.isAnimationFinished(lockAniTime)){
	        		isLockAni = false;					//当前动画播放完之后关闭动画效果
	        		// `win` turns true only after the lock animation of the final star has
	        		// finished, not when the star count is raised.
	        		if (haveStarNum >= starNum) {
	        			win = true;
	        		}
	        	}
	        }
        }
        updateJoyStickPos();
        if(MainGame.state != MainGame.State.GAME_OVER){
        	batch.draw(joystick1, joystick1Pos.x, joystick1Pos.y);
            batch.draw(joystick2, joystick2Pos.x, joystick2Pos.y);
            // The origin is the region's centre, so the 0.7 scale shrinks the box around its
            // middle.
            batch.draw(boxkuang, boxkuangPos.x, boxkuangPos.y, boxkuang.getRegionWidth() / 2, boxkuang.getRegionHeight() / 2, 
           		 boxkuang.getRegionWidth() , boxkuang.getRegionHeight() , 0.7f, 0.7f, 0); 	
           	// `itemnow` 0 means an empty box; 1 to 3 select `itemicon[0]` to `itemicon[2]`, and
           	// any other value is out of the array's range.
           	if(itemnow != 0)
           		// 绘制获得道具后的道具框
           		batch.draw(itemicon[itemnow-1], boxkuangPos.x, boxkuangPos.y, itemicon[itemnow-1].getRegionWidth() / 2, itemicon[itemnow-1].getRegionHeight() / 2, 
           			 itemicon[itemnow-1].getRegionWidth() , itemicon[itemnow-1].getRegionHeight() , 0.7f, 0.7f, 0);
        }
    }

    private void updateJoyStickPos()
    {
    	// moveX and moveY are added on every draw while moving. The level screens set
    	// joystick2Pos anew before each draw, so the knob sits at that spot plus the offset.
    	if(moving) {
    		joystick2Pos.x += moveX;
    		joystick2Pos.y += moveY;
    	}
    	else if(stopping){
    		// Centres the knob on `joystickCenterPos` using integer halves, e.g. a 101 px wide
    		// region is shifted 50 px left.
    		joystick2Pos.x = joystickCenterPos.x - joystick2.getRegionWidth() / 2;
    		joystick2Pos.y = joystickCenterPos.y - joystick2.getRegionHeight() / 2;
    	}
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);
    }

    public void onPan(PanEvent gesture) {
    	// 滑动处理获得摇杆的挪动
        if(gesture.state == PanState.kBegin)
        {
            touchX = gesture.x;
            touchY= gesture.y;
        }
        else if(gesture.state == PanState.kMove)
        {
        	// A 5 px dead zone on either axis keeps small jitters from starting knob motion.
        	if(Math.abs(gesture.x - touchX) > 5 || Math.abs(gesture.y - touchY) > 5){
        		// The drag is doubled, and y is negated, so dragging 10 px right and 10 px along y
        		// gives an offset of (20, -20).
        		moveX = (gesture.x - touchX)*2 ;
				moveY = -(gesture.y - touchY)*2 ;
	            moving = true;
	            stopping = false;
        	}

            if(moving){
	            // Caps the doubled drag at radius 93. E.g. start (100,100) and drag to (200,100):
	            // doubled distance 200 ≥ 93, so `getRad` gives 0, `getXY` gives (193,100), and the
	            // offset becomes (93,0) instead of (200,0).
	            if(Math.sqrt(Math.pow((touchX - gesture.x)*2, 2) + Math.pow((touchY - gesture.y)*2, 2)) >= RockerCircleR) {			
			        double tempRad = getRad(touchX, touchY, gesture.x, gesture.y);
			        getXY(touchX, touchY, RockerCircleR, tempRad);
			        moveX = SmallRockerCircleX - touchX;
					moveY = -(SmallRockerCircleY - touchY) ;
	            }
            }
        }
        else if (gesture.state == PanState.kEnd)
        {
            // On release, the next `draw` recentres the knob through `updateJoyStickPos`.
            moving = false;
            stopping = true;
        }
    }

    // 某个物品被放到道具框之后，移动并淡出
    public void addItemActionOut(Image image) {
    	// Slides the image 150 px right while fading it to alpha 0 over the same 0.5 s; the image
    	// is left on its parent afterwards.
    	image.addAction(Actions.parallel(Actions.moveBy(150, 0, 0.5f),
    			Actions.alpha(0,0.5f)
    			));

    }

    // 弧度的获得
    public double getRad(float px1, float py1, float px2, float py2) { 
        // `acos` only yields 0 to π, so the sign is taken from whether the second point's y is
        // below the first, giving a full -π to π angle. The caller only reaches this with a
        // nonzero distance, so `xie` is never zero there.
        float x = px2 - px1;
        float y = py1 - py2; 
        float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        float cosAngle = x / xie;
        float rad = (float) Math.acos(cosAngle);
        if (py2 < py1) {
            rad = -rad;
        }
        return rad; 
    }
    
    public void getXY(float centerX,float centerY,float R, double rad) {
    	// Stores the result in the `SmallRockerCircle` fields instead of returning it, so `onPan`
    	// reads those fields right after the call.
    	SmallRockerCircleX = (float) (R * Math.cos(rad)) + centerX; 
    	SmallRockerCircleY = (float) (R * Math.sin(rad)) + centerY; 
    }

	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	/**
	 * The live vector is returned, so changing it moves the stars and the lock animation, which is
	 * placed from `starIconPos`.
	 */
	public Vector2 getStarIconPos() {
		return starIconPos;
	}
	public void setStarIconPos(Vector2 starIconPos) {
		this.starIconPos = starIconPos;
	}
	public int getHaveStarNum() {
		return haveStarNum;
	}
	public void setHaveStarNum(int haveStarNum) {
		this.haveStarNum = haveStarNum;
	}
	public Vector2 getStarLockIconPos() {
		return starLockIconPos;
	}
	public void setStarLockIconPos(Vector2 starLockIconPos) {
		this.starLockIconPos = starLockIconPos;
	}
	public Vector2 getGoldIconPos() {
		return goldIconPos;
	}
	public void setGoldIconPos(Vector2 goldIconPos) {
		this.goldIconPos = goldIconPos;
	}
	public Animation<TextureRegion> getLockAni() {
		return lockAni;
	}
	/**
	 * Replaces the animation without resetting `lockAniTime`; a later `setLockAni(boolean)` call
	 * discards it for the built-in lock frames.
	 */
	public void setLockAni(Animation<TextureRegion> lockAni) {
		this.lockAni = lockAni;
	}
	public boolean isLockAni() {
		return isLockAni;
	}
	/**
	 * Restarts the lock animation from time 0 with the five lock frames at 0.09 s each, 0.45 s in
	 * all. This must be called before `draw` sees `isLockAni` true, since `draw` reads `lockAni`.
	 */
	public void setLockAni(boolean isLockAni) {
		this.isLockAni = isLockAni;
		lockAniTime = 0;
    	lockAni = new Animation(0.09f, lockIcon);
	}

	public Vector2 getJoystick1Pos() {
		return joystick1Pos;
	}

	public void setJoystick1Pos(Vector2 joystick1Pos) {
		this.joystick1Pos = joystick1Pos;
	}

	public Vector2 getJoystick2Pos() {
		return joystick2Pos;
	}

	public void setJoystick2Pos(Vector2 joystick2Pos) {
		this.joystick2Pos = joystick2Pos;
	}

	public Vector2 getJoystickCenterPos() {
		return joystickCenterPos;
	}

	public void setJoystickCenterPos(Vector2 joystickCenterPos) {
		this.joystickCenterPos = joystickCenterPos;
	}

	public Vector2 getBoxkuangPos() {
		return boxkuangPos;
	}

	public void setBoxkuangPos(Vector2 boxkuangPos) {
		this.boxkuangPos = boxkuangPos;
	}

	public boolean[] getItemiconShow() {
		return itemiconShow;
	}

	public void setItemiconShow(boolean[] itemiconShow) {
		this.itemiconShow = itemiconShow;
	}

	public int getItemnow() {
		return itemnow;
	}

	/**
	 * Must stay within 0 to 3, because `draw` indexes `itemicon` with `itemnow`-1.
	 */
	public void setItemnow(int itemnow) {
		this.itemnow = itemnow;
	}


	public boolean isWin() {
		return win;
	}

	/**
	 * `draw` also sets this to true when the last star's lock animation ends.
	 */
	public void setWin(boolean win) {
		this.win = win;
	}
}
