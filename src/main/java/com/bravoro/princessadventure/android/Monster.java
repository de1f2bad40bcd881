/*
 * Drives one enemy actor whose behaviour is picked by an integer type: 1 chases the player and
 * swaps among eight direction animations, 2 slides right and 3 slides down, each until a fixed
 * distance is covered, 4 is a boss that plays an intro, then sweeps left, and 5 stands still and
 * fires a looping bullet. The constructor loads frames through setTypeMap and starts an intro
 * scale action. act then moves the monster, updates its collision circle and depth value and picks
 * the frame, and draw renders that frame and removes the actor once its death is over. The inner
 * ShadowLine draws a fading trail behind types 2 and 3 by reading the outer monster's fields.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.bravoro.princessadventure.screen.GameGuideScreen;

import game.utils.UtilsPosition;

import java.util.HashMap;

public class Monster extends Entity {

	/**
	 * Bottom-left drawing position, moved directly by act rather than through the actor's own
	 * position.
	 */
	private float monsterX, monsterY;

	private final String monster;
	private float lastMonsterX, lastMonsterY;
	private final HashMap<Integer, String> monsterType;
	private final int monstertype;
	/**
	 * Per-frame step for type 1, rebuilt every frame by getXY.
	 */
	private float[] XY;
	/**
	 * Direction to the player in degrees, from -180 to 180, with positive values when the player
	 * is higher on screen.
	 */
	private float angle;
	/**
	 * Index 1 to 8 of the direction animation now in use; 0 until the first call to
	 * changeMonsterAnimation, so that call always builds an animation.
	 */
	private int side;
	private TextureRegion[] up, down, left, right;
	private TextureRegion[] leftup, leftdown, rightup, rightdown;
	// boss references ==================================================
	private Animation<TextureRegion> initAni;
	private Animation<TextureRegion> inAni;

	/**
	 * True while the intro plays; act skips all movement until it turns false.
	 */
	private boolean startAni;
	private TextureRegion[] init;
	private TextureRegion[] in;
	private TextureRegion initFrame, inFrame;

	private TextureRegion bullet;
	/**
	 * Seconds waited since the last shot; the firing animation clock only advances once this
	 * reaches randomT.
	 */
	private float delayT;
	private float randomT;

	// ==================================================================

	private TextureRegion[] monsterRegion;
	/**
	 * Clock for the run animation, reset to 0 whenever a new run animation is built.
	 */
	private float time, delay;
	private float speed;
	public TextureRegion currentFrame;
	/**
	 * Spawn point of the sliding types, used both as the anchor of the trail and as the origin of
	 * the slide-distance check.
	 */
	private float slm2SlideStartX, slm2SlideStartY;
	private Animation<TextureRegion> run;
	private TextureRegion[] deadTextRegion;
	private boolean isDead;
	private float deadStateTime;
	private Animation<TextureRegion> deadAni;
	/**
	 * Clock for the boss intro animation, advanced in draw, not in act.
	 */
	private float initTime;
	private Vector2 bulletPos;

	public Monster(int monstertype, String monster, float monsterX, float monsterY, Circle circle) {
		this.monsterX = monsterX;
		this.monsterY = monsterY;
		this.monster = monster;
		this.circle = circle;
		this.monstertype = monstertype;
		// Types 2 and 3 remember where they spawned so the slide distance and the trail length can
		// be measured from it.
		if (monstertype == 2) {

			slm2SlideStartX = monsterX;
			slm2SlideStartY = monsterY;

		} else if (monstertype == 3) {

			slm2SlideStartX = monsterX;
			slm2SlideStartY = monsterY;

		}

		angle = 0;
		// The map only ever holds one entry, this monster's own type mapped to its name.
		monsterType = new HashMap<Integer, String>();
		startAni = true;
		setTypeMap();
		if (monstertype != 4) {
			// Intro pop lasting 0.4 s: scale jumps to 0.2, grows to 1 over 0.2 s, shrinks to 0.7
			// over 0.1 s, then returns to 1 over 0.1 s, after which the runnable ends the intro.
			// The boss is skipped because it ends its intro from its own animation.
			addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f), Actions.scaleTo(0.7f, 0.7f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					startAni = false;
				}
			})));
		}
		delay = 0;
		deadStateTime = 0.0f;
		time = 0;
		isDead = false;
		// Depth value falls as monsterY rises, so monsters lower on screen get a larger value than
		// those above them.
		zIndexNum = -(int) (UtilsPosition.monsterZindexRelative + monsterY);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		if (startAni == true) {

			// The boss intro plays the leavesin frames without scaling and clears startAni after
			// the last frame, which takes 4 × 0.2 = 0.8 s.
			if (monstertype == 4) {
				initTime += Gdx.graphics.getDeltaTime();
				initFrame = initAni.getKeyFrame(initTime);

				if (initAni.isAnimationFinished(initTime)) {
					startAni = false;
				}
				batch.draw(initFrame, monsterX, monsterY);
			} else
				batch.draw(currentFrame, monsterX, monsterY, getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

		} else {

			// For snowmanright the bullet is drawn before the monster, so it appears behind it;
			// for snowmandown it is drawn after, so it appears in front.
			if (monstertype == 5) {
				if (monster.equals("snowmanright")) {
					batch.draw(bullet, bulletPos.x, bulletPos.y);
				}
			}
			if (monstertype == 4 && isDead == false)
				batch.draw(inFrame, monsterX + inFrame.getRegionWidth(), monsterY - 5f);
			batch.draw(currentFrame, monsterX, monsterY);
			if (monstertype == 5) {
				if (monster.equals("snowmandown")) {
					batch.draw(bullet, bulletPos.x, bulletPos.y);
				}
			}
		}
		// Types 1 and 4 stay until their one-shot death animation has played; types 2 and 3 are
		// removed at once, and their ShadowLine fades out by itself.
		if (isDead) {

			if (monstertype == 1) {
				if (deadAni.isAnimationFinished(deadStateTime))
					remove();
			} else if (monstertype == 2) {
				remove();
			} else if (monstertype == 3) {

				remove();
			} else if (monstertype == 4) {
				if (deadAni.isAnimationFinished(deadStateTime)) {
					remove();
				}
			}

		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Nothing moves until the game is running and the intro has finished, and everything
		// freezes while the guide screen is shown.
		if (MainGame.state == MainGame.State.GAME_START && startAni == false) {
			if (GameGuideScreen.isGuide)
				return;
			if (isDead) {
				// Death frames advance on the frame time from Gdx rather than on the delta passed
				// to act.
				deadStateTime += Gdx.graphics.getDeltaTime();
				currentFrame = deadAni.getKeyFrame(deadStateTime);

			} else {
				if (monstertype == 1) {
					// Type 1 homes on the player centre each frame at a constant step, with no
					// scaling by frame time.
					XY = getXY(monsterX, monsterY, Player.playerCenterX, Player.playerCenterY);
					angle = getRad(monsterX, monsterY, Player.playerCenterX, Player.playerCenterY);
					changeMonsterAnimation();
					time += Gdx.graphics.getDeltaTime();
					currentFrame = run.getKeyFrame(time);
					// The position before this step is kept and exposed through getLastMonsterX
					// and getLastMonsterY.
					lastMonsterX = monsterX;
					lastMonsterY = monsterY;
					monsterX += XY[0];
					monsterY += XY[1];
					circle.set(UtilsPosition.monsterCircleXRelative + monsterX, UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative);
					if (delay > 3) {
						delay = 1.0f;
					}
					zIndexNum = -(UtilsPosition.monsterZindexRelative + monsterY);
				} else if (monstertype == 2) {
					time += Gdx.graphics.getDeltaTime();
					currentFrame = run.getKeyFrame(time);
					// Moves 2 px per frame. It dies once its right edge passes 593 px beyond the
					// start; with a 100 px wide frame that happens when monsterX exceeds start +
					// 493.
					monsterX += 2;
					circle.set(UtilsPosition.monsterCircleXRelative + monsterX, UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative);
					zIndexNum = -(UtilsPosition.monsterZindexRelative + monsterY);

					if (monsterX + currentFrame.getRegionWidth() > slm2SlideStartX + 493 + 100)
						isDead = true;
				} else if (monstertype == 3) {
					time += Gdx.graphics.getDeltaTime();
					currentFrame = run.getKeyFrame(time);
					// Moves down 2 px per frame and dies once it is more than 493 px below its
					// spawn.
					monsterY -= 2;
					circle.set(UtilsPosition.monsterCircleXRelative + monsterX, UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative);
					zIndexNum = -(UtilsPosition.monsterZindexRelative + monsterY);
					if (monsterY < slm2SlideStartY - 493) {
						isDead = true;
					}
				} else if (monstertype == 4) {

					time += Gdx.graphics.getDeltaTime();
					currentFrame = run.getKeyFrame(time);
					inFrame = inAni.getKeyFrame(time);
					// The boss sweeps left 12 px per frame and, once off the left edge, switches
					// to the leavesout death animation.
					monsterX -= 12;

					circle.set(UtilsPosition.monsterCircleXRelative + monsterX, UtilsPosition.monsterCircleYRelative + monsterY, UtilsPosition.monsterCircleRRelative);
					zIndexNum = -(UtilsPosition.monsterZindexRelative + monsterY);

					if (monsterX < 0) {
						isDead = true;
						setDeadAni();
					}
				} else if (monstertype == 5) {
					// Waits randomT seconds before letting the shot animation clock run.
					delayT += Gdx.graphics.getDeltaTime();
					if (delayT >= randomT) {
						time += Gdx.graphics.getDeltaTime();
					}

					currentFrame = run.getKeyFrame(time);

					// With 0.07 s per frame, index 8 is reached at time 0.56 s; from then on the
					// bullet flies each frame. The animation is not looping, so the index stays at
					// the last frame until initType5 resets time.
					if (run.getKeyFrameIndex(time) >= 8) {
						// A downward bullet moves 15 px per frame and is reset once its top edge
						// drops below y = 0. Its hit circle sits 31 px into the sprite.
						if (monster.equals("snowmandown")){bulletPos.y -= 15;
						if (bulletPos.y + bullet.getRegionHeight() <= 0)
							initType5();

						circle.set(bulletPos.x + 31, bulletPos.y + 31, 16);
						}else if (monster.equals("snowmanright")) {
							// A rightward bullet moves 20 px per frame and is reset at x ≥ 2883.
							bulletPos.x += 20;
							if (bulletPos.x >= 2883)
								initType5();
							
							circle.set(bulletPos.x + 31, bulletPos.y + 31, 6);
						}else if (monster.equals("snowmanleft")) {
							bulletPos.x -= 20;
							if (bulletPos.y + bullet.getRegionHeight() <= 0)
								initType5();

							circle.set(bulletPos.x + 31, bulletPos.y + 31, 31);
						}else  if (monster.equals("snowmanup")) {
							bulletPos.y += 15;
							if (bulletPos.y + bullet.getRegionHeight() <= 0)
								initType5();
							circle.set(bulletPos.x + 31, bulletPos.y + 31, 31);
						}
					}
				}
			}

		}

	}

	/**
	 * Returns a step of length speed toward the target. For speed 2.5 and an offset of (30, 40), l
	 * = 50, which gives a step of (1.5, 2.0). When both points coincide, l is 0 and both parts
	 * become NaN.
	 */
	public float[] getXY(float x1, float y1, float x2, float y2) {

		float[] XY = new float[2];
		float l = (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
		XY[1] = speed * (y2 - y1) / l;
		XY[0] = speed * (x2 - x1) / l;
		return XY;
	}
	/**
	 * Puts the bullet back at its launch offset and restarts the wait, now drawing randomT from
	 * the integers 0 to 5. Only the down and right snowmen have launch offsets.
	 */
	private void initType5() {
		if (monster.equals("snowmandown"))
			bulletPos.set(105 + monsterX, 63 + monsterY);
		else if (monster.equals("snowmanright"))
			bulletPos.set(211 + monsterX, 60 + monsterY);
		time = 0;
		delayT = 0;
		randomT = MathUtils.random(0, 5);
	}

	/**
	 * Allocates the bullet vector at setup; initType5 later reuses it instead of allocating a new
	 * one.
	 */
	private void initType5Pos() {
		if (monster.equals("snowmandown"))
			bulletPos = new Vector2(105 + monsterX, 63 + monsterY);
		else if (monster.equals("snowmanright"))
			bulletPos = new Vector2(211 + monsterX, 60 + monsterY);
	}

	/**
	 * acos gives 0 to 180 degrees from the x offset, and the sign is flipped when the target is
	 * lower. For a monster at (0, 0) and a player at (10, 10): cos is 0.707, giving +45°.
	 */
	public float getRad(float x1, float y1, float x2, float y2) {

		float x = x2 - x1;
		float y = y1 - y2;
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		float cosAngle = x / xie;
		float rad = (float) Math.acos(cosAngle);
		// Since y = y1 - y2, the acos result alone cannot tell above from below; this test
		// restores the sign.
		if (y2 < y1) {
			rad = -rad;
		}
		return (float) Math.toDegrees(rad);

	}

	private void changeMonsterAnimation() {

		// Eight 45° sectors centred on the compass directions; shared boundaries go to the first
		// branch that matches, so exactly 112.5 picks leftup. Rebuilding and resetting time only
		// on a change of sector keeps the loop running smoothly. A NaN angle matches no branch and
		// reaches the final else.
		if (angle >= 112.5 && angle <= 157.5) {
			if (side != 1) {
				run = new Animation(0.1f, leftup);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 1;
			}

		} else if (angle >= 67.5 && angle <= 112.5) {
			if (side != 2) {
				run = new Animation(0.1f, up);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 2;
			}

		} else if (angle >= 22.5 && angle <= 67.5) {
			if (side != 3) {
				run = new Animation(0.1f, rightup);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 3;
			}
		} else if (angle >= -22.5 && angle <= 22.5) {
			if (side != 4) {
				run = new Animation(0.1f, right);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 4;
			}
		} else if (angle >= -67.5 && angle <= -22.5) {
			if (side != 5) {
				run = new Animation(0.1f, rightdown);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 5;
			}
		} else if (angle >= -112.5 && angle <= -67.5) {
			if (side != 6) {
				run = new Animation(0.1f, down);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 6;
			}
		} else if (angle >= -157.5 && angle <= -112.5) {
			if (side != 7) {
				run = new Animation(0.1f, leftdown);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 7;
			}
		} else if (angle >= 157.5 || angle <= -157.5) {
			if (side != 8) {
				run = new Animation(0.1f, left);
				run.setPlayMode(Animation.PlayMode.LOOP);
				time = 0;
				side = 8;
			}
		} else {
			System.out.println("error");
		}
	}

	private void setTypeMap() {
		switch (monstertype) {
		case 1:
			lastMonsterY = 0;
			lastMonsterX = 0;
			// The name picks the frame set: Slm has 6 frames, carota 9 and snowbird 7, and Slm
			// also walks at 2.5, carota at 3.0 and snowbird at 3.5. For any other name speed stays
			// 0.
			monsterType.put(monstertype, monster);
			if (monsterType.get(monstertype).equals("Slm")) {
				monsterRegion = new TextureRegion[6];
				leftup = new TextureRegion[monsterRegion.length];
				// For Slm all eight direction fields point to one shared array of its six down
				// frames, so every direction plays the same walk.
				leftdown = rightdown = rightup = leftup;
				left = right = down = up = leftup;
				for (int i = 0; i < leftup.length; i++) {
					leftup[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "down", i + 1);
					leftdown[i] = rightdown[i] = rightup[i] = right[i] = left[i] = down[i] = up[i] = leftup[i];
				}
			} else if (monsterType.get(monstertype).equals("carota") || monsterType.get(monstertype).equals("snowbird")) {

				if (monsterType.get(monstertype).equals("carota")) {
					monsterRegion = new TextureRegion[9];

				} else if (monsterType.get(monstertype).equals("snowbird")) {
					monsterRegion = new TextureRegion[7];

				}
				up = new TextureRegion[monsterRegion.length];
				down = new TextureRegion[monsterRegion.length];
				left = new TextureRegion[monsterRegion.length];
				right = new TextureRegion[monsterRegion.length];
				leftup = new TextureRegion[monsterRegion.length];
				rightup = new TextureRegion[monsterRegion.length];
				rightdown = new TextureRegion[monsterRegion.length];
				leftdown = new TextureRegion[monsterRegion.length];
				for (int i = 0; i < monsterRegion.length; i++) {
					leftup[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "leftup", i + 1);
					leftdown[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "leftdown", i + 1);
					rightdown[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "rightdown", i + 1);
					rightup[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "rightup", i + 1);
					left[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "left", i + 1);
					down[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "down", i + 1);
					up[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "up", i + 1);
					right[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "right", i + 1);
				}
			}
			// Type 1 death uses three "_dead" frames, which at 0.16 s each last 0.48 s once
			// setDeadAni builds the animation.
			deadTextRegion = new TextureRegion[3];
			for (int i = 0; i < deadTextRegion.length; i++) {
				deadTextRegion[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "dead", i + 1);
			}

			if (monsterType.get(monstertype).equals("Slm")) {
				speed = 2.5f;
			} else if (monsterType.get(monstertype).equals("carota")) {
				speed = 3.0f;
			} else if (monsterType.get(monstertype).equals("snowbird")) {
				speed = 3.5f;
			}

			// The first down frame sets the actor's size and bottom-centre origin that the intro
			// scaling uses.
			currentFrame = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "down", 1);
			setSize(currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
			setOrigin(currentFrame.getRegionWidth() / 2, 0);
			break;
		// Type 2 falls through into type 3: both load two "_up" frames and loop them at 0.12 s
		// each.
		case 2:

		case 3:
			monsterType.put(monstertype, monster);
			monsterRegion = new TextureRegion[2];
			for (int i = 0; i < monsterRegion.length; i++) {
				monsterRegion[i] = Assets.monster.findRegion(monsterType.get(monstertype) + "_" + "up", i + 1);
			}
			run = new Animation(0.12f, monsterRegion);
			run.setPlayMode(Animation.PlayMode.LOOP);
			currentFrame = run.getKeyFrame(time);
			setSize(currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
			setOrigin(currentFrame.getRegionWidth() / 2, 0);
			break;
		// The boss loads its own two frames, which loop at 0.07 s, plus the leavesin intro, the
		// looping smoke and the leavesout death frames.
		case 4:
			// boss
			monsterType.put(monstertype, monster);
			monsterRegion = new TextureRegion[2];

			for (int i = 0; i < monsterRegion.length; i++) {
				monsterRegion[i] = Assets.monster.findRegion(monsterType.get(monstertype), i + 1);
			}
			run = new Animation(0.07f, monsterRegion);
			run.setPlayMode(Animation.PlayMode.LOOP);
			currentFrame = run.getKeyFrame(time);
			setSize(currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
			setOrigin(currentFrame.getRegionWidth() / 2, 0);

			init = new TextureRegion[4];
			for (int i = 0; i < init.length; i++) {
				init[i] = Assets.monster.findRegion("leavesin", i + 1);
			}
			initAni = new Animation(0.2f, init);
			initFrame = initAni.getKeyFrame(initTime);

			in = new TextureRegion[6];
			for (int i = 0; i < in.length; i++) {
				in[i] = Assets.monster.findRegion("smoke", i + 1);
			}
			inAni = new Animation(0.08f, in);
			inAni.setPlayMode(Animation.PlayMode.LOOP);
			inFrame = inAni.getKeyFrame(time);

			deadTextRegion = new TextureRegion[4];
			for (int i = 0; i < deadTextRegion.length; i++) {
				deadTextRegion[i] = Assets.monster.findRegion("leavesout", i + 1);
			}
			break;
		// Clearing startAni here means the snowman starts without an intro. Its 12 firing frames
		// use the default non-looping mode, and the first wait is an integer from 3 to 8 seconds.
		case 5:
			startAni = false;
			bullet = Assets.monster.findRegion("bullet");
			monsterType.put(monstertype, monster);
			monsterRegion = new TextureRegion[12];

			for (int i = 0; i < monsterRegion.length; i++) {
				monsterRegion[i] = Assets.monster.findRegion(monsterType.get(monstertype), i + 1);
			}
			run = new Animation(0.07f, monsterRegion);
			currentFrame = run.getKeyFrame(time);
			randomT = MathUtils.random(3, 8);
			delayT = 0;
			// A fixed offset of 190 is used here instead of the shared depth constant.
			zIndexNum = -(monsterY + 190);
			initType5Pos();
			break;

		}

	}

	public float getMonsterX() {
		return monsterX;
	}

	public void setMonsterX(float monsterX) {
		this.monsterX = monsterX;
	}

	public float getMonsterY() {
		return monsterY;
	}

	public void setMonsterY(float monsterY) {
		this.monsterY = monsterY;
	}

	

	public int getType() {
		return monstertype;
	}

	

	public boolean isDead() {
		return isDead;
	}

	public void setDead(boolean isDead) {
		this.isDead = isDead;
	}

	public Animation<TextureRegion> getDeadAni() {
		return deadAni;
	}

	/**
	 * Builds the one-shot death animation from the frames loaded for this type; for the boss that
	 * is 4 × 0.16 = 0.64 s. It also shows the frame at the current death time at once.
	 */
	public void setDeadAni() {
		deadAni = new Animation(0.16f, deadTextRegion);
		deadAni.setPlayMode(Animation.PlayMode.NORMAL);
		currentFrame = deadAni.getKeyFrame(deadStateTime);
	}

	public float getSlm2SlideStartX() {
		return slm2SlideStartX;
	}

	public void setSlm2SlideStartX(float slm2SlideStartX) {
		this.slm2SlideStartX = slm2SlideStartX;
	}

	public float getSlm2SlideStartY() {
		return slm2SlideStartY;
	}

	public void setSlm2SlideStartY(float slm2SlideStartY) {
		this.slm2SlideStartY = slm2SlideStartY;
	}

	/**
	 * Trail left behind a sliding monster, reading the outer monster's type, position and death
	 * flag directly.
	 */
	public class ShadowLine extends Entity {

		private TextureRegion slm2Slide;
		private float lasttime = 0.0f;
		private Rectangle shadowLineRect;

		public ShadowLine() {
			// Fixed, very low depth value so the trail is not ordered by position like the
			// monsters are.
			zIndexNum = -19999.f;
			shadowLineRect = new Rectangle();
			if (monstertype == 2) {
				slm2Slide = new TextureRegion(Assets.monster.findRegion("Slm2_slide1"));
			} else if (monstertype == 3) {
				slm2Slide = new TextureRegion(Assets.monster.findRegion("Slm2_slide2"));
			}

		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			if (monstertype == 2) {
				Color c = batch.getColor();
				// Once the owner is dead, lasttime counts up; after 1 s the alpha falls from 1 to
				// 0 over the next second. The batch colour is saved and restored so other actors
				// keep full alpha.
				if (lasttime > 1) {
					batch.setColor(1, 1, 1, 2.0f - lasttime);
				}
				batch.draw(slm2Slide, slm2SlideStartX, slm2SlideStartY + 15);
				batch.setColor(c);
			} else if (monstertype == 3) {
				Color c = batch.getColor();
				if (lasttime > 1) {
					batch.setColor(1, 1, 1, 2.0f - lasttime);
				}

				// The vertical trail is drawn from just above the monster's current y, so it spans
				// up toward the spawn point.
				batch.draw(slm2Slide, slm2SlideStartX + 35, monsterY + 10);
				batch.setColor(c);

			}

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (MainGame.state == MainGame.State.GAME_START) {
				if (monstertype == 2) {
					if (isDead) {
						lasttime += Gdx.graphics.getDeltaTime();
						// Removed 2 s after the owner's death, which is when the fade reaches zero
						// alpha.
						if (2.0f - lasttime <= 0.0f) {
							remove();
						}
					}
					// Trail width follows the monster's right edge less 100 px. For start 0,
					// monsterX 200 and a 100 px frame, w = 200.
					int w = (int) (monsterX + currentFrame.getRegionWidth() - slm2SlideStartX - 100);
					slm2Slide.setRegionWidth(w);

					// The rectangle matches the drawn trail and is exposed through
					// getShadowLineRect.
					shadowLineRect.set(slm2SlideStartX, slm2SlideStartY + 15, w, slm2Slide.getRegionHeight());

				} else if (monstertype == 3) {
					if (isDead) {
						lasttime += Gdx.graphics.getDeltaTime();
						if (2.0f - lasttime <= 0.0f) {
							remove();
						}
					}
					// Trail height is the distance slid down so far; for spawn y 500 and monsterY
					// 300, h = 200.
					int h = (int) (slm2SlideStartY - monsterY);

					slm2Slide.setRegionHeight(h);
					shadowLineRect.set(slm2SlideStartX + 35, monsterY + 10, slm2Slide.getRegionWidth(), h);

				}

			}
		}

		public Rectangle getShadowLineRect() {
			return shadowLineRect;
		}

		public void setShadowLineRect(Rectangle shadowLine) {
			this.shadowLineRect = shadowLine;
		}

	}

	public TextureRegion getCurrentFrame() {
		return currentFrame;
	}

	public void setCurrentFrame(TextureRegion currentFrame) {
		this.currentFrame = currentFrame;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getLastMonsterX() {
		return lastMonsterX;
	}

	public void setLastMonsterX(float lastMonsterX) {
		this.lastMonsterX = lastMonsterX;
	}

	public float getLastMonsterY() {
		return lastMonsterY;
	}

	public void setLastMonsterY(float lastMonsterY) {
		this.lastMonsterY = lastMonsterY;
	}

	public int getMonstertype() {
		return monstertype;
	}

}
