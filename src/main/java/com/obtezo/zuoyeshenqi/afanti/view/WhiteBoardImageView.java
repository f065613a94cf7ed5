/*
 * Shows at most one whiteboard image, scaled to fit a target rectangle and optionally rotated
 * about its center. setImage rejects incomplete input and repeats of the current placement, and
 * otherwise lets prepareHolder compute the on-screen rectangle into the single ImageHolder that
 * onDraw reads. clear and clearSilently both drop the holder, but only clear schedules a redraw.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBMessageImageDetail;

public class WhiteBoardImageView extends View {
    private Paint paint;
    private ImageHolder holder;



    /**
     * Current bitmap, its destination rectangle in view coordinates and the message detail it came
     * from; the detail is kept so setImage can detect repeats.
     */
    class ImageHolder {
        Bitmap bitmap;
        Rect rect;
        WBMessageImageDetail detail;

        private ImageHolder() {}
    }

    public WhiteBoardImageView(Context context) {
        this(context, null);
    }

    public WhiteBoardImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.parseColor("#ffffffff"));
        paint.setAlpha(254);
    }

    /**
     * Fits the bitmap inside detail.rect by the smaller of the two scale factors, keeping its
     * aspect ratio and anchoring it at the rect's top-left. Example: a 400x200 bitmap into a
     * 100x100 rect gives scales 0.25 and 0.5, so it is drawn 100x50.
     */
    private void prepareHolder(WBMessageImageDetail detail, Bitmap bitmap){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float width = (int)detail.rect.w;
        float height = (int)detail.rect.h;
        float xscale = width / w;
        float yscale = height/h;
        int scaledWidth;
        int scaledHeight;
        if(xscale < yscale){
            scaledWidth = (int)(xscale * w);
            scaledHeight = (int)(xscale * h);
        } else {
            scaledWidth = (int)(yscale * w);
            scaledHeight = (int)(yscale * h);
        }
        Rect rect = new Rect();
        rect.left = (int) detail.rect.x;
        rect.top = (int) detail.rect.y;
        rect.right = scaledWidth + (int)detail.rect.x;
        rect.bottom = scaledHeight + (int)detail.rect.y;

        if(holder == null){
            holder = new ImageHolder();
        }
        holder.rect = rect;
        holder.bitmap = bitmap;
        holder.detail = detail;
    }

    public void clear(){
        holder = null;
        invalidate();
    }



    public void setImage(WBMessageImageDetail detail, Bitmap bitmap){

        // The same rectangle, url and rotation count as a repeat and are ignored even when the
        // bitmap differs.
        if(detail == null
                || detail.rect ==null
                || bitmap == null
                || (holder != null
                && detail.rect.h == holder.detail.rect.h
                && detail.rect.w == holder.detail.rect.w
                && detail.rect.x == holder.detail.rect.x
                && detail.rect.y == holder.detail.rect.y
                && holder.detail.url.equals(detail.url)
                && detail.rotation == holder.detail.rotation)) {
            return;

        } else {
            prepareHolder(detail, bitmap);
            invalidate();
        }
    }

    //Drops the current image without redrawing
    public void clearSilently(){
        if(holder != null){
            holder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no image only a blank string is drawn.
        if(holder == null){
            canvas.drawText(" ", 0, 0, paint);
        } else {
            // Rotation is in degrees about the rectangle's center and is applied only for positive
            // values.
            if(holder.detail.rotation > 0f){
                canvas.rotate(holder.detail.rotation, (holder.rect.right + holder.rect.left)/2, (holder.rect.top + holder.rect.bottom)/2);
            }
            BitmapDrawable drawable = new BitmapDrawable(holder.bitmap);
            drawable.setBounds(holder.rect.left, holder.rect.top, holder.rect.right, holder.rect.bottom);
            // The image is drawn slightly translucent.
            drawable.getPaint().setAlpha(241);
            drawable.draw(canvas);
        }
    }



}
