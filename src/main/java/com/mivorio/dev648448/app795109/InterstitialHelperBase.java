/*
 * Base for interstitial ad helpers: subclasses report loading and display through getState and the
 * abstract hooks, while this class holds one action to run once the ad flow is over. showAndRun
 * stores the action and runs it at once when the state is NOT_READY or FAILED; otherwise it waits
 * for a subclass to call completeShow or completeDismiss. Every path that runs or finishes the
 * flow notifies AdManager. Static fields shared by all helpers hold an application context and an
 * audio item that the nested receiver captures.
 */
package com.mivorio.dev648448.app795109;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    /**
     * Holds at most one action; a second showAndRun before completion replaces an action that has
     * not run yet.
     */
    private Runnable pendingAction;
    boolean showOnStart = true;

    protected abstract boolean isLoaded();
    protected abstract boolean canShowIn(Activity activity);
    protected abstract void loadAd();
    protected abstract boolean isAdShowing();
    protected abstract int getState();

    protected void onActivityStarted(Activity activity) { }
    protected void onActivityStopped(Activity activity) { }
    protected void onReset() { }

    /**
     * Always returns true, whether the action ran immediately or is still waiting for the ad.
     */
    public final boolean showAndRun(Runnable action) {
        pendingAction = action;

        if (getState() == InterstitialState.NOT_READY) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        isLoaded();

        if (getState() == InterstitialState.FAILED) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }

        return true;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String value = intent.getStringExtra("");
                    AudioPlayback.State valueEnum = AudioPlayback.State.valueOf(value);
                    switch (valueEnum) {
                        case Paused:
                            // Stores the item carried by a Paused broadcast only while
                            // audioResumePending is set, then clears the flag so later broadcasts
                            // do not overwrite it.
                            if (audioResumePending) {
                                InterstitialHelperBase.pausedAudioItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.audioResumePending = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    static boolean audioResumePending;
    static AudioItem pausedAudioItem;
    static AudioServiceReceiver audioServiceReceiver;

    private void runPendingAction() {
        if (pendingAction != null) {
            // Cleared after running, so the action runs at most once even when several completion
            // paths fire.
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void completeShow() {
        // completeShow runs the action on OPENED or CLOSED, while completeDismiss runs it only on
        // CLOSED; both always notify AdManager.
        if (getState() == InterstitialState.OPENED || getState() == InterstitialState.CLOSED) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    protected final void completeDismiss() {
        if (getState() == InterstitialState.CLOSED) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }
}
