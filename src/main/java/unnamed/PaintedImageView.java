/*
 * An ImageView that keeps its context, creates a black Paint and decodes R.drawable.close into a
 * bitmap at construction. Drawing runs ImageView's own onDraw and then saves the canvas state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PaintedImageView extends ImageView {
    private Paint paint;
    private Context context;
    private Bitmap bitmap;
    private int size = 30;
    public PaintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.paint = new Paint();

        paint.setColor(Color.BLACK);

        // The bitmap is decoded once per instance, in the constructor.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.close);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
    }
}
