// Stand-in for a phone driving the phone-remote SDK: it connects to SbrcManager.instance and, while
// connected, sends taps, pans and swipes to the client that the current screen installed.
package bravoro.sbrc;

import java.util.UUID;

import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.PanState;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;

public class Phone {
	private final Identity identity;

	public Phone(UUID deviceId) {
		identity = new Identity(deviceId);
	}

	public void connect() {
		SbrcManager.instance.connect(identity);
	}

	public void disconnect(DisconnectReason reason) {
		SbrcManager.instance.disconnect(identity, reason);
	}

	public void tap() {
		SbrcManager.instance.clientOf(identity).onTap(new TapEvent(identity.deviceId));
	}

	public void pan(float x, float y, PanState state) {
		SbrcManager.instance.clientOf(identity).onPan(new PanEvent(x, y, state));
	}

	public void swipe(float angle) {
		SbrcManager.instance.clientOf(identity).onSwipe(new SwipeEvent(angle));
	}
}
