/*
 * Draws a bomb that, for type 1, rises 60 units over half a second, then plays a seven-frame lift
 * animation and a seven-frame explosion, and then removes itself. Other code reads isHurt and
 * getEllipse to learn when and where the explosion deals damage. From the explosion's third frame
 * on, isHurt is set and the ellipse covers the blast area.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Bomb extends Entity {
	private final Vector2 pos;
	private final int type;
	private boolean isHurt;
	private TextureRegion bomb;
	private TextureRegion bombShadow;
	private Ellipse ellipse;
	private TextureRegion[] boomup;
	private TextureRegion[] boomdown;
	private Animation<TextureRegion> boomupAni;
	private Animation<TextureRegion> boomdownAni;
	private TextureRegion currentFrame;
	private boolean isPlayAni;
	private boolean isPlayDownAni;
	private float statetime;

	public Bomb(Vector2 pos, int type) {
		this.pos = pos;
		this.type = type;
		setPosition(pos.x, pos.y);
		setType();
		// Depth key taken from the spawn y, shifted by 0.1 so that it never equals the key of an
		// entity keyed at exactly -y.
		zIndexNum = -pos.y - 0.1f;
		isPlayAni = false;
		isHurt = false;
		statetime = 0;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (isPlayAni) {
			statetime += Gdx.graphics.getDeltaTime();
			if (isPlayDownAni) {
				currentFrame = boomdownAni.getKeyFrame(statetime, false);
				// The explosion is drawn around pos, the spawn point, while the bomb sprite
				// follows getX and getY, which the moveBy action has raised by 60.
				batch.draw(currentFrame, pos.x - 240, pos.y - 298);
				// Index 2 is the third frame, reached after 0.1 s at 0.05 s per frame, and the
				// flag and ellipse are set again on every later frame until removal.
				if (boomdownAni.getKeyFrameIndex(statetime) >= 2) {
					isHurt = true;
					// The ellipse is centred on the middle of the first explosion frame, as wide
					// as that frame and 584 tall.
					ellipse.set(
							pos.x - 240 + boomdown[0].getRegionWidth() / 2,
							pos.y - 298 + boomdown[0].getRegionHeight() / 2,
							boomdown[0].getRegionWidth(), 584);
				}
				if (boomdownAni.isAnimationFinished(statetime)) {
					remove();
				}
			} else {
				currentFrame = boomupAni.getKeyFrame(statetime, false);
				batch.draw(currentFrame, pos.x - 15, pos.y - 17,
						currentFrame.getRegionWidth() / 2,
						currentFrame.getRegionHeight() / 2,
						currentFrame.getRegionWidth(),
						currentFrame.getRegionHeight(), 0.9f, 0.9f, 0);
				if (boomupAni.isAnimationFinished(statetime)) {
					// This switch happens once. statetime restarts so the explosion begins at its
					// first frame, the depth key becomes a fixed value instead of one based on y,
					// and the sound plays a single time because this branch is not entered again.
					isPlayDownAni = true;
					statetime = 0;
					zIndexNum = -4000.1f;
					Assets.boom.play();
				}
			}
		} else {
			batch.draw(bombShadow, 23 + pos.x, pos.y - 10,
					bombShadow.getRegionWidth() / 2,
					bombShadow.getRegionHeight() / 2,
					bombShadow.getRegionWidth(),
					bombShadow.getRegionHeight(), 0.8f, 0.8f, 0);
			batch.draw(bomb, getX() - 15, getY() - 10,
					bomb.getRegionWidth() / 2, bomb.getRegionHeight() / 2,
					bomb.getRegionWidth(), bomb.getRegionHeight(), 0.8f,
					0.8f, 0);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	private void setType() {
		switch (type) {
		case 1:
			bomb = Assets.items.findRegion("boom");
			bombShadow = Assets.items.findRegion("boomshadow");
			ellipse = new Ellipse();
			boomup = new TextureRegion[7];
			boomdown = new TextureRegion[7];
			for (int i = 0; i < boomup.length; i++) {
				boomup[i] = Assets.items.findRegion("bz", i + 1);
				boomdown[i] = Assets.items.findRegion("bz", i + 8);
			}
			// Each animation lasts 7 x 0.05 = 0.35 s, with the lift using bz frames 1 to 7 and the
			// explosion bz frames 8 to 14.
			boomupAni = new Animation(0.05f, boomup);
			boomdownAni = new Animation(0.05f, boomdown);

			// The animations start only when the half-second rise ends, and until then the else
			// branch of draw shows the bomb and its shadow.
			addAction(Actions.sequence(Actions.moveBy(0, 60, 0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							isPlayAni = true;
						}
					})));
			break;
		}
	}

	public boolean isHurt() {
		return isHurt;
	}

	/**
	 * Lets other code clear the flag, but draw sets it again on every frame while the explosion is
	 * at its third frame or later.
	 */
	public void setHurt(boolean isHurt) {
		this.isHurt = isHurt;
	}

	public Ellipse getEllipse() {
		return ellipse;
	}

	public void setEllipse(Ellipse ellipse) {
		this.ellipse = ellipse;
	}

}
