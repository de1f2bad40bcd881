/*
 * One map item whose behaviour depends on type. Type 1 is a key: it plays key_up in reverse to
 * appear, bobs until it is collided, plays key_up forward, then swaps to a 17-frame chest
 * animation and removes itself. Type 2 is a box: it bounces down into place and, on collision,
 * shows an icon that rises and then removes the item. setType() picks the regions, the collision
 * shape (a circle for keys, a rect for boxes) and zIndexNum. act() advances the timers while
 * draw() renders and switches phases. Callers drive the flow through setCollision and read
 * isAddChest to learn when the chest reached its last frame.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.utils.UtilsPosition;

public class Items extends Entity {
	private int type; // 类型
	private boolean isCollision; // 是否有碰撞
	private boolean showChest; // 播放宝箱
	private float itemX; // 物品位置
	private float itemY;
	// ................. 宝箱专用
	private TextureRegion[] itemTextureRegion; // 钥匙动画
	private TextureRegion[] chestTextureRegion; // 宝箱动画
	private TextureRegion boxShadow; // 地板阴影
	private TextureRegion keyShadow;
	/**
	 * Set true once, in draw(), when the chest animation shows frame index 16, the last of its 17
	 * frames.
	 */
	private boolean addChest;
	private boolean addKeyAni;
	private Animation<TextureRegion> ani; // 动画对象
	private Animation<TextureRegion> showAni;
	/**
	 * Clock for the reversed appear animation. isShowAni stays true until that animation finishes,
	 * and while it is true the bob and the pickup clock are paused.
	 */
	private float showStateTime;
	private boolean isShowAni;
	private TextureRegion currentFrame; // 序列帧
	private TextureRegion key;
	private float keyX;
	private float keyY;
	private int iconNum;
	private Actor aniActor; // 图标动画的演员
	private int addActionTime;
	/**
	 * Latch that is 0 until addChest has been raised. Clearing addChest with setAddChest(false)
	 * therefore does not re-trigger it.
	 */
	private int chestTime;
	private float statetime; // 动画时间
	/**
	 * Frame counter for the bob: frames 1–50 move up 0.3 each and frames 51–100 move down, so the
	 * key travels 15 px each way. Frame 101 resets the counter without moving.
	 */
	private int keyI; // 钥匙上下浮动的计数

	/**
	 * itemX, itemY and type must be assigned before setType(), which builds the shapes and regions
	 * from them.
	 */
	public Items(int type, float itemX, float itemY) {
		this.itemX = itemX;
		this.itemY = itemY;
		this.type = type;
		addActionTime = 0;
		statetime = 0f;
		setType();
		isCollision = false;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (type == 1) {
			if (showChest) {
				// 碰撞以后动画
				batch.draw(currentFrame, itemX, 10 + itemY,
						currentFrame.getRegionWidth() * 1,
						currentFrame.getRegionHeight() * 1);
				if (ani.getKeyFrameIndex(statetime) == 16 && chestTime == 0) {
					addChest = true;
					chestTime = 1;
				}
			} else {
				if (!isShowAni && !isCollision) { // 钥匙还在地上动画
					batch.draw(key, keyX, keyY, key.getRegionWidth() * 0.8f,
							key.getRegionHeight() * 0.8f);
					batch.draw(keyShadow, 42.4f + itemX, itemY,
							keyShadow.getRegionWidth() * 0.8f,
							keyShadow.getRegionHeight() * 0.8f);
				} else {
					batch.draw(currentFrame, itemX, itemY,
							currentFrame.getRegionWidth() * 0.8f,
							currentFrame.getRegionHeight() * 0.8f); // 绘制钥匙动画的当前帧
				}
			}
			// This phase check runs after drawing, so the frame that finishes an animation is
			// still shown once.
			if (showAni.isAnimationFinished(showStateTime)) {
				isShowAni = false;
			}
			// ani finishes twice. First the 5-frame pickup ends (0.4 s at 0.08 s per frame) and
			// ani becomes the chest frames at 0.07 s each, with its clock reset. The second
			// finish, after about 1.19 s of chest, removes the item. Before collision statetime
			// stays 0, so this never fires early.
			if (ani.isAnimationFinished(statetime)) {
				if (showChest) {
					remove();
				} else {
					showChest = true;
					ani = new Animation(0.07f, chestTextureRegion);
					statetime = 0;
				}
			}
		} else if (type == 2) {
			if (isCollision) {
				// The collected icon rides aniActor's Y, which climbs 60 px, and is drawn at 0.6
				// scale.
				batch.draw(currentFrame, itemX, itemY + 50 + aniActor.getY(),
						currentFrame.getRegionWidth() * 0.6f,
						currentFrame.getRegionHeight() * 0.6f);
			} else {
				batch.draw(boxShadow, itemX, itemY);
				// getY() goes from 0 to −120 under the bounce action, so the box falls from 120 px
				// above itemY down to itemY.
				batch.draw(currentFrame, itemX, itemY + 120 + this.getY());
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (type == 1) {
			if (isShowAni) {
				showStateTime += Gdx.graphics.getDeltaTime();
				currentFrame = showAni.getKeyFrame(showStateTime);
			} else {
				if (isCollision) {
					statetime += Gdx.graphics.getDeltaTime();
					currentFrame = ani.getKeyFrame(statetime);
				} else {
					keyI++;
					if (keyI > 0 && keyI <= 50) {
						keyY = keyY + 0.3f;
					} else if (keyI > 50 && keyI <= 100) {
						keyY = keyY - 0.3f;
					} else {
						keyI = 0;
					}
				}
			}
		}
		// 箱子
		else if (type == 2) {
			if (isCollision) {
				// aniActor is not added to any stage, so its actions only run when acted here.
				aniActor.act(delta);
			}
		}
	}

	/**
	 * Only the first call schedules the float-up-and-remove; later calls just bump the counter.
	 */
	public void addMyActions() {
		addActionTime++;
		if (addActionTime == 1) {
			this.addAction(Actions.sequence(Actions.moveBy(0, 80, 0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
				}
			})));
		}
	}

	private void setType() {
		if (type == 1) {
			showChest = false;
			addChest = false;
			addKeyAni = false;
			chestTime = 0;
			currentFrame = Assets.items.findRegion("key_up", 1);
			itemTextureRegion = new TextureRegion[5];
			for (int i = 0; i < itemTextureRegion.length; i++) {
				itemTextureRegion[i] = Assets.items.findRegion("key_up", i + 1);
			}
			chestTextureRegion = new TextureRegion[17];
			for (int i = 0; i < chestTextureRegion.length; i++) {
				chestTextureRegion[i] = Assets.items.findRegion("chest", i + 1);
			}
			circle = new Circle(itemX + UtilsPosition.keyCircleXRelative, itemY
					+ UtilsPosition.keyCircleYRelative,
					UtilsPosition.keyCircleRRelative);
			zIndexNum = -(int) (itemY + UtilsPosition.keyCircleYRelative);
			ani = new Animation(0.08f, itemTextureRegion);
			ani.setPlayMode(Animation.PlayMode.NORMAL);
			showAni = new Animation(1 / 10f, itemTextureRegion);
			// REVERSED plays key_up frames 5 down to 1 at 0.1 s each, a 0.5 s appearance.
			showAni.setPlayMode(Animation.PlayMode.REVERSED);
			isShowAni = true;
			showStateTime = 0f;

			key = Assets.items.findRegion("key");
			keyShadow = Assets.items.findRegion("keyshadow");
			keyX = itemX;
			keyY = itemY + 52.8f;
			keyI = 0;
		} else if (type == 2) {
			aniActor = new Actor();
			Interpolation.BounceOut bo = new Interpolation.BounceOut(3);
			// BounceOut(3) moves the actor itself to y = −120 in 1 s, and draw() adds 120 back.
			// itemX and itemY never change.
			addAction(Actions.moveTo(0, -120, 1, bo));
			currentFrame = Assets.items.findRegion("box");
			boxShadow = Assets.items.findRegion("boxshadow");
			rect = new Rectangle(itemX - 20, itemY - 10,
					UtilsPosition.boxRectWRelative + 50,
					UtilsPosition.boxRectHRelative + 20);
			// Unlike the key, the box's z value is not truncated to an int.
			zIndexNum = -(itemY + UtilsPosition.boxRectHRelative - 12);
		}
	}

	public float getItemX() {
		return itemX;
	}

	public void setItemX(float itemX) {
		this.itemX = itemX;
	}

	public float getItemY() {
		return itemY;
	}

	public void setItemY(float itemY) {
		this.itemY = itemY;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only changes the field and does not rebuild the regions or shapes that setType() made for
	 * the old type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public boolean isCollision() {
		return isCollision;
	}

	/**
	 * For type 1, setting the flag is all it does, and act() then starts the pickup animation. For
	 * type 2, itemnum 1–3 picks the icon and any other value keeps the box image. The rect is
	 * zeroed, the icon rises 60 px while fading for 0.5 s, and then the item removes itself.
	 */
	public void setCollision(boolean coll, int itemnum) {
		isCollision = coll;
		if (type == 2) {
			if (itemnum == 1) {
				currentFrame = Assets.items.findRegion("itemicon1");
			} else if (itemnum == 2) {
				currentFrame = Assets.items.findRegion("itemicon2");
			} else if (itemnum == 3) {
				currentFrame = Assets.items.findRegion("itemicon3");
			}
			rect.set(0, 0, 0, 0);
			aniActor.addAction(Actions.sequence(
					Actions.parallel(Actions.moveBy(0, 60, 0.5f), Actions.alpha(0, 0.5f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							remove();
						}
					})));
		}
	}

	public int getIconNum() {
		return iconNum;
	}

	public void setIconNum(int iconNum) {
		this.iconNum = iconNum;
	}

	public float getKeyX() {
		return keyX;
	}

	public void setKeyX(float keyX) {
		this.keyX = keyX;
	}

	public float getKeyY() {
		return keyY;
	}

	public void setKeyY(float keyY) {
		this.keyY = keyY;
	}

	public boolean isAddChest() {
		return addChest;
	}

	public void setAddChest(boolean addChest) {
		this.addChest = addChest;
	}

	public boolean isAddKeyAni() {
		return addKeyAni;
	}

}
