/*
 * A GridView that always measures to the full height of its content instead of limiting itself to
 * the space offered and scrolling inside.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ResizableGridView extends GridView{

    // Constructors
    public ResizableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableGridView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits
     * hold the mode. With AT_MOST, every row is measured and their total is used. The width spec
     * passes through unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Always set the height to WRAP_CONTENT
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
