// Stand-in for the phone-remote SDK: who a connected phone is.
package bravoro.sbrc;

import java.util.UUID;

public class Identity {
	public final UUID deviceId;

	public Identity(UUID deviceId) {
		this.deviceId = deviceId;
	}
}
