/*
 * Builds a nine-patch chunk in memory so a plain Bitmap can be drawn as a NinePatch or
 * NinePatchDrawable with caller-chosen padding. Both factories share buildNinePatchChunk and
 * differ only in the object wrapped around the chunk bytes.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchUtils {
    private static final int PATCH_MARKER = 1;
    private static final int NO_PADDING = 0;

    public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap source,
            int paddingTop, int paddingLeft,
            int paddingBottom, int paddingRight,
            String srcName)
    {
        ByteBuffer chunk = buildNinePatchChunk(paddingTop, paddingLeft, paddingBottom, paddingRight);

        // The padding Rect passed here is empty, so the caller's padding travels only inside the
        // chunk.
        NinePatchDrawable drawable = new NinePatchDrawable(res, source, chunk.array(),
                new Rect(), srcName);

        return drawable;
    }

    private static ByteBuffer buildNinePatchChunk(int paddingTop, int paddingLeft, int paddingBottom, int paddingRight) {
        // see android.graphics.NinePatch for more information about .9 structure
        // struct Res_png_9patch

        // 8 * 7 bytes = 56 bytes
        ByteBuffer chunk = ByteBuffer.allocate(56).order(ByteOrder.nativeOrder());
        // The buffer is exactly filled: 4 count bytes plus thirteen 4-byte ints make 56 bytes.
        // Native byte order lays the ints out as the platform's in-memory struct expects.
        chunk.put((byte) PATCH_MARKER);   // was deserialized
        // Each of the three count bytes declares two entries.
        chunk.put((byte) 2);   // num x divs
        chunk.put((byte) 2);   // num y divs
        chunk.put((byte) 2);   // num colors
        // seven zeroed header ints
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        chunk.putInt(NO_PADDING);
        // Padding is written left, right, top, bottom, which differs from the parameter order top,
        // left, bottom, right; keep this mapping if the signature changes.
        chunk.putInt(paddingLeft);
        chunk.putInt(paddingRight);
        chunk.putInt(paddingTop);
        chunk.putInt(paddingBottom);
        // The last two ints, each 1, fill bytes 48 to 55, the end of the 56-byte buffer.
        chunk.putInt(1);
        chunk.putInt(1);
        return chunk;
    }

    public static NinePatch createNinePatch(Resources res, Bitmap source,
            int paddingTop, int paddingLeft,
            int paddingBottom, int paddingRight,
            String srcName)
    {
        ByteBuffer chunk = buildNinePatchChunk(paddingTop, paddingLeft, paddingBottom, paddingRight);

        NinePatch drawable = new NinePatch(source, chunk.array(), srcName);

        return drawable;
    }
}
