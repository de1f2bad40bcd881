// Stand-in for the phone-remote SDK: one step of a drag on the phone's screen.
package bravoro.sbrc.events;

public class PanEvent {
	public final float x;
	public final float y;
	public final PanState state;

	public PanEvent(float x, float y, PanState state) {
		this.x = x;
		this.y = y;
		this.state = state;
	}
}
