package dorneno.mobileapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Puts the notification count on the toolbar icon. The icon's layer-list must have a layer with
 * the id ic_badge; that layer is replaced by the badge.
 */
public class Count {

    /**
     * The count is text, as MainActivity passes it. "0" (or less) leaves the badge layer blank.
     */
    public static void setCounting(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge = new BadgeDrawable(count);

        // mutate() so the change does not show on other uses of the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        icon.invalidateSelf();
    }

    /**
     * A red circle in the top right corner with the count in white.
     */
    private static class BadgeDrawable extends Drawable {
        private Paint mBadgePaint;
        private Paint mTextPaint;
        private Rect mTxtRect = new Rect();
        private String mCount;
        private boolean mWillDraw;

        BadgeDrawable(String count) {
            mCount = count;
            mWillDraw = Integer.parseInt(count) > 0;

            mBadgePaint = new Paint();
            mBadgePaint.setColor(Color.RED);
            mBadgePaint.setAntiAlias(true);
            mBadgePaint.setStyle(Paint.Style.FILL);

            mTextPaint = new Paint();
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (!mWillDraw) {
                return;
            }
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;

            // The circle takes a quarter of the icon's size and sits in its top right corner.
            float radius = Math.max(width, height) / 4;
            float centerX = bounds.right - radius;
            float centerY = bounds.top + radius;
            canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

            // The text is centred vertically on the circle using its measured height.
            mTextPaint.setTextSize(radius * 1.2f);
            mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
            float textY = centerY + (mTxtRect.bottom - mTxtRect.top) / 2f;
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
