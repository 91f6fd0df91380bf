/*
 * Static fields shared across screens. PhotoViewerFragment caps Glide's decode size by them once
 * both are positive.
 */
package com.mivorio.dev648448.app795109;

/**
 * The largest bitmap that the hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout
 * records it; 0 until then.
 */
public final class MaxTextureSize {
	public static int width;
	public static int height;

	private MaxTextureSize() { }
}
