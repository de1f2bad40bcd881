/*
 * A switchable obstacle built from six image pieces placed relative to pos, which collapses
 * downward or rises back each time the player steps onto its switch piece. Every act call tests
 * player.circle's x and y against the switch area and, once the previous motion has finished,
 * flips between the down and up states; it then shrinks or grows the pieces a little and lowers or
 * raises the top piece by h. draw renders the current stage from widthX, widthY and h, and the
 * getters expose that state and the top piece's height.
 */
package com.bravoro.princessadventure.android;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Organ extends Entity {
    private final Player player;
    private final int type;
    private final Vector2 pos;

    /**
     * Horizontal scale of piece 0 and vertical scale of pieces 1 and 2, both starting at 1; h is
     * how far the top piece has dropped, derived from widthY.
     */
    private float widthX;
    private float widthY;
    private float h;
    private boolean isDown;
    private boolean isUp;
    private boolean over;
    /**
     * Count of consecutive act calls with the player on the switch; toggling happens only when it
     * equals 1, so standing on the switch flips the state once, and leaving resets it.
     */
    private int touchTime;
    private TextureRegion[] organ;
    private Vector2[] organRelativePos;


    public Organ(int type, Vector2 pos, Player player) {
        this.player = player;
        this.type = type;
        this.pos = pos;
        setType();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(organ[0], pos.x + organRelativePos[0].x, pos.y + organRelativePos[0].y, widthX * organ[0].getRegionWidth(), organ[0].getRegionHeight());
        // With six pieces this loop covers indices 1 and 2 only.
        for (int i = 1; i < organ.length - 3; i++) {
            batch.draw(organ[i], pos.x + organRelativePos[i].x, pos.y + organRelativePos[i].y, organ[i].getRegionWidth(), widthY * organ[i].getRegionHeight());
        }
        batch.draw(organ[3], pos.x + organRelativePos[3].x, pos.y + organRelativePos[3].y - h);
        if (isDown) {
            batch.draw(organ[4], pos.x + organRelativePos[4].x, pos.y + organRelativePos[4].y);
        } else {
            batch.draw(organ[5], pos.x + organRelativePos[5].x, pos.y + organRelativePos[5].y);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (player.circle.x >= pos.x + organRelativePos[4].x && player.circle.x <= pos.x + organRelativePos[4].x + organ[4].getRegionWidth()) {
            if (player.circle.y >= pos.y + organRelativePos[4].y && player.circle.y <= pos.y + organRelativePos[4].y + organ[4].getRegionHeight()) {
                touchTime++;
                if (over) {
                    if (touchTime == 1) {
                        if (isUp) {
                            isUp = false;
                            isDown = true;
                            over = false;
                        } else if (isDown) {
                            isDown = false;
                            isUp = true;
                            over = false;
                            // Rising restores the box set in setType, which was zeroed when the
                            // last descent ended.
                            rect.set(pos.x - 40, pos.y - 20, organ[1].getRegionWidth() + 90, organ[1].getRegionHeight() + 20);
                        }
                    }
                }
            } else {
                touchTime = 0;
            }
        } else {
            touchTime = 0;
        }
        if (isDown && !over) {
            // Steps are per act call, not scaled by delta. The end test uses the previous call's
            // h: descent stops once h reaches the top piece's offset of 155, i.e. its drawn y
            // falls to pos.y.
            widthX -= 0.002;
            widthY -= 0.010;
            if (pos.y + organRelativePos[3].y - h <= pos.y) {
                over = true;
                rect.set(0, 0, 0, 0);
                zIndexNum = -19995.0F;
            }
            h = organ[2].getRegionHeight() - (organ[2].getRegionHeight() * widthY);
        } else if (isUp && !over) {
            widthX += 0.002;
            widthY += 0.010;
            zIndexNum = -(pos.y + 120);
            // True once h turns negative, i.e. widthY has grown past 1.
            if (pos.y + organRelativePos[3].y - h > pos.y + organRelativePos[3].y) {
                over = true;
            }
            h = organ[2].getRegionHeight() - (organ[2].getRegionHeight() * widthY);
        }
    }

    /**
     * Only type 1 fills organ, organRelativePos and rect; any other type leaves them unset, so
     * draw and act need type 1. Pieces are organ1 indices 1 to 6 from the scenes atlas, the two
     * switch images (4 and 5) sharing one spot 300 to the left.
     */
    private void setType() {
        switch (type) {
            case 1: {
                widthX = 1.0F;
                widthY = 1.0F;
                h = 0f;
                isDown = false;
                isUp = true;
                over = true;
                touchTime = 0;
                organ = new TextureRegion[6];
                organRelativePos = new Vector2[6];
                for (int i = 0; i < organ.length; i++) {
                    organ[i] = Assets.scenes.findRegion("organ1", i + 1);
                }
                organRelativePos[3] = new Vector2(0, 155);
                organRelativePos[1] = new Vector2(0, 0);
                organRelativePos[2] = new Vector2(0, 0);
                organRelativePos[0] = new Vector2(0, -7);
                organRelativePos[4] = new Vector2(-300, 0);
                organRelativePos[5] = new Vector2(-300, 0);
                zIndexNum = -(pos.y + 120);
                rect = new Rectangle(pos.x - 40, pos.y - 20, organ[1].getRegionWidth() + 90, organ[1].getRegionHeight() + 20);
                break;
            }
            default:
                break;
        }
    }

    public Vector2 getPos() {
        return pos;
    }

    public boolean isDown() {
        return isDown;
    }

    public boolean isOver() {
        return over;
    }

    public boolean isUp() {
        return isUp;
    }

    public float getOrgan3Y() {
        return pos.y + organRelativePos[3].y - h;
    }

    public float getH() {
        return h;
    }

}
