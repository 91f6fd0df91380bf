/*
 * Records the canvas's maximum bitmap width and height into the shared MaxTextureSize fields, but
 * only on its first draw and only if that canvas is hardware-accelerated. Both constructors call
 * setWillNotDraw(false) so that onDraw runs, and onDraw then sets it back to true so later frames
 * skip drawing.
 */
package com.mivorio.dev648448.app795109;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            // Get the maximum sizes supported by the hardware acceleration
            MaxTextureSize.width = canvas.getMaximumBitmapWidth();
            MaxTextureSize.height = canvas.getMaximumBitmapHeight();
        }
        setWillNotDraw(true);
    }

}
