/*
 * Draws a half-transparent white outline along the view's edges. On each draw it also asks an
 * optional Validatable delegate whether it is valid, and stops asking once the answer is true.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BorderView extends View {
    
    private Validatable delegate;

    private boolean paramsInitialized = false;
    
    private Paint paint = new Paint();
    

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // Alpha is set after the color because setColor also sets the alpha; 127 out of 255 is
        // about half opacity.
        paint.setAlpha(127);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Lines end at width-1 and height-1 so they stay inside the bounds; a 100px wide view
        // draws its right edge at x 99.
        canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, getHeight() - 1, paint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
        
        // Once isValid returns true the flag stays set, and later draws no longer call the
        // delegate.
        if (!paramsInitialized && delegate != null) {
            paramsInitialized = delegate.isValid();
        }
    }
    
    public void setInitParamDelegate(Validatable delegate) {
        this.delegate = delegate;
    }
}
