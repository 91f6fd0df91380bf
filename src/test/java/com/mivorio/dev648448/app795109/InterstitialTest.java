/*
 * Drives InterstitialHelperBase.showAndRun through a subclass whose state the test sets directly.
 * Each test counts how often the action runs and how many "interstitial finished" lines are logged
 * under the AdManager tag.
 */
package com.mivorio.dev648448.app795109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/** An interstitial whose state the test sets; isLoaded() may turn it to FAILED. */
	private static final class TestInterstitial extends InterstitialHelperBase {
		int state;
		boolean failsToLoad;

		TestInterstitial(int state) { this.state = state; }

		@Override protected boolean isLoaded() {
			// Simulates a load that fails while it is being checked, so the state changes partway
			// through showAndRun.
			if (failsToLoad) state = InterstitialState.FAILED;
			return false;
		}
		@Override protected boolean canShowIn(Activity activity) { return true; }
		@Override protected void loadAd() { }
		@Override protected boolean isAdShowing() { return state == InterstitialState.OPENED; }
		@Override protected int getState() { return state; }
	}

	private static final class Counter implements Runnable {
		int runs;
		@Override public void run() { runs++; }
	}

	private static int finishedReports() {
		int reports = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
			// ShadowLog keeps every line logged since the test began, so within a test these
			// counts only grow.
			if (item.msg.equals("interstitial finished")) reports++;
		}
		return reports;
	}

	@Test
	public void actionRunsAtOnceWithNoAdOrAFailedLoad() {
		Counter action = new Counter();
		// NOT_READY with nothing loaded: the action runs at once and showAndRun returns true.
		assertTrue(new TestInterstitial(InterstitialState.NOT_READY).showAndRun(action));
		assertEquals(1, action.runs);
		assertEquals(1, finishedReports());

		// Starts as OPENED, but isLoaded turns it to FAILED, and the action again runs at once.
		TestInterstitial failing = new TestInterstitial(InterstitialState.OPENED);
		failing.failsToLoad = true;
		failing.showAndRun(action);
		assertEquals(2, action.runs);
		assertEquals(2, finishedReports());
	}

	@Test
	public void actionWaitsForTheAdToOpenOrClose() {
		Counter action = new Counter();
		TestInterstitial interstitial = new TestInterstitial(InterstitialState.OPENED);
		interstitial.showAndRun(action);
		assertEquals(0, action.runs);
		// A dismissal while the state still reads OPENED doesn't run the action.
		interstitial.completeDismiss();
		assertEquals("dismissed while still open", 0, action.runs);
		interstitial.completeShow();
		// Once the show has completed and the state reads CLOSED, the dismissal runs the action,
		// and only once.
		interstitial.state = InterstitialState.CLOSED;
		interstitial.completeDismiss();
		assertEquals("an action runs once", 1, action.runs);
		assertEquals(3, finishedReports());

		// The same helper can be used again: with the state still CLOSED, a second showAndRun runs
		// its action on the next dismissal.
		interstitial.showAndRun(action);
		interstitial.completeDismiss();
		assertEquals(2, action.runs);
		assertEquals(4, finishedReports());
	}
}
