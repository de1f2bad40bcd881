/*
 * A health bar that fades in and out at xuecaoPos, made of a sprite xuecao1 with xuecao2 drawn
 * over it, whose width follows hpNumNow / hpNumAll. act copies the actor's alpha, the position and
 * the scaled width onto the sprites each frame, and addHpAction drives that alpha. Setting showJx
 * starts a short sequence in which three jx images appear in turn and rise, timed by JxTime in act
 * and moved and reset in draw.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PlayerHP extends Entity {
    private int hpNumAll;
    private int hpNumNow;
    private boolean showJx;
    private final Sprite xuecao1;
    private final Sprite xuecao2;
    private final TextureRegion jx1;
    private final TextureRegion jx2;
    private final TextureRegion jx3;
    private Vector2 xuecaoPos;
    /**
     * Full width of xuecao2, captured once so the second sprite can be scaled from it.
     */
    private final float sizeW;
    private float JxTime;
    private float jxY;
    private float jx3Y, jx2Y, jx1Y;


    public PlayerHP(int hpNow, int hpAll) {
        hpNumAll = hpAll;
        hpNumNow = hpNow;
        showJx = false;

        xuecao1 = Assets.items.createSprite("xuecao01");
        xuecao2 = Assets.items.createSprite("xuecao02");
        jx1 = Assets.items.findRegion("jx1");
        jx2 = Assets.items.findRegion("jx2");
        jx3 = Assets.items.findRegion("jx3");
        xuecaoPos = new Vector2(0, 0);
        // Alpha starts at 0, so the bar stays invisible until addHpAction runs.
        this.setColor(1, 1, 1, 0);
        zIndexNum = Integer.MAX_VALUE;
        sizeW = xuecao2.getWidth();
        JxTime = 0;
        jx3Y = 0;
        jx2Y = 0;
        jx1Y = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (showJx) {
            // Each image shows for one second, starting 0.2 s after the previous; its offset grows
            // by jxY on every draw call, so with one act and one draw per frame it rises 40 units
            // per second.
            if (JxTime > 0 && JxTime <= 1f) {
                jx1Y = jx1Y + jxY;
                batch.draw(jx1, xuecaoPos.x + 10,
                        xuecaoPos.y - 157 + jx1Y);
            }
            if (JxTime > 0.2f && JxTime <= 1.2f) {
                jx2Y = jx2Y + jxY;
                batch.draw(jx2, xuecaoPos.x - 54,
                        xuecaoPos.y - 118 + jx2Y);
            }
            if (JxTime > 0.4f && JxTime <= 1.4f) {
                jx3Y = jx3Y + jxY;
                batch.draw(jx3, xuecaoPos.x + 32,
                        xuecaoPos.y - 81 + jx3Y);
            }
            // Reset happens in draw, not act, so the sequence only ends while the actor is being
            // drawn.
            if (JxTime > 1.4f) {
                showJx = false;
                JxTime = 0;
                jxY = 0;
                jx3Y = 0;
                jx2Y = 0;
                jx1Y = 0;
            }
        }
        xuecao1.draw(batch);
        xuecao2.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (showJx) {
            // Uses Gdx.graphics.getDeltaTime() rather than the delta argument, so the timer
            // follows frame time even when act receives a different delta.
            JxTime += Gdx.graphics.getDeltaTime();
            jxY = 40 * Gdx.graphics.getDeltaTime();
        }
        xuecao1.setAlpha(this.getColor().a);
        xuecao2.setAlpha(this.getColor().a);
        xuecao1.setPosition(xuecaoPos.x, xuecaoPos.y);
        xuecao2.setPosition(xuecaoPos.x, xuecaoPos.y);
        // Example: if xuecao2 were 200 wide, 30 of 60 HP gives width 100; the float cast avoids
        // integer division, and an hpNumAll of 0 yields an infinite or NaN width.
        xuecao2.setSize(sizeW * (hpNumNow / (float) hpNumAll),
                xuecao2.getHeight());
    }

    public void addHpAction() {
        // Snaps alpha to 1, holds it for 0.4 s, then fades to 0 over 0.5 s.
        this.addAction(Actions.sequence(Actions.alpha(1), Actions.alpha(1, 0.4f),
                Actions.alpha(0, 0.5f)));

    }

    public void addJxAction() {

    }


    public int getHpNumNow() {
        return hpNumNow;
    }

    public void setHpNumNow(int hpNumNow) {
        this.hpNumNow = hpNumNow;
    }


    public int getHpNumAll() {
        return hpNumAll;
    }

    public void setHpNumAll(int hpNumAll) {
        this.hpNumAll = hpNumAll;
    }

    public Vector2 getXuecaoPos() {
        return xuecaoPos;
    }

    public void setXuecaoPos(Vector2 xuecaoPos) {
        // Stores the given vector itself, so later changes to it move the bar on the next act.
        this.xuecaoPos = xuecaoPos;
    }

    public boolean isShowJx() {
        return showJx;
    }

    public void setShowJx(boolean showJx) {
        this.showJx = showJx;
    }

    public float getJxTime() {
        return JxTime;
    }

    public void setJxTime(float jxTime) {
        JxTime = jxTime;
    }
}
