/*
 * Sets Glide's decode format to prefer full-colour ARGB_8888 bitmaps through the module hook;
 * registerComponents adds nothing, so Glide's standard loaders stay as they are.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
