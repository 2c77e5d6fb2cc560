// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: a marker image - a bitmap, a drawable resource, or the default pin drawn here.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResId;
    private Bitmap mResolved;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    /** The image to draw; built once for a resource or the default pin. */
    public Bitmap getBitmap(Context context) {
        if (mBitmap != null) {
            return mBitmap;
        }
        if (mResolved == null) {
            mResolved = mResId != 0 ? fromResource(context, mResId) : defaultPin(context);
        }
        return mResolved;
    }

    private static Bitmap fromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A red pin whose tip is the bottom centre. */
    private static Bitmap defaultPin(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int w = Math.round(22 * density);
        int h = Math.round(36 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(234, 67, 53));
        float r = w / 2f;
        canvas.drawCircle(r, r, r, paint);
        Path tip = new Path();
        tip.moveTo(0.15f * w, r * 1.4f);
        tip.lineTo(w / 2f, h);
        tip.lineTo(0.85f * w, r * 1.4f);
        tip.close();
        canvas.drawPath(tip, paint);
        paint.setColor(Color.rgb(165, 14, 14));
        canvas.drawCircle(r, r, r / 3, paint);
        return bitmap;
    }
}
