// Stand-in for the phone-remote SDK: a swipe on the phone, its angle in degrees.
package bravoro.sbrc.events;

public class SwipeEvent {
	public final float angle;

	public SwipeEvent(float angle) {
		this.angle = angle;
	}
}
