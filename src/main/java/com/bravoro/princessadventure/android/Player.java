/*
 * Drives a player actor that is steered by touch drags, pan events or arrow keys, steps a fixed
 * distance per frame along an angle, and animates one of eight facing directions with separate
 * running and standing loops. The input handlers (the touch listener, onPan and keyboardMove) only
 * set the anchor, the angle and the running/isStop flags. act then picks the animation, snaps the
 * angle, and moves the static centre point, the actor position and the collision circle. draw
 * layers timed status effects (hurt, slow, frozen, armor) over the current frame and changes
 * moveSpeed while they last. setItemAni must be called with the matching type before slow, frozen
 * or armor is switched on, because all three draw from the shared itemAni.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.bravoro.princessadventure.screen.GameGuideScreen;

import game.utils.UtilsPosition;

import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;

public class Player extends Entity {
	/**
	 * Six running frames and eleven standing frames per direction, plus the effect frames, all
	 * filled in the constructor using 1-based atlas region indexes.
	 */
	private final TextureRegion[] leftup = new TextureRegion[6], up = new TextureRegion[6],
			rightup = new TextureRegion[6], left = new TextureRegion[6],
			right = new TextureRegion[6], leftdown = new TextureRegion[6],
			down = new TextureRegion[6], rightdown = new TextureRegion[6],
			armor = new TextureRegion[5], slow = new TextureRegion[3], frozen = new TextureRegion[4],
			up_stop = new TextureRegion[11],
			rightup_stop = new TextureRegion[11], left_stop = new TextureRegion[11],
			right_stop = new TextureRegion[11], leftdown_stop = new TextureRegion[11],
			down_stop = new TextureRegion[11], rightdown_stop = new TextureRegion[11],
			leftup_stop = new TextureRegion[11];
	private TextureRegion armorShadow, currentFrame, currentFrameItem;
	private Sprite sprite;
	/**
	 * time and stateTimeStop are the play times of run and stopAni and go back to 0 whenever a new
	 * one is built. originX/originY is the drag anchor. lastPlayerX/Y hold the centre before the
	 * last step, and playerMovedX/Y hold the step itself. The remaining timers belong to the
	 * effects and are advanced in draw.
	 */
	private float time, originX, originY, moveX, moveY, lastPlayerX,
			lastPlayerY, playerMovedX, playerMovedY, moveSpeed, armorTime, hurtTime,
			stateTimeStop, frozenTime, frozenLastT, slowTime;
	/**
	 * running selects the moving branch of act and isStop the standing branch; when both are
	 * false, act leaves currentFrame as it is.
	 */
	private boolean running, isStop, isHurt, isSlow, isArmor, isFrozen;
	private Animation<TextureRegion> run, stopAni, itemAni;
	private String uuid;
	private int timeGuide;
	/**
	 * True between a pan's begin and end, so keyboardMove does not cancel a pan-driven run while
	 * no key is held.
	 */
	private boolean onpan;

	/**
	 * Radius in touch units beyond which the anchor is dragged along, keeping each axis offset
	 * within 30.
	 */
	private final int RockerCircleR = 30;
	/**
	 * Static, so every Player instance reads and writes the same pair, and constructing another
	 * Player recentres it.
	 */
	public static float playerCenterX, playerCenterY;

	/**
	 * side is the loaded sector (1 to 8). It is -1 before any movement and 0 after a stop, which
	 * forces the next stop animation to be rebuilt. angle is in whole degrees, -180 to 180 when it
	 * comes from getRad.
	 */
	private int side, angle;

	public Player(String uuid) {
		this.uuid = uuid;
		onpan = false;
		for (int i = 0; i < leftup.length; i++) {
			leftup[i] = Assets.player.findRegion("Player_leftup", i + 1);
			up[i] = Assets.player.findRegion("Player_up", i + 1);
			rightup[i] = Assets.player.findRegion("Player_rightup", i + 1);

			left[i] = Assets.player.findRegion("Player_left", i + 1);
			right[i] = Assets.player.findRegion("Player_right", i + 1);

			leftdown[i] = Assets.player.findRegion("Player_leftdown", i + 1);
			down[i] = Assets.player.findRegion("Player_down", i + 1);
			rightdown[i] = Assets.player.findRegion("Player_rightdown", i + 1);
		}
		for (int i = 0; i < up_stop.length; i++) {
			up_stop[i] = Assets.player.findRegion("Player_up_stop", i + 1);
			rightup_stop[i] = Assets.player.findRegion("Player_rightup_stop", i + 1);

			left_stop[i] = Assets.player.findRegion("Player_left_stop", i + 1);
			right_stop[i] = Assets.player.findRegion("Player_right_stop", i + 1);

			leftdown_stop[i] = Assets.player.findRegion("Player_leftdown_stop", i + 1);
			down_stop[i] = Assets.player.findRegion("Player_down_stop", i + 1);
			rightdown_stop[i] = Assets.player.findRegion("Player_rightdown_stop", i + 1);

			leftup_stop[i] = Assets.player.findRegion("Player_leftup_stop", i + 1);
		}
		for (int i = 0; i < armor.length; i++) {
			armor[i] = Assets.items.findRegion("hd", i + 1);
		}

		armorShadow = Assets.items.findRegion("hdshadow");
		for (int i = 0; i < slow.length; i++) {
			slow[i] = Assets.items.findRegion("slow", i + 1);
		}
		for (int i = 0; i < frozen.length; i++) {
			frozen[i] = Assets.items.findRegion("frozen", i + 1);
		}

		// Starts standing and facing down until the first input picks a direction.
		currentFrame = Assets.player.findRegion("Player_down_stop", 1);
		stopAni = new Animation(0.06f, down_stop);
		stopAni.setPlayMode(PlayMode.LOOP);
		isStop = true;

		time = 0;
		side = -1;
		originX = 0;
		originY = 0;
		moveX = 0;
		moveY = 0;
		angle = 0;
		stateTimeStop = 0;
		lastPlayerX = lastPlayerY = playerMovedX = playerMovedY = 0;
		moveSpeed = 5f;
		isHurt = false;
		isFrozen = false;
		timeGuide = 0;
		frozenTime = 0;
		frozenLastT = 0f;
		slowTime = 0f;
		// run has no loop mode here, but on desktop or Android the first running act rebuilds it
		// with LOOP, because side -1 never equals a sector number.
		run = new Animation(0.06f, down);

		// Places the frame's lower-left corner so the frame is centred on 960, 540; a 100 by 150
		// frame gives 910 and 465.
		playerCenterX = 960f - currentFrame.getRegionWidth() / 2f;
		playerCenterY = 540f - currentFrame.getRegionHeight() / 2f;
		// Negated so that a larger y gives a smaller zIndexNum; act recomputes it after every
		// step.
		zIndexNum = -(int) (playerCenterY
				+ UtilsPosition.playerZindexRelative);
		circle = new Circle(playerCenterX
				+ UtilsPosition.playerCircleXRelative,
				playerCenterY
						+ UtilsPosition.playerCircleYRelative,
				UtilsPosition.playerCircleRRelative);
		// Keeps the actor, and with it the hit area for the touch listener, at the screen centre.
		this.setPosition(1920 / 2, 1080 / 2);
		setSize(currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true makes scene2d send the later drag and up events for this touch to
				// this listener.
				originX = x;
				originY = y;
				running = true;
				isStop = false;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				running = false;
				// Resetting side to 0 means no sector matches, so the next standing act loads the
				// stop animation for the last angle.
				side = 0;
				isStop = true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Far branch: the angle is taken from the old anchor, and then the anchor is
				// pulled to within 30 on each axis. Example: anchor (100,100) dragged to (150,110)
				// gives angle 11 and moveX 50, so originX becomes 120 and moveX 30, while moveY
				// stays 10.
				if (Math.sqrt(Math.pow(originX - x, 2)
						+ Math.pow(originY - y, 2)) >= RockerCircleR) {
					double tempRad = getRad(originX, originY, x, y);
					if (!Double.isNaN(tempRad))
						angle = (int) Math.toDegrees(tempRad);
					moveX = x - originX;
					moveY = y - originY;
					if (moveX >= 30) {
						originX = x - 30;
						moveX = 30f;
					}
					if (moveX <= -30) {
						originX = x + 30;
						moveX = -30f;
					}
					if (moveY >= 30) {
						originY = y - 30;
						moveY = 30f;
					}
					if (moveY <= -30) {
						originY = y + 30;
						moveY = -30f;
					}
				} else {
					// Near branch: only the angle changes. getRad returns NaN when the pointer is
					// exactly on the anchor, and the previous angle is then kept.
					double tempRad = getRad(originX, originY, x, y);
					if (!Double.isNaN(tempRad))
						angle = (int) Math.toDegrees(tempRad);
					moveX = x - originX;
					moveY = y - originY;
				}
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only one effect branch draws per frame, in the order hurt, slow, frozen, normal; armor
		// is handled after them.
		if (isHurt) {
			hurtTime += Gdx.graphics.getDeltaTime();
			if (hurtTime > 1) {
				isHurt = false;
				hurtTime = 0;
			}
			// Tints the frame red, then restores opaque white so later draws in the batch are not
			// tinted. The tint ends once more than 1 s of frame time has gone by.
			batch.setColor(Color.RED);
			batch.draw(currentFrame, playerCenterX, playerCenterY,
					currentFrame.getRegionWidth(),
					currentFrame.getRegionHeight());
			batch.setColor(1,1,1,1);
		} else if (isSlow) {
			// Speed 1 for just over 3 s of accumulated frame time, then back to 5; the looping
			// item frame is drawn 30 units below the body.
			moveSpeed = 1f;
			slowTime += Gdx.graphics.getDeltaTime();
			currentFrameItem = itemAni.getKeyFrame(slowTime, true);
			if (slowTime > 3) {
				isSlow = false;
				slowTime = 0f;
				moveSpeed = 5f;
			}
			// With armor also on, this branch draws nothing and sets speed 10; the armor block
			// below then clears isSlow.
			if (isArmor) {
				moveSpeed = 10f;
			} else {
				batch.draw(currentFrame, playerCenterX, playerCenterY,
						currentFrame.getRegionWidth(),
						currentFrame.getRegionHeight());
				batch.draw(currentFrameItem, playerCenterX, playerCenterY - 30,
						currentFrame.getRegionWidth(),
						currentFrame.getRegionHeight());
			}

		} else if (isFrozen) {
			// Speed 0. For the first 2 s, frozenTime stays at 0 and the first ice frame shows.
			// After that, the 4 frames at 0.1 s play once, so the effect lasts about 2.4 s.
			moveSpeed = 0f;

			frozenLastT += Gdx.graphics.getDeltaTime();
			currentFrameItem = itemAni.getKeyFrame(frozenTime);
			if (frozenLastT >= 2) {
				frozenTime += Gdx.graphics.getDeltaTime();
				if (itemAni.isAnimationFinished(frozenTime)) {
					moveSpeed = 5f;
					isFrozen = false;
					frozenLastT = 0f;
					frozenTime = 0f;
				}
			}
			if (isArmor) {
				moveSpeed = 10f;
			} else {
				batch.draw(currentFrame, playerCenterX, playerCenterY,
						currentFrame.getRegionWidth(),
						currentFrame.getRegionHeight());
				batch.draw(currentFrameItem, playerCenterX - 75, playerCenterY - 37);
			}
            
		} else {
			if (isArmor) {
				batch.draw(armorShadow, playerCenterX - 85, playerCenterY - 40);
			}
			batch.draw(currentFrame, playerCenterX, playerCenterY,
					currentFrame.getRegionWidth(),
					currentFrame.getRegionHeight());
		}

		// Armor cancels hurt, slow and frozen, sets speed 10 for just over 5 s, loops the 5 frames
		// at 0.09 s each, and stops Assets.armor when it ends.
		if (isArmor) {
			isHurt = false;
			isSlow = false;
			isFrozen = false;
			moveSpeed = 10f;
			armorTime += Gdx.graphics.getDeltaTime();
			currentFrameItem = itemAni.getKeyFrame(armorTime, true);
			if (armorTime > 5) {
				isArmor = false;
				armorTime = 0;
				Assets.armor.stop();
			}
			batch.draw(currentFrameItem, playerCenterX - 85, playerCenterY - 40);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Arrow keys are polled only for a player with a null uuid.
		if (uuid == null) {
			keyboardMove();
		}
		// Moving and standing updates happen only while MainGame.state is GAME_START; otherwise
		// the player does not move or animate.
		if (running && MainGame.state == MainGame.State.GAME_START) {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				changePlayerAnimation();
			} else if (Gdx.app.getType() == Application.ApplicationType.Android) {
				changePlayerAnimation2();
			}
			// Advances by the frame delta from Gdx.graphics, not the delta argument; with 0.06 s
			// frames, a run loop lasts 0.36 s.
			time += Gdx.graphics.getDeltaTime();
			currentFrame = run.getKeyFrame(time);

			// Snaps near-axis angles so small wobble gives straight motion: 15 becomes 0, 165
			// becomes 180, -75 becomes -90, and 30 stays 30. The animation was already chosen from
			// the unsnapped angle.
			if (Math.abs(angle) < 20)
				angle = 0;
			if (Math.abs(angle) > 160) {
				if (angle >= 0) {
					angle = 180;
				} else {
					angle = -180;
				}
			}
			if (Math.abs(angle) > 70 && Math.abs(angle) < 110) {
				if (angle >= 0) {
					angle = 90;
				} else {
					angle = -90;
				}
			}

			// Step vector of length moveSpeed; at speed 5 and angle 45, x and y are both about
			// 3.54.
			float y = (float) (moveSpeed * Math.sin(Math.toRadians(angle)));
			float x = (float) (moveSpeed * Math.cos(Math.toRadians(angle)));
			playerMovedX = x;
			playerMovedY = y;
			lastPlayerX = playerCenterX;
			playerCenterX += x;
			// Android subtracts the vertical step and desktop adds it, which matches the mirrored
			// sectors in changePlayerAnimation2.
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				lastPlayerY = playerCenterY;
				playerCenterY -= y;
				setPosition(getX() + x, getY() - y);
			} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				lastPlayerY = playerCenterY;
				playerCenterY += y;
				setPosition(getX() + x, getY() + y);
			}
			circle.set(playerCenterX
					+ UtilsPosition.playerCircleXRelative,
					playerCenterY
							+ UtilsPosition.playerCircleYRelative,
					UtilsPosition.playerCircleRRelative);
			// Speed goes back to 5 after every step, so a changed speed applies only if draw or a
			// setter sets it again before the next step.
			moveSpeed = 5f;
			zIndexNum = -(int) (playerCenterY + UtilsPosition.playerZindexRelative);
		} else if (isStop && MainGame.state == MainGame.State.GAME_START) {
			// Skipped while side is -1, so the initial down-facing stop animation stays until the
			// player has moved and stopped once.
			if (side != -1) {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					changePlayerAnimation();
				} else if (Gdx.app.getType() == Application.ApplicationType.Android) {
					changePlayerAnimation2();
				}
			}
			stateTimeStop += Gdx.graphics.getDeltaTime();
			currentFrame = stopAni.getKeyFrame(stateTimeStop);
		}
	}

	private void keyboardMove() {
		if (Gdx.input.isKeyPressed(Keys.DPAD_UP)) {
			running = true;
			// On Android, where act() subtracts the sine, up is -90 and down 90; on the desktop,
			// where act() adds it, they are the other way round. Keys are checked in the order up,
			// down, left, right, and the first pressed key wins.
			angle = Gdx.app.getType() == Application.ApplicationType.Desktop ? 90 : -90;
			testGameGuide();
		} else if (Gdx.input.isKeyPressed(Keys.DPAD_DOWN)) {
			running = true;
			angle = Gdx.app.getType() == Application.ApplicationType.Desktop ? -90 : 90;
			testGameGuide();
		} else if (Gdx.input.isKeyPressed(Keys.DPAD_LEFT)) {
			running = true;
			angle = 180;
			testGameGuide();
		} else if (Gdx.input.isKeyPressed(Keys.DPAD_RIGHT)) {
			running = true;
			angle = 0;
			testGameGuide();
		} else if (!onpan && running) {
			running = false;
			side = 0;
			isStop = true;
		}
	}

	/**
	 * Counts the frames of key-driven movement while guide step 1 is active, and moves the guide
	 * on once 70 frames have been counted.
	 */
	private void testGameGuide() {
		if (GameGuideScreen.isGuide && GameGuideScreen.guideNum == 1) {
			timeGuide++;
			if (timeGuide >= 70) {
				GameGuideScreen.guideNum++;
			}
		}
	}

	public Animation<TextureRegion> getRun() {
		return run;
	}

	public void setRun(Animation<TextureRegion> run) {
		this.run = run;
	}

	/**
	 * Same steering as the touch listener, driven by pan events; the anchor is set only on kBegin
	 * and by the clamps below.
	 */
	public void onPan(PanEvent event) {
		if (event.state == PanState.kBegin) {
			originX = event.x;
			originY = event.y;
			onpan = true;
		} else if (event.state == PanState.kMove) {
			// Movement starts only after the pan leaves a 5-unit box around the anchor. Coming
			// back inside the box clears running without setting isStop, so act freezes on the
			// current frame.
			if (Math.abs(event.x - originX) > 5
					|| Math.abs(event.y - originY) > 5) {
				running = true;
				isStop = false;
			} else {
				running = false;
			}

			if (running) {
				if (Math.sqrt(Math.pow(originX - event.x, 2)
						+ Math.pow(originY - event.y, 2)) >= RockerCircleR) {
					double tempRad = getRad(originX, originY, event.x, event.y);
					if (!Double.isNaN(tempRad))
						angle = (int) Math.toDegrees(tempRad);
					moveX = event.x - originX;
					moveY = event.y - originY;
					if (moveX >= 30) {
						originX = event.x - 30;
						moveX = 30f;
					}
					if (moveX <= -30) {
						originX = event.x + 30;
						moveX = -30f;
					}
					if (moveY >= 30) {
						originY = event.y - 30;
						moveY = 30f;
					}
					if (moveY <= -30) {
						originY = event.y + 30;
						moveY = -30f;
					}
				} else {
					double tempRad = getRad(originX, originY, event.x, event.y);
					if (!Double.isNaN(tempRad)) {
						angle = (int) Math.toDegrees(tempRad);
					}
					moveX = event.x - originX;
					moveY = event.y - originY;
				}
			}
		} else if (event.state == PanState.kEnd) {
			// Ends the pan like touchUp, and clears onpan so keyboardMove can stop runs again.
			running = false;
			isStop = true;
			side = 0;
			onpan = false;
		}
	}

	/**
	 * acos of the x offset over the distance gives 0 to pi, and the sign is negated when the
	 * second point has the smaller y. Example: (0,0) to (0,10) gives pi/2, and (0,0) to (10,-10)
	 * gives -pi/4. Identical points divide 0 by 0 and return NaN.
	 */
	public double getRad(float px1, float py1, float px2, float py2) {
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

	/**
	 * Eight 45-degree sectors centred on multiples of 45, numbered 1 to 8. Positive angles map to
	 * the up-facing frames, and the first matching test wins. An animation is rebuilt, and its
	 * timer reset, only when side differs from the sector, so it keeps playing while the direction
	 * stays in one sector.
	 */
	private void changePlayerAnimation() {

		if (angle >= 112.5 && angle <= 157.5) {
			if (side != 1 && running) {
				run = new Animation(0.06f, leftup);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 1;
			} else if (side != 1 && isStop) {
				stopAni = new Animation(0.06f, leftup_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 1;
			}
		} else if (angle >= 67.5 && angle <= 112.5) {
			if (side != 2 && running) {
				run = new Animation(0.06f, up);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 2;
			} else if (side != 2 && isStop) {
				stopAni = new Animation(0.06f, up_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 2;
			}
		} else if (angle >= 22.5 && angle <= 67.5) {
			if (side != 3 && running) {
				run = new Animation(0.06f, rightup);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 3;
			} else if (side != 3 && isStop) {
				stopAni = new Animation(0.06f, rightup_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 3;
			}
		} else if (angle >= -22.5 && angle <= 22.5) {
			if (side != 4 && running) {
				run = new Animation(0.06f, right);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 4;
			} else if (side != 4 && isStop) {
				stopAni = new Animation(0.06f, right_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 4;
			}
		} else if (angle >= -67.5 && angle <= -22.5) {
			if (side != 5 && running) {
				run = new Animation(0.06f, rightdown);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 5;
			} else if (side != 5 && isStop) {
				stopAni = new Animation(0.06f, rightdown_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 5;
			}
		} else if (angle >= -112.5 && angle <= -67.5) {
			if (side != 6 && running) {
				run = new Animation(0.06f, down);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 6;
			} else if (side != 6 && isStop) {
				stopAni = new Animation(0.06f, down_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 6;
			}
		} else if (angle >= -157.5 && angle <= -112.5) {
			if (side != 7 && running) {
				run = new Animation(0.06f, leftdown);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 7;
			} else if (side != 7 && isStop) {
				stopAni = new Animation(0.06f, leftdown_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 7;
			}
		} else if (angle >= 157.5 || angle <= -157.5) {
			if (side != 8 && running) {
				run = new Animation(0.06f, left);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 8;
			} else if (side != 8 && isStop) {
				stopAni = new Animation(0.06f, left_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 8;
			}

		} else {
			Gdx.app.error("PlayerAnimationError", angle + "");
		}
	}

	/**
	 * Same sectors as changePlayerAnimation with up and down swapped, because on Android a
	 * positive angle moves the player down the screen.
	 */
	private void changePlayerAnimation2() {

		if (angle >= 112.5 && angle <= 157.5) {
			if (side != 1 && running) {
				run = new Animation(0.06f, leftdown);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 1;
			} else if (side != 1 && isStop) {
				stopAni = new Animation(0.06f, leftdown_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 1;
			}
		} else if (angle >= 67.5 && angle <= 112.5) {
			if (side != 2 && running) {
				run = new Animation(0.06f, down);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 2;
			} else if (side != 2 && isStop) {
				stopAni = new Animation(0.06f, down_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 2;
			}
		} else if (angle >= 22.5 && angle <= 67.5) {
			if (side != 3 && running) {
				run = new Animation(0.06f, rightdown);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 3;
			} else if (side != 3 && isStop) {
				stopAni = new Animation(0.06f, rightdown_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 3;
			}
		} else if (angle >= -22.5 && angle <= 22.5) {
			if (side != 4 && running) {
				run = new Animation(0.06f, right);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 4;
			} else if (side != 4 && isStop) {
				stopAni = new Animation(0.06f, right_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 4;
			}
		} else if (angle >= -67.5 && angle <= -22.5) {
			if (side != 5 && running) {
				run = new Animation(0.06f, rightup);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 5;
			} else if (side != 5 && isStop) {
				stopAni = new Animation(0.06f, rightup_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 5;
			}
		} else if (angle >= -112.5 && angle <= -67.5) {
			if (side != 6 && running) {
				run = new Animation(0.06f, up);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 6;
			} else if (side != 6 && isStop) {
				stopAni = new Animation(0.06f, up_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 6;
			}
		} else if (angle >= -157.5 && angle <= -112.5) {
			if (side != 7 && running) {
				run = new Animation(0.06f, leftup);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 7;
			} else if (side != 7 && isStop) {
				stopAni = new Animation(0.06f, leftup_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 7;
			}
		} else if (angle >= 157.5 || angle <= -157.5) {
			if (side != 8 && running) {
				run = new Animation(0.06f, left);
				run.setPlayMode(PlayMode.LOOP);
				time = 0;
				side = 8;
			} else if (side != 8 && isStop) {
				stopAni = new Animation(0.06f, left_stop);
				stopAni.setPlayMode(PlayMode.LOOP);
				stateTimeStop = 0;
				side = 8;
			}

		} else {
			Gdx.app.error("PlayerAnimationError", angle + "");
		}
	}

	public void collision() {
	}

	private void getMoveSpeed() {
		float a = (float) ((Math.sqrt(Math.pow(moveSpeed, 2) * 2) - moveSpeed) / 45);
		if (angle >= 0 && angle <= 45) {
			moveSpeed -= angle * a;
		} else if (angle >= 45 && angle <= 90) {
			moveSpeed -= (90 - angle) * a;
		} else if (angle >= 90 && angle <= 135) {
			moveSpeed -= (angle - 90) * a;
		} else if (angle >= 135 && angle <= 180) {
			moveSpeed -= (180 - angle) * a;
		} else if (angle >= -45 && angle <= 0) {
			moveSpeed += angle * a;
		} else if (angle >= -90 && angle <= -45) {
			moveSpeed -= (angle + 90) * a;
		} else if (angle >= -135 && angle <= -90) {
			moveSpeed += (angle + 90) * a;
		} else if (angle >= -180 && angle <= -135) {
			moveSpeed -= (angle + 180) * a;
		}
	}

	public float getFrameWidth() {
		return currentFrame.getRegionWidth();
	}

	public float getFrameHeight() {
		return currentFrame.getRegionHeight();
	}

	public boolean isHurt() {
		return isHurt;
	}

	/**
	 * Hurt clears slow and frozen and their timers; armor is left as it is.
	 */
	public void setHurt(boolean isHurt) {
		this.isHurt = isHurt;
		isSlow = false;
		slowTime = 0f;
		isFrozen = false;

		frozenLastT = 0f;
		frozenTime = 0f;

	}

	public boolean isSlow() {
		return isSlow;
	}

	public void setSlow(boolean isSlow) {
		this.isSlow = isSlow;
	}

	public void setMoveSpeed(float moveSpeed) {
		this.moveSpeed = moveSpeed;
	}


	public void setSlowMoveSpeed() {
		moveSpeed = 0f;
	}

	public void setFrozenMoveSpeed() {
		moveSpeed = 1.6666666f;
	}

	public Animation<TextureRegion> getItemAni() {
		return itemAni;
	}

	/**
	 * 1 gives slow (3 frames, 0.07 s each), 2 gives armor (5 frames, 0.09 s each) and 3 gives
	 * frozen (4 frames, 0.1 s each). Any other type keeps the current itemAni.
	 */
	public void setItemAni(int type) {
		switch (type) {
		case 1:
			itemAni = new Animation(0.07f, slow);
			break;
		case 2:
			
			itemAni = new Animation(0.09f, armor);
			break;
		case 3:
			
			itemAni = new Animation(0.1f, frozen);
			break;

		default:
			break;
		}

	}

	public boolean isArmor() {
		return isArmor;
	}

	public void setArmor(boolean isArmor) {
		this.isArmor = isArmor;
	}

	public float getPlayerMovedX() {
		return playerMovedX;
	}

	public void setPlayerMovedX(float playerMovedX) {
		this.playerMovedX = playerMovedX;
	}

	public float getPlayerMovedY() {
		return playerMovedY;
	}

	public void setPlayerMovedY(float playerMovedY) {
		this.playerMovedY = playerMovedY;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public float getLastPlayerX() {
		return lastPlayerX;
	}

	public void setLastPlayerX(float lastPlayerX) {
		this.lastPlayerX = lastPlayerX;
	}

	public float getLastPlayerY() {
		return lastPlayerY;
	}

	public void setLastPlayerY(float lastPlayerY) {
		this.lastPlayerY = lastPlayerY;
	}

	public boolean isFrozen() {
		return isFrozen;
	}

	public void setFrozen(boolean isFrozen) {
		this.isFrozen = isFrozen;
	}
}
