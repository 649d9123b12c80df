/*
 * Glide applies it to a loaded bitmap, painting the image_scrim colour over a copy of the image.
 */
package br.com.ralnolor.ui.scrim;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import br.com.ralnolor.R;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Darkens a loaded image with the scrim colour, so text drawn over it stays readable.
 */
public final class ScrimTransformation extends BitmapTransformation {
    /**
     * Prefixes the cache key and seeds hashCode.
     */
    private static final String ID = "br.com.ralnolor.ui.scrim.ScrimTransformation";

    private final int scrimColor;

    public ScrimTransformation(Resources resources) {
        scrimColor = resources.getColor(R.color.image_scrim);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A mutable ARGB_8888 copy is drawn on, so the input is left untouched; the output size
        // and the pool are not used.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(scrimColor);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The colour is part of the key, so images cached with another scrim colour are not
        // reused.
        messageDigest.update((ID + scrimColor).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        // Instances with the same colour are equal, which matches the cache key and hashCode.
        return other instanceof ScrimTransformation && ((ScrimTransformation) other).scrimColor == scrimColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + scrimColor;
    }
}
