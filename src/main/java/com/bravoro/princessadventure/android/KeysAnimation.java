/*
 * Plays a short key effect anchored at keyPos. The 37 xzyellow frames are stretched to last
 * exactly `duration` seconds and drawn behind fixed yellow-key, arrow and arrow-shadow images. The
 * spinning frame, key and arrow bob together while the shadow stays put, and act() removes the
 * actor once the sequence ends.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import game.utils.UtilsPosition;

public class KeysAnimation extends Entity {
//...................................................................钥匙动画素材
	private final TextureRegion[] keyAniTexture = new TextureRegion[37];
	private final Animation<TextureRegion> keyAni;
	private final TextureRegion keyyellow;
	private final TextureRegion keyarrow;
	private final TextureRegion keyarrowShadow;
	private TextureRegion keyFrame;

	private final Vector2 keyPos;

	private Vector2 keyyellowPos;
	private Vector2 keyarrowPos;
	private Vector2 keyarrowShadowPos;
	private Vector2 keyFramePos;
	private float statetime;
	private int keyI;

	/**
	 * Every position is an offset from keyPos. keyFramePos sits 14 px left of and 15 px below the
	 * yellow key so the frames surround it.
	 */
	public KeysAnimation(Vector2 keyPos, float duration) {
		this.keyPos = keyPos;
		statetime = 0f;
		keyI = 0;
		keyyellowPos = new Vector2(keyPos.x + 25, keyPos.y + 74);
		keyarrowPos = new Vector2(keyPos.x + 51, keyPos.y + 32);
		keyarrowShadowPos = new Vector2(keyPos.x + 76, keyPos.y);
		keyFramePos = new Vector2(keyyellowPos.x - 14, keyyellowPos.y - 15);
		keyyellow = Assets.items.findRegion("yellow");
		keyarrow = Assets.items.findRegion("yellowarrow");
		keyarrowShadow = Assets.items.findRegion("arrowshadow");
		for (int i = 0; i < keyAniTexture.length; i++) {
			keyAniTexture[i] = Assets.items.findRegion("xzyellow", i + 1);
		}
		// Each frame lasts duration / 37 s, so a duration of 3.7 gives 0.1 s per frame.
		float time = duration / keyAniTexture.length;
		System.out.println(time);
		keyAni = new Animation(time, keyAniTexture);
		keyAni.setPlayMode(Animation.PlayMode.NORMAL);
		// The z value comes from the shadow's position, the lowest part of the effect.
		zIndexNum = -(keyarrowShadowPos.y + UtilsPosition.keyCircleYRelative);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		keyFrame = keyAni.getKeyFrame(statetime);
		batch.draw(keyFrame, keyFramePos.x, keyFramePos.y);
		batch.draw(keyyellow, keyyellowPos.x, keyyellowPos.y);
		batch.draw(keyarrow, keyarrowPos.x, keyarrowPos.y);
		batch.draw(keyarrowShadow, keyarrowShadowPos.x, keyarrowShadowPos.y);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		statetime += Gdx.graphics.getDeltaTime();
		// remove() detaches the actor, but the rest of this act() still runs once.
		if(keyAni.isAnimationFinished(statetime)){
			remove();
		}
		// Same 100-frame bob as the item key, 15 px up then down. The shadow is left out so it
		// stays on the ground.
		keyI++;
		if (keyI > 0 && keyI <= 50) {
			keyFramePos.y += 0.3f;
			keyyellowPos.y += 0.3f;
			keyarrowPos.y += 0.3f;
		} else if (keyI > 50 && keyI <= 100) {
			keyFramePos.y -= 0.3f;
			keyyellowPos.y -= 0.3f;
			keyarrowPos.y -= 0.3f;
		} else {
			keyI = 0;
		}
	}

	public Vector2 getKeyFramePos() {
		return keyFramePos;
	}

	/**
	 * act() changes the stored vector in place, so a Vector2 passed here moves with the bob.
	 */
	public void setKeyFramePos(Vector2 keyFramePos) {
		this.keyFramePos = keyFramePos;
	}

	public Vector2 getKeyyellowPos() {
		return keyyellowPos;
	}

	public void setKeyyellowPos(Vector2 keyyellowPos) {
		this.keyyellowPos = keyyellowPos;
	}

	public Vector2 getKeyarrowPos() {
		return keyarrowPos;
	}

	public void setKeyarrowPos(Vector2 keyarrowPos) {
		this.keyarrowPos = keyarrowPos;
	}

	public Vector2 getKeyarrowShadowPos() {
		return keyarrowShadowPos;
	}

	public void setKeyarrowShadowPos(Vector2 keyarrowShadowPos) {
		this.keyarrowShadowPos = keyarrowShadowPos;
	}

}
