// Stand-in for DrawerArrowDrawable: three bars in the theme's control colour, turning half a turn
// as the progress goes from 0 (drawer closed) to 1 (open).
package b.b.e.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class d_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public d_2(Context context) {
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        paint.setColor(colors.getColor(0, Color.WHITE));
        colors.recycle();
        // Fixed at 24dp; the library takes the size from the drawerArrowStyle attributes.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float unit = Math.min(bounds.width(), bounds.height()) / 12f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        canvas.save();
        // Only turns the bars; the library drawable also folds them into an arrow.
        canvas.rotate(180 * progress, centerX, centerY);
        for (int bar = -1; bar <= 1; bar++) {
            float y = centerY + bar * 3 * unit;
            canvas.drawRect(centerX - 4.5f * unit, y - unit / 2, centerX + 4.5f * unit, y + unit / 2, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
