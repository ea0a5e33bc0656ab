/*
 * Button that darkens its own background while pressed by multiplying it with a grey colour
 * filter, updated on every drawable state change.
 */
package com.lornelio.life.pai.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时背景自动变暗的按钮，无需另写 selector
 */
public class SAutoBgButton extends Button {

    public SAutoBgButton(Context context) {
        super(context);
    }

    public SAutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable bg = getBackground();
        if (bg == null) {
            return;
        }
        // mutate keeps the filter from tinting other views that share the same drawable state.
        bg.mutate();
        if (isPressed()) {
            // MULTIPLY by 0xBB scales each colour channel to about 73%.
            bg.setColorFilter(0xFFBBBBBB, PorterDuff.Mode.MULTIPLY);
        } else {
            bg.clearColorFilter();
        }
    }
}
