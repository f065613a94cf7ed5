/*
 * Shows a bitmap scaled to fit inside the view and keeps crop windows over it in an overlay child.
 * Windows asked for through addCover wait in two parallel pending lists until refresh knows the
 * view size and the picture's on-screen rectangle. refresh then places them in bands, moves
 * windows already placed when that rectangle changes, and reports the first window once to the
 * InitCoordinateListener. getCroppedBitmap maps a window back through bitmapRect and scale into
 * the picture's own pixels.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CoverValues;
import unnamed.CropCover;
import unnamed.CropListener;
import unnamed.CropOverlayView;
import unnamed.EdgeSet;
import unnamed.InitCoordinateListener;

/**
 * A picture with crop windows over it. The picture is shown centred and scaled down to fit (never
 * up); each crop window has an id and a colour and is first placed in its own band of the
 * picture. A cropped window comes back as a bitmap of the original picture, turned back by the
 * rotation the screen applied for the phone's orientation.
 */
public class PictureCropView extends FrameLayout implements CropListener {

    private final ImageView imageView;
    private final CropOverlayView overlay;
    private Bitmap bitmap;
    /**
     * Screen pixels per picture pixel, never above 1; getCroppedBitmap divides by it to get back
     * to picture pixels.
     */
    private float scale = 1f;
    /**
     * Where the picture is drawn, in view coordinates. It is empty until the first refresh that
     * has a size, and emptied again by rotateImage, which stops refresh from moving windows
     * relative to an old layout.
     */
    private final Rect bitmapRect = new Rect();
    private int rotation = 0;
    private InitCoordinateListener initCoordinateListener;
    /**
     * Set once the first window's coordinates were reported and never cleared, so the listener
     * hears at most once per view.
     */
    private boolean initReported = false;
    /**
     * Windows asked for before the picture was laid out; they are placed on the next refresh.
     */
    private final ArrayList<CoverValues> pendingCovers = new ArrayList<>();
    /**
     * Kept at the same index as pendingCovers; the two lists are added to, removed from and
     * cleared together.
     */
    private final ArrayList<Integer> pendingSlots = new ArrayList<>();
    /**
     * The slot each crop id was added with, so rotateImage can put each window back in its band.
     */
    private final HashMap<Integer, Integer> slots = new HashMap<>();

    public PictureCropView(Context context) {
        this(context, null);
    }

    public PictureCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // MATRIX lets the matrix built in refresh alone decide the picture's size and position.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new CropOverlayView(context);
        // Added second, so the FrameLayout draws the overlay above the picture.
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setmInitCoordinate(InitCoordinateListener listener) {
        this.initCoordinateListener = listener;
    }

    /**
     * The rotation, in degrees, that the screen applies to its controls for the phone's
     * orientation; the cropped picture is turned back by it.
     */
    public void applyRotation(int degrees) {
        // Normalises to 0..359 even for negative input: -90 becomes 270, and 450 becomes 90.
        this.rotation = ((degrees % 360) + 360) % 360;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        refresh();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /**
     * Turns the picture; the crop windows go back to their first places.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy replaces the picture; for 90 or 270 degrees its width and height swap.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Copied before clearCovers so the loop still sees the windows after the overlay drops
        // them. Each is re-queued with zero edges, since placeCover uses only the id and colour.
        ArrayList<CropCover> covers = new ArrayList<>(overlay.getCovers());
        overlay.clearCovers();
        for (int i = 0; i < covers.size(); i++) {
            CropCover cover = covers.get(i);
            pendingCovers.add(new CoverValues(cover.getCropId(), cover.getBorderColor(), 0, 0, 0, 0));
            pendingSlots.add(slots.get(cover.getCropId()));
        }
        bitmap = rotated;
        imageView.setImageBitmap(rotated);
        // Emptying bitmapRect makes refresh place the re-queued windows afresh instead of scaling
        // them from the old layout.
        bitmapRect.setEmpty();
        refresh();
    }

    /**
     * Adds a crop window; slot picks its band of the picture (0 top, 1 middle, 2 bottom, any other
     * value the centre).
     */
    public void addCover(int cropId, int borderColor, int slot) {
        pendingCovers.add(new CoverValues(cropId, borderColor, 0, 0, 0, 0));
        pendingSlots.add(slot);
        // Remembered for rotateImage. refresh only places the window once the view has a size and
        // a picture; until then it stays pending.
        slots.put(cropId, slot);
        refresh();
    }

    public void removeCover(int cropId) {
        overlay.removeCover(cropId);
        // Walks backwards so removing index i does not shift an entry not yet checked; both lists
        // lose the same index.
        for (int i = pendingCovers.size() - 1; i >= 0; i--) {
            if (pendingCovers.get(i).getCropId() == cropId) {
                pendingCovers.remove(i);
                pendingSlots.remove(i);
            }
        }
    }

    /**
     * Counts pending windows too, so this is true straight after addCover, even before layout.
     */
    public boolean hasCover(int cropId) {
        if (overlay.findCover(cropId) != null) {
            return true;
        }
        for (CoverValues values : pendingCovers) {
            if (values.getCropId() == cropId) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than called directly, so refresh runs after the current layout pass
        // finishes.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Fits the picture to the current size, moves the windows along with it, and places the
     * windows still waiting.
     */
    public void refresh() {
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // Fit scale, capped at 1 so small pictures are never enlarged. Example: a view of
        // 1080x1920 and a picture of 2160x3000 give min(0.5, 0.64) = 0.5, shown at 1080x1500 with
        // left 0 and top 210; a 500x400 picture keeps scale 1 and is centred.
        scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        int shownWidth = Math.round(bitmap.getWidth() * scale);
        int shownHeight = Math.round(bitmap.getHeight() * scale);
        int left = (width - shownWidth) / 2;
        int top = (height - shownHeight) / 2;
        Rect newRect = new Rect(left, top, left + shownWidth, top + shownHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
        imageView.setImageMatrix(matrix);

        // Only an earlier, different rectangle moves windows; the first layout and an unchanged
        // size leave them where they are.
        if (!bitmapRect.isEmpty() && !bitmapRect.equals(newRect)) {
            for (CropCover cover : overlay.getCovers()) {
                moveWithPicture(cover.getEdges(), bitmapRect, newRect);
            }
        }
        bitmapRect.set(newRect);
        overlay.setBitmapRect(bitmapRect);

        // Placed after bitmapRect holds the new rectangle, since placeCover measures from it.
        for (int i = 0; i < pendingCovers.size(); i++) {
            placeCover(pendingCovers.get(i), pendingSlots.get(i));
        }
        pendingCovers.clear();
        pendingSlots.clear();
        reportInit();
        overlay.invalidate();
    }

    /**
     * Maps each edge proportionally from one picture rectangle to another. Example: going from
     * width 1080 at left 0 to width 540 at left 270 gives sx = 0.5, so an edge at x 540 moves to
     * 270 + 270 = 540.
     */
    private static void moveWithPicture(EdgeSet edges, Rect from, Rect to) {
        float sx = (float) to.width() / from.width();
        float sy = (float) to.height() / from.height();
        edges.left.setValue(to.left + (edges.left.getValue() - from.left) * sx);
        edges.right.setValue(to.left + (edges.right.getValue() - from.left) * sx);
        edges.top.setValue(to.top + (edges.top.getValue() - from.top) * sy);
        edges.bottom.setValue(to.top + (edges.bottom.getValue() - from.top) * sy);
    }

    private void placeCover(CoverValues values, int slot) {
        // Windows take 80% of the picture's width. For slots 0 to 2 they take one third of its
        // height, less 10% of the band at each end. Example: bitmapRect 0,210 to 1080,1710 gives a
        // band of 500, so slot 1 spans x 108 to 972 and y 760 to 1160, while any other slot takes
        // the whole middle band, y 710 to 1210.
        float marginX = bitmapRect.width() * 0.1f;
        float bandHeight = bitmapRect.height() / 3f;
        float left = bitmapRect.left + marginX;
        float right = bitmapRect.right - marginX;
        float top;
        float bottom;
        if (slot >= 0 && slot < 3) {
            top = bitmapRect.top + bandHeight * slot + bandHeight * 0.1f;
            bottom = bitmapRect.top + bandHeight * (slot + 1) - bandHeight * 0.1f;
        } else {
            top = bitmapRect.top + bandHeight;
            bottom = bitmapRect.top + bandHeight * 2;
        }
        CropCover cover = new CropCover(new CoverValues(values.getCropId(), values.getBorderColor(), left, top, right,
                bottom), this, getContext());
        // Only a window added to an empty overlay starts active.
        cover.setActive(overlay.getCovers().isEmpty());
        overlay.addCover(cover);
    }

    private void reportInit() {
        // Needs a listener and at least one placed window; earlier calls just return, and the next
        // refresh tries again.
        if (initReported || initCoordinateListener == null || overlay.getCovers().isEmpty()) {
            return;
        }
        initReported = true;
        EdgeSet edges = overlay.getCovers().get(0).getEdges();
        // Passes a copy of bitmapRect, so the listener cannot change this view's rectangle, along
        // with the first window's left, top and size.
        initCoordinateListener.onInitCoordinate((int) overlay.getTouchRadius(), new Rect(bitmapRect),
                edges.left.getValue(), edges.top.getValue(), edges.getWidth(), edges.getHeight());
    }

    @Override
    public void onCoverChanged(CropCover cover) {
        overlay.invalidate();
    }

    /**
     * The part of the original picture under the window, turned back by the applied rotation; null
     * when there is no such window or picture.
     */
    public Bitmap getCroppedBitmap(int cropId) {
        CropCover cover = overlay.findCover(cropId);
        if (cover == null || bitmap == null || bitmapRect.isEmpty()) {
            return null;
        }
        EdgeSet edges = cover.getEdges();
        // Turns view coordinates into picture pixels by removing the picture's offset and dividing
        // by scale. Example: with bitmapRect left 0, top 210 and scale 0.5, an edge at x 108, y
        // 760 maps to 216, 1100.
        RectF area = new RectF((edges.left.getValue() - bitmapRect.left) / scale,
                (edges.top.getValue() - bitmapRect.top) / scale,
                (edges.right.getValue() - bitmapRect.left) / scale,
                (edges.bottom.getValue() - bitmapRect.top) / scale);
        // Clamps the area into the bitmap: the start is kept at 0 or more and the size to what
        // remains past it; an empty result gives null.
        int x = Math.max(0, Math.round(area.left));
        int y = Math.max(0, Math.round(area.top));
        int w = Math.min(bitmap.getWidth() - x, Math.round(area.width()));
        int h = Math.min(bitmap.getHeight() - y, Math.round(area.height()));
        if (w <= 0 || h <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Undoes the applied rotation: 90 turns by 270, and 0 turns by 0.
        matrix.postRotate((360 - rotation) % 360);
        return Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
    }
}
