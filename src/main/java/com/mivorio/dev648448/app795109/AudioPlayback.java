/*
 * Holds the playback State enum, whose single value is Paused.
 */
package com.mivorio.dev648448.app795109;

public final class AudioPlayback {
	private AudioPlayback() { }

	public enum State {
		Paused
	}
}
