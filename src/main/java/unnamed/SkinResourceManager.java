/*
 * Looks up drawables, colors, color state lists and dimensions by name in a SkinContext's
 * resources, first rewriting 'skin_' names to the current skin's name. Each lookup turns the name
 * into an identifier within the context's package and then loads it. A missing resource is logged
 * and gives null or -1, except for dimensions, which throw. With no resources in the context, the
 * other lookups return their defaults without trying, and getDimension2 throws.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

public class SkinResourceManager {
    private static final String LOG_TAG = "ResourceManager";

    private static final String DRAWABLE_TYPE = "drawable";

    private static final String COLOR_TYPE = "color";

    private static final String DIMEN_TYPE = "dimen";

    /**
     * Read afresh on every lookup, so later changes to its resources, package or skin name apply
     * to the next call.
     */
    private SkinContext skinContext;

    public SkinResourceManager(SkinContext skinContext) {
        this.skinContext = skinContext;
    }

    // replaces the segment after "skin_" up to the next '_' with the current skin's name
    private String applySkinPrefix(String resName) {
        String result = resName;
        String suffix;
        // An empty or null skin name, or a name without the prefix, leaves the name unchanged.
        if (!TextUtils.isEmpty(this.skinContext.getSkinName()) && resName.startsWith("skin_")) {
            suffix = resName.substring("skin_".length());
            // For skin name 'night', 'skin_beach_bg' becomes 'beach_bg', then '_bg', giving
            // 'skin_night_bg'. A name with no '_' after the prefix makes indexOf return -1 and
            // substring throw StringIndexOutOfBoundsException.
            suffix = suffix.substring(suffix.indexOf("_"));
            result = "skin_" + this.skinContext.getSkinName() + suffix;
        }

        return result;
    }

    public Drawable getDrawable2(String drawableName) {
        Drawable drawable = null;
        if (this.skinContext.getResources() != null) {
            try {
                drawableName = applySkinPrefix(drawableName);
                // getIdentifier returns 0 for an unknown name, and loading id 0 throws
                // NotFoundException, which leads to the color retry.
                drawable = this.skinContext.getResources().getDrawable(this.skinContext.getResources().getIdentifier(drawableName, DRAWABLE_TYPE, this.skinContext.getPackageName()));
            } catch (Resources.NotFoundException notFound) {
                Logger.info(LOG_TAG, "getDrawableByName drawable not found in drawable, trying color, res name: " + drawableName);

                try {
                    // Retried as a color resource, so a color can stand in for a drawable; if that
                    // fails too, null is returned.
                    drawable = this.skinContext.getResources().getDrawable(this.skinContext.getResources().getIdentifier(drawableName, COLOR_TYPE, this.skinContext.getPackageName()));
                } catch (Resources.NotFoundException colorNotFound) {
                    Logger.verboseWithThrowable(LOG_TAG, "getDrawableByName " + drawableName, notFound);
                }
            }
        }

        return drawable;
    }

    public int getColor2(String colorName) {
        // Stays -1 when there are no resources or the name is not found.
        int color = -1;
        if (this.skinContext.getResources() != null) {
            try {
                colorName = this.applySkinPrefix(colorName);
                color = this.skinContext.getResources().getColor(this.skinContext.getResources().getIdentifier(colorName, COLOR_TYPE, this.skinContext.getPackageName()));
            } catch (Resources.NotFoundException notFound) {
                Logger.verboseWithThrowable(LOG_TAG, "getColor " + colorName, notFound);
            }
        }

        return color;
    }

    public ColorStateList getColorStateList2(String colorName) {
        ColorStateList colorList = null;
        if (this.skinContext.getResources() != null) {
            try {
                colorName = this.applySkinPrefix(colorName);
                colorList = this.skinContext.getResources().getColorStateList(this.skinContext.getResources().getIdentifier(colorName, DRAWABLE_TYPE, this.skinContext.getPackageName()));
            } catch (Resources.NotFoundException notFound) {
                Logger.info(LOG_TAG, "getColorStateList color list not found in drawable, trying color, res name: " + colorName);

                try {
                    // Falls back to the color type when the drawable type lookup fails.
                    colorList = this.skinContext.getResources().getColorStateList(this.skinContext.getResources().getIdentifier(colorName, COLOR_TYPE, this.skinContext.getPackageName()));
                } catch (Resources.NotFoundException colorNotFound) {
                    Logger.verboseWithThrowable(LOG_TAG, "getColorStateList " + colorName, notFound);
                }
            }
        }

        return colorList;
    }

    public float getDimension2(String dimenName) throws Resources.NotFoundException {
        // Unlike the other lookups, this throws NotFoundException both when there are no resources
        // and when the name resolves to no identifier.
        if (this.skinContext.getResources() == null) {
            throw new Resources.NotFoundException();
        } else {
            dimenName = this.applySkinPrefix(dimenName);
            return this.skinContext.getResources().getDimension(this.skinContext.getResources().getIdentifier(dimenName, DIMEN_TYPE, this.skinContext.getPackageName()));
        }
    }

    public void createTypedValue(String resName) {
        new TypedValue();
    }

    public SkinContext getSkinContext() {
        return this.skinContext;
    }
}
