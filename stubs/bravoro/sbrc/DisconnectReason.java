// Stand-in for the phone-remote SDK: why a phone went away.
package bravoro.sbrc;

public enum DisconnectReason {
	kUserRequest, kConnectionLost
}
