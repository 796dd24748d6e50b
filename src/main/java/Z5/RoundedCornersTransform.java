/*
 * Glide transformation that redraws each bitmap onto a pooled bitmap of the same size: first an
 * optional coloured rounded rectangle for the border, then the image clipped to a smaller rounded
 * rectangle inside it. equals, hashCode and updateDiskCacheKey all build on the same four fields,
 * so Glide treats two instances with equal settings as one transformation in its memory and disk
 * caches.
 */
package Z5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws the image with rounded corners inside a margin, framed by a border of the given colour
 * ("#rrggbb"); radius, margin and border are in pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "Z5.RoundedCornersTransform";

    private final int radius;
    private final int margin;
    private final String color;
    private final int border;

    public RoundedCornersTransform(Context context, int radius, int margin, String color, int border) {
        this.radius = radius;
        this.margin = margin;
        this.color = color;
        this.border = border;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source size whatever outWidth and outHeight are; ARGB_8888 with
        // alpha lets the corners and margin stay transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);

        // Example: a 100x100 source with margin 5 and border 2 fills a border shape from 5 to 95,
        // then the inset moves the image shape to 7 to 93.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        if (border > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.parseColor(color));
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
            rect.inset(border, border);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not scaled, so each source pixel stays at its own position and the margin
        // and border hide the image's edges rather than shrinking it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && margin == other.margin && border == other.border && color.equals(other.color);
    }

    @Override
    public int hashCode() {
        return (ID + radius + margin + color + border).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Any change to these fields changes the key, so Glide never serves a cached result drawn
        // with other settings.
        messageDigest.update((ID + radius + margin + color + border).getBytes(Charset.forName("UTF-8")));
    }
}
