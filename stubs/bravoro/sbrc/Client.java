// Stand-in for the phone-remote SDK's client: one connected phone's events. The screens override
// these and call through super; the base does nothing with them.
package bravoro.sbrc;

import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.events.SwipeEvent;
import bravoro.sbrc.events.TapEvent;

public class Client {
	public void onConnect(Identity identity) {
	}

	public void onDisconnect(Identity identity, DisconnectReason reason) {
	}

	public void onTap(TapEvent event) {
	}

	public void onPan(PanEvent event) {
	}

	public void onSwipe(SwipeEvent event) {
	}
}
