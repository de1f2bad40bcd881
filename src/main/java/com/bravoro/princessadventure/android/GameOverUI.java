/*
 * Builds the end-of-level result panel as one scene2d group, placing every image relative to the
 * given camera offset so the panel lands on the visible screen. Timed actions stagger the reveal.
 * The pet icons drop in one by one, then the win or lose banner pops in, then the gwnow image
 * stretches horizontally to monsterRate while the stars appear. draw() runs its own clock from the
 * frame delta and paints a full-screen shadow beneath the children. It also layers the looping
 * prompt, the win sparkle and two footer images around the group's own drawing.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/*结束界面上的UI元素*/
public class GameOverUI extends Group {
	// ……………………………………………………………………………………………………图
	private Image board = null;
	private TextureRegion shadow = null;
	private TextureRegion bravoro = null;
	private TextureRegion qqqun = null;
	// ……………………………………………………………………………………………………动画
	private final TextureRegion[] pressstart = new TextureRegion[2];
	private TextureRegion pressFrame = null;
	private Animation<TextureRegion> pressAni = null;
	/**
	 * Seconds since construction, added up in draw(). It drives both looping animations and
	 * decides whether the sparkle is drawn above or below the children.
	 */
	private float statetime = 0;
	private final TextureRegion[] xingxing = new TextureRegion[7];
	private TextureRegion xingxingFrame = null;
	private Animation<TextureRegion> xingxingAni = null;

	private final TextureRegion[] nnum = new TextureRegion[10];
	private final TextureRegion[] gnum = new TextureRegion[10];
	private final int petNum;
	private final float cameraX;
	private final float cameraY;
	private final boolean isWin;

	private Image ifWin = null;
	private Image petShadow = null;
	private Image gwShadow = null;
	private Image gwNow = null;
	private Image gw1 = null;
	private Image[] pet = null;
	private Image[] star = null;
	private Image[] starShadow = new Image[3];

	/**
	 * petNum sets how many pet images are made and delays every later step by 0.3 s per pet.
	 * monsterRate is the final X scale of gwNow, and starNum is how many stars pop in.
	 */
	public GameOverUI(int petNum, float monsterRate, int starNum,
			float cameraX, float cameraY, boolean isWin) {
		this.petNum = petNum;
		this.cameraX = cameraX;
		this.cameraY = cameraY;
		this.isWin = isWin;
		this.setPosition(0, 0);
		if (isWin) {
			board = new Image(Assets.gameover.findRegion("overmenuboardwin"));
		} else {
			board = new Image(Assets.gameover.findRegion("overmenuboardlose"));
		}
		// The panel origin is (597, 94) from the camera corner, and every other position adds an
		// offset to this same point.
		board.setPosition(597 + cameraX, 94 + cameraY);
		gw1 = new Image(Assets.gameover.findRegion("gw2"));
		gw1.setPosition(597 + cameraX + 159, 94 + cameraY + 381);

		shadow = new TextureRegion(Assets.shadowboard);
		bravoro = Assets.gameover.findRegion("bravoro");
		qqqun = Assets.gameover.findRegion("qqqun");

		statetime = 0;
		for (int i = 0; i < pressstart.length; i++) {
			pressstart[i] = Assets.gameover.findRegion("press", i + 1);
		}
		pressAni = new Animation(1 / 2f, pressstart);
		pressAni.setPlayMode(Animation.PlayMode.LOOP);

		for (int i = 0; i < xingxing.length; i++) {
			xingxing[i] = new TextureRegion(Assets.xingxing[i]);
		}
		xingxingAni = new Animation(1 / 10f, xingxing);
		xingxingAni.setPlayMode(Animation.PlayMode.LOOP);
		// ..................................................动画结束

		if (isWin) {
			ifWin = new Image(Assets.gameover.findRegion("gameoverwin"));
		} else {
			ifWin = new Image(Assets.gameover.findRegion("gameoverlose"));
		}
		// Integer.MIN_VALUE parks the banner off-screen until its delayed moveTo brings it in.
		ifWin.setPosition(Integer.MIN_VALUE, Integer.MIN_VALUE);
		petShadow = new Image(Assets.gameover.findRegion("petshadow"));
		petShadow.setPosition(597 + cameraX + 139, 94 + cameraY + 502);
		gwShadow = new Image(Assets.gameover.findRegion("gwshadow"));
		gwShadow.setPosition(597 + cameraX + 158, 94 + cameraY + 380);

		for (int i = 0; i < nnum.length; i++) {
			nnum[i] = Assets.gameover.findRegion("n", i);
			gnum[i] = Assets.gameover.findRegion("g", i);
		}

		addActor(board); // 板子
		addActor(petShadow); // 小兵影子

		// There are always three star shadows, 153 px apart. The real stars (starNum of them) are
		// added later at the same spots, so unearned slots show only the shadow.
		for (int i = 0; i < starShadow.length; i++) {
			starShadow[i] = new Image(Assets.gameover.findRegion("starshadow"));
			starShadow[i].setPosition(597 + cameraX + 139 + i * 153, 94
					+ cameraY + 227);
			addActor(starShadow[i]); // 星星影子
		}
		addActor(ifWin); // “胜利”或者“失败”字样

		// Pet i stays parked off-screen until 1 + 0.3·i s. It then jumps 100 px above its slot and
		// slides down over 0.3 s, so with 3 pets they land at 1.0, 1.3 and 1.6 s.
		pet = new Image[petNum];
		for (int i = 0; i < pet.length; i++) {
			if (isWin) {
				pet[i] = new Image(Assets.gameover.findRegion("petwin"));
			} else {
				pet[i] = new Image(Assets.gameover.findRegion("petlose"));
			}
			pet[i].setPosition(Integer.MIN_VALUE, Integer.MIN_VALUE);
			pet[i].setOrigin(pet[i].getWidth() / 2, pet[i].getHeight() / 2);
			addActor(pet[i]);
			float x = 597 + cameraX + 147 + i * 152;
			float y = 94 + cameraY + 515;
			pet[i].addAction(Actions.sequence(Actions.delay(1 + i * 0.3f), Actions.moveTo(x, y + 100),
					Actions.moveTo(x, y, 0.3f)));
		}

		gwNow = new Image(Assets.gameover.findRegion("gwnow"));
		gwNow.setPosition(635 + cameraX + 158, 109 + cameraY + 380);
		gwNow.setScaleX(0);
		// The order of addActor sets the draw order: shadow first, then gwNow over it, then gw1 on
		// top.
		addActor(gwShadow); // 怪物影子
		addActor(gwNow); // 怪物
		addActor(gw1); // 前面的闪电

		// Starts after 1.8 + 0.3·(petNum+1) s, which is 3.0 s with 3 pets. Over 3 s, scaleX grows
		// from 0 to monsterRate while Y stays at 1.
		gwNow.addAction(Actions.sequence(Actions.delay(1.8f + 0.3f * (petNum + 1)),
				Actions.scaleTo(monsterRate, 1, 3)));

		// Each star starts at the same base delay as gwNow plus 1.5 s per index. With 3 pets that
		// gives 3.0, 4.5 and 6.0 s, and each grows from scale 0 with a swingOut overshoot.
		star = new Image[starNum];
		for (int i = 0; i < star.length; i++) {
			float delaytime = 1.5f;
			star[i] = new Image(Assets.gameover.findRegion("star"));
			star[i].setPosition(597 + cameraX + 139 + i * 153, 94 + cameraY
					+ 227);
			star[i].setOrigin(star[i].getWidth() / 2, star[i].getHeight() / 2);
			star[i].setScale(0);
			addActor(star[i]);
			star[i].addAction(Actions.sequence(Actions.delay(1.8f + 0.3f * (petNum + 1) + i
					* delaytime), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut)));
		}

		// The banner arrives at 1 + 0.3·(petNum+1) s, which is 2.2 s with 3 pets, just after the
		// last pet lands. It appears at 1.4× and shrinks back to 1× over 0.3 s.
		ifWin.addAction(Actions.sequence(Actions.delay(1 + 0.3f * (petNum + 1)),
				Actions.moveTo(597 + cameraX + 187, 94 + cameraY + 690),
				Actions.scaleTo(1.4f, 1.4f),
				Actions.parallel(Actions.moveTo(597 + cameraX + 187, 94 + cameraY + 690, 0.3f),
						Actions.scaleTo(1, 1, 0.3f))));

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		statetime += Gdx.graphics.getDeltaTime();

		// Drawn before the children and stretched over a full 1920×1080 screen at the camera
		// corner.
		batch.draw(shadow, cameraX, cameraY, 1920, 1080);

		pressFrame = pressAni.getKeyFrame(statetime);
		xingxingFrame = xingxingAni.getKeyFrame(statetime);

		// For a win, the sparkle covers everything during the first second and is drawn beneath
		// the panel afterwards. Both branches pin it to the top edge: y = cameraY + 1080 − its
		// height.
		if (statetime > 1f && isWin) {
			batch.draw(xingxingFrame, cameraX,
					cameraY + 1080 - xingxingFrame.getRegionHeight());
		}
		super.draw(batch, parentAlpha);
		// Drawn after super.draw so the prompt sits on top of the panel.
		batch.draw(pressFrame, cameraX + 875, cameraY + 235);
		if (statetime <= 1f && isWin) {
			batch.draw(xingxingFrame, cameraX,
					cameraY + 1080 - xingxingFrame.getRegionHeight());
		}

		batch.draw(qqqun, cameraX + 117, cameraY + 248);
		batch.draw(bravoro, cameraX + 1395, cameraY + 248);

	}

}
