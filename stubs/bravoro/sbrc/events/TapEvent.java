// Stand-in for the phone-remote SDK: a tap on the phone.
package bravoro.sbrc.events;

import java.util.UUID;

public class TapEvent {
	public final UUID deviceId;

	public TapEvent(UUID deviceId) {
		this.deviceId = deviceId;
	}
}
