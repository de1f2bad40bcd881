// Stand-in for the phone-remote SDK: where a drag is.
package bravoro.sbrc.events;

public enum PanState {
	kBegin, kMove, kEnd
}
