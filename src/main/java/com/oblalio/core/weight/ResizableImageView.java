/*
 * Image view that, when it has a drawable, takes its height from the height spec and derives its
 * width from the drawable's aspect ratio; without a drawable it measures normally.
 */
package com.oblalio.core.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context){
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        Drawable d = getDrawable();

        if(d != null) {
            // 宽度按图片宽高比随高度缩放，向上取整
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 100 with a 200x300 drawable gives 66.67, rounded up to 67. The width
            // spec is ignored.
            int width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
