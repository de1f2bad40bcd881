/*
 * Places one scenery piece that may draw a region, carry a collision shape, or run a behaviour
 * chosen by `type`. With no type it draws its region at a fixed position; the shape-only
 * constructors make invisible blockers. Type 1 is a fish that spawns at a random spot, plays 13
 * frames once and removes itself. Type 3 is a snowball that spins down by its own height, then
 * resets, forever. `setType()` builds each behaviour, and `act` advances it each frame.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class SceneBlock extends Entity {

    private TextureRegion sceneblock, sceneTextureRegion[];
    private float statetime;
    private Animation<TextureRegion> sceneAni;
    private Vector2 pos, initPos;
    private final boolean isShow;
    /**
     * Set only by the ellipse constructor; the other shapes are the `circle` and `rect` fields
     * that this class assigns but does not declare.
     */
    private Ellipse ellipse;			// 椭圆对象模型
    private int type;

    private SequenceAction snowballActions;
    
    public SceneBlock(TextureRegion sceneblock, Vector2 pos, float z, Circle rect, int type) {
        this.sceneblock = sceneblock;
        this.pos = pos;
        this.circle = rect;
        this.type = type;
        setPosition(pos.x, pos.y);
        // `initPos` is the same vector as `pos`, and the snowball restores `pos` to it on every
        // loop.
        initPos = pos;
        
        isShow = true;
        setType();
        // The block's depth is the negated z argument.
        zIndexNum = -z;
    }
    
    public SceneBlock(TextureRegion sceneblock, Vector2 pos, float z, Circle rect) {
        this.sceneblock = sceneblock;
        this.pos = pos;
        this.circle = rect;
        isShow = true;
        zIndexNum = -z;
    }
    
    public SceneBlock(TextureRegion sceneblock, Vector2 pos, float z, Ellipse ellipse) {
        this.sceneblock = sceneblock;
        this.pos = pos;
        this.ellipse = ellipse;
        isShow = true;
        zIndexNum = -z;
    }
    
    public SceneBlock(TextureRegion sceneblock, Vector2 pos, float z, Rectangle rect) {
        this.sceneblock = sceneblock;
        this.pos = pos;
        this.rect = rect;
        isShow = true;
        zIndexNum = -z;
    }

    public SceneBlock(TextureRegion sceneblock, Vector2 pos, float z) {
        this.sceneblock = sceneblock;
        this.pos = pos;
        isShow = true;
        zIndexNum = -z;
    }
    
    /**
     * Used for the fish: `pos` is chosen in `setType()`, and no region is set until the first
     * `act` picks a frame. Type 3 needs the five-argument constructor, because its actions read
     * `sceneblock`.
     */
    public SceneBlock(int type) {
    	this.type = type;
    	isShow = true;
    	statetime = 0;
    	setType();
    	zIndexNum = 1;
    }

    /**
     * No texture and `isShow` false: a collision shape that is never drawn.
     */
    public SceneBlock(Circle rect) {
        this.circle = rect;
        isShow = false;
    }
    
    public SceneBlock(Rectangle rect) {
        this.rect = rect;
        isShow = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isShow){
        	// The snowball takes its x from `pos` but its y and rotation from the actor, so only
        	// its vertical motion and spin show. The rotation is about the region's centre.
        	if(type == 3)
        		batch.draw(sceneblock, pos.x, getY(), sceneblock.getRegionWidth()/2, sceneblock.getRegionHeight()/2, sceneblock.getRegionWidth(), sceneblock.getRegionHeight(), 
        				1, 1, getRotation());
        	else
        		batch.draw(sceneblock, pos.x, pos.y);
        }
            
    }
    
    @Override
    public void act(float delta) {
    	super.act(delta);
    	if(type == 1){
    		// Advances by the frame delta; 13 frames at 0.06 s finish after 0.78 s, and then the
    		// block removes itself from the stage.
    		statetime += Gdx.graphics.getDeltaTime();
        	sceneblock = sceneAni.getKeyFrame(statetime);
        	if(sceneAni.isAnimationFinished(statetime)){
        		remove();
        	}
    	}else if(type == 3){
    		// Depth follows the falling y, and the collision circle is kept 119 px above the
    		// actor's y so it tracks the snowball.
    		zIndexNum = -getY();
    		circle.setY(getY() + 60 + 59);
    	}
    }
    
    // 根据不同的type进行不同的初始化
    private void setType() {
    	switch(type){
    		case 1:
    			// 池子里鱼的动画
    			sceneTextureRegion = new TextureRegion[13];
    			for(int i = 0; i < sceneTextureRegion.length; i++) 
    				sceneTextureRegion[i] = Assets.scenes.findRegion("fish", i+1);
    			sceneAni = new Animation(0.06f, sceneTextureRegion);
    			// 随机将池子里面的鱼设定为不同的出生点
    			if(MathUtils.randomBoolean())
    				pos = new Vector2(MathUtils.random(2099,2180),MathUtils.random(1000,1090));
    			else
    				pos = new Vector2(MathUtils.random(1850,1930),MathUtils.random(782,850));
    			
    			break;
    		case 3: 
    			// 滚雪球
    			snowballActions = Actions.sequence(
    					Actions.parallel(Actions.repeat(8, Actions.rotateBy(360, 1)),Actions.moveTo(0, -sceneblock.getRegionHeight(), 6.0f,Interpolation.pow4In)), 
    					Actions.run(new Runnable(){
						@Override
						public void run() {
							// Puts the actor back at its start with zero rotation so the forever
							// loop begins the next run from the same state.
							pos = initPos;
							setPosition(pos.x, pos.y);
							setRotation(0);
						}

    					})
					);
    			this.addAction(Actions.forever(snowballActions));
    			break;
    			
    	}
    }

	public Ellipse getEllipse() {
		return ellipse;
	}

	public void setEllipse(Ellipse ellipse) {
		this.ellipse = ellipse;
	}

	public Rectangle getRect() {
		return rect;
	}

	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only stores the value; it does not run the per-type setup, which happens only in the
	 * constructors.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
