/*
 * Marks an audio item as Parcelable, with no special contents such as file descriptors in its
 * parcel.
 */
package com.mivorio.dev648448.app795109;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of audio whose playback an interstitial paused.
 */
public class AudioItem implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
