/*
 * Collects the skin resources that a view's XML attributes reference, keyed by skin attribute
 * type. Each attribute name is matched against the SkinAttrType values. A numeric '@' reference is
 * resolved to its resource entry name, and the entry is kept only if that name starts with
 * 'skin_'.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

import java.util.HashMap;
import java.util.Map;

public class SkinAttrParser {
    /**
     * Linear search over all SkinAttrType values by their attribute string; null when none
     * matches.
     */
    private static SkinAttrType findSkinAttrType(String attrType) {
        SkinAttrType[] types = SkinAttrType.values();
        int length = types.length;
        for (int i = 0; i < length; i++) {
            SkinAttrType type = types[i];
            if (type.getAttrType().equals(attrType)) {
                return type;
            }
        }

        return null;
    }

    public static Map<SkinAttrType, SkinAttrValue> parseSkinAttributes(AttributeSet attrs, Context context) {
        Map<SkinAttrType, SkinAttrValue> skinAttrs = new HashMap<>();

        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            SkinAttrType type = findSkinAttrType(attrName);
            int resId;
            String entryName;
            // only plain resource references ("@<id>") to "skin_" resources are collected
            if (type != null && attrValue.startsWith("@") && attrValue.substring(1).matches("[0-9]+")) {
                // A digit run too long for an int makes parseInt throw NumberFormatException; an
                // id of 0 is skipped below.
                resId = Integer.parseInt(attrValue.substring(1));
                if (resId != 0) {
                    entryName = context.getResources().getResourceEntryName(resId);
                    if (entryName.startsWith("skin_")) {
                        SkinAttrValue value = new SkinAttrValue(type, entryName);
                        // Keyed by type, so a later attribute of the same type replaces an earlier
                        // one.
                        skinAttrs.put(type, value);
                    }
                }
            }
        }

        return skinAttrs;
    }

    private static SkinAttrType findBackgroundAttrType(String attrType) {
        return attrType.startsWith("skin_") && attrType.endsWith("background") ? SkinAttrType.BACKGROUND : null;
    }
}
