/*
 * Plain int constants for the interstitial states, compared against getState() by the helper and
 * its test.
 */
package com.mivorio.dev648448.app795109;

/**
 * The states of an interstitial ad, as InterstitialHelperBase reads them.
 */
public final class InterstitialState {
	public static final int NOT_READY = 0;
	public static final int FAILED = 1;
	public static final int OPENED = 2;
	public static final int CLOSED = 3;

	private InterstitialState() { }
}
