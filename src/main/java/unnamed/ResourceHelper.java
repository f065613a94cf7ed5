/*
 * Gives static access to the app's resources once init has stored the package name and the
 * Resources object from a context. The methods read these fields, so a call before init throws a
 * NullPointerException. The name-based methods look up an id with getIdentifier for one resource
 * type within this package. The by-name getters pass that id into the matching Resources getter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

public class ResourceHelper {
    private static Resources resources;
    private static String packageName;

    /**
     * Call this before any other method, for example with the application context. A later call
     * replaces both fields.
     */
    public static void init(Context applicationContext) {
        packageName = applicationContext.getPackageName();
        resources = applicationContext.getResources();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    public static int getLayoutId(String layoutName) {
        return resources.getIdentifier(layoutName, "layout", packageName);
    }

    public static Drawable getDrawable(int drawableId) {
        return resources.getDrawable(drawableId);
    }

    /**
     * The arguments fill the string resource's format placeholders, as String.format would.
     */
    public static String getFormattedString(int stringId, Object... args) {
        return resources.getString(stringId, args);
    }

    /**
     * Returns the dimension in pixels, scaled by the current display metrics.
     */
    public static float getDimension(int dimenId) {
        return resources.getDimension(dimenId);
    }

    public static int getIdId(String idName) {
        return resources.getIdentifier(idName, "id", packageName);
    }

    public static int getColor(int colorId) {
        return resources.getColor(colorId);
    }

    public static int getAnimId(String animName) {
        return resources.getIdentifier(animName, "anim", packageName);
    }

    public static int getXmlId(String xmlName) {
        return resources.getIdentifier(xmlName, "xml", packageName);
    }

    public static String getString(int stringId) {
        return resources.getString(stringId);
    }

    /**
     * An unknown name gives id 0 here, which getXml rejects with Resources.NotFoundException.
     */
    public static XmlResourceParser getXml(String xmlName) {
        int xmlId = getXmlId(xmlName);
        return resources.getXml(xmlId);
    }

    public static String[] getStringArray(int stringId) {
        return resources.getStringArray(stringId);
    }

    public static int getRawId(String rawName) {
        return resources.getIdentifier(rawName, "raw", packageName);
    }

    public static int getDrawableId(String drawableName) {
        return resources.getIdentifier(drawableName, "drawable", packageName);
    }

    /**
     * As with getXml, an unknown name gives id 0 and the lookup then throws
     * Resources.NotFoundException.
     */
    public static Drawable getDrawableByName(String name) {
        int id = getDrawableId(name);
        return resources.getDrawable(id);
    }

    public static int getAttrId(String attrName) {
        return resources.getIdentifier(attrName, "attr", packageName);
    }

    public static int getDimenId(String dimenName) {
        return resources.getIdentifier(dimenName, "dimen", packageName);
    }

    public static int getColorId(String colorName) {
        return resources.getIdentifier(colorName, "color", packageName);
    }

    public static int getColorByName(String colorName) {
        return resources.getColor(getColorId(colorName));
    }

    public static int getStyleId(String styleName) {
        return resources.getIdentifier(styleName, "style", packageName);
    }

    public static int getStringId(String stringName) {
        return resources.getIdentifier(stringName, "string", packageName);
    }

    /**
     * An unknown name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getStringByName(String name) {
        int stringId = getStringId(name);
        return resources.getString(stringId);
    }

    public static int[] getIntArrayByName(String name) {
        // Looks up the "array" type, so the name must refer to an integer array resource.
        int arrayId = resources.getIdentifier(name, "array", packageName);
        return resources.getIntArray(arrayId);
    }
}
