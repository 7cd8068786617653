/*
 * Draws a count badge over an icon. setCount stores the text and whether to draw, then invalidates
 * so the host redraws. draw paints a red circle with white centred text from those two fields.
 * Both paints are built once in the constructor and reused on every draw.
 */
package alvotor.apps.android.driver.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * The unread count drawn as a filled circle with the number in its middle, in the top right
 * corner of its bounds. A count of 0 draws nothing; counts over 99 show "99+".
 */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint;
    private final Paint textPaint;
    private final Rect textRect = new Rect();

    /**
     * Text drawn in the badge; updated only by setCount, together with willDraw.
     */
    private String count = "";
    private boolean willDraw = false;

    public BadgeDrawable(Context context) {
        // Converts 10sp to pixels with the device's display metrics, so the text follows the
        // user's font scale.
        float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());

        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // For example, 5 gives "5" and 100 gives "99+"; a zero or negative count is stored but not
        // drawn, since willDraw becomes false.
        this.count = count > 99 ? "99+" : Integer.toString(count);
        willDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!willDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The circle takes a quarter of the icon's larger side as its radius.
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        // Trace: 48 by 48 bounds at the origin give radius 12 and centre (36, 12), so the circle
        // touches the top and right edges.
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);

        // The text is centred vertically on the circle by half its measured height.
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // Example: a "5" measuring 10 pixels tall gets its baseline 5 pixels below centreY, so the
        // digit sits around the circle's centre.
        float textY = centerY + (textRect.bottom - textRect.top) / 2f;
        canvas.drawText(count, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Fixed colours: the badge always draws opaque.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Fixed colours: no filter is applied.
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
