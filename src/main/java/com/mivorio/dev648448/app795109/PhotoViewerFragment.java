/*
 * Page data travels only in the fragment's arguments Bundle, set by newInstance, so it survives
 * the fragment being recreated. onCreateView loads the photo with Glide, capped to MaxTextureSize
 * when that is known, and fills in the title and caption. The caption's visibility always comes
 * from the captions_shown argument. It is reapplied when the views are built, when
 * setCaptionsVisible asks, and when the page becomes visible.
 */
package com.mivorio.dev648448.app795109;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * A page of the photo viewer: the photo from the assets, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_NAME = "asset_name";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

	/**
	 * Held only between onCreateView and onDestroyView and null otherwise, which showCaption
	 * checks.
	 */
	private TextView captionView;

	/**
	 * The photo goes through Glide and its own cache; imageCache, the index's thumbnails, is not
	 * needed for it.
	 */
	public static PhotoViewerFragment newInstance(String assetName, String title, String caption,
			boolean captionsShown, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_NAME, assetName);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_page, container, false);
		Bundle args = getArguments();

		ImageView photoView = (ImageView) view.findViewById(R.id.photo);
		BitmapRequestBuilder<Uri, ?> request = Glide.with(this)
				.load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_NAME))).asBitmap();
		// Until MaxTextureSize is recorded both sides are 0, and the photo loads without the size
		// override.
		if (MaxTextureSize.width > 0 && MaxTextureSize.height > 0) {
			// Decoded no larger than the largest texture, or the accelerated canvas can't draw it.
			request = request.atMost().override(MaxTextureSize.width, MaxTextureSize.height).dontTransform();
		}
		request.into(photoView);
		// The long-press menu is the viewer's.
		getActivity().registerForContextMenu(photoView);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = (TextView) view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		showCaption();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view reference, so a later setCaptionsVisible or visibility hint on the
		// fragment leaves the discarded view alone.
		captionView = null;
	}

	/**
	 * With refreshViews the caption changes now; without, the page keeps the state for when its
	 * views are next made or it is next shown.
	 */
	public void setCaptionsVisible(boolean show, boolean refreshViews) {
		// Stored in the arguments first so the next onCreateView reads it too; getArguments is
		// non-null for pages made by newInstance.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
		if (refreshViews) {
			showCaption();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A page the pager brings on screen catches up with a caption toggle made while it was off
		// screen.
		if (isVisibleToUser) {
			showCaption();
		}
	}

	private void showCaption() {
		if (captionView != null) {
			captionView.setVisibility(getArguments().getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
		}
	}
}
