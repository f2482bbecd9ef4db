package com.mikhaellopez.circularfillableloaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the CircularFillableLoaders library's view: an image view that draws the image it
 * is given (nothing sets a fill level).
 */
public class CircularFillableLoaders extends ImageView {
    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
