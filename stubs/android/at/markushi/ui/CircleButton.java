/*
 * Stand-in written for this project for the CircleButton library (at.markushi.ui), which is not
 * available from any registry. It has only what the app uses: a round ImageView-based button that
 * can be inflated from XML. It reads no custom attributes.
 */
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a filled circle behind its image: black normally, dark grey while pressed.
 */
public class CircleButton extends ImageView {

    private static final int NORMAL_COLOR = Color.BLACK;
    private static final int PRESSED_COLOR = Color.DKGRAY;

    private Paint circlePaint;

    public CircleButton(Context context) {
        super(context);
        init();
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraw so the circle changes colour with the pressed state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setColor(isPressed() ? PRESSED_COLOR : NORMAL_COLOR);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), circlePaint);
        super.onDraw(canvas);
    }
}
