/*
 * Pairs one attribute type with a resource name and applies it to a view by passing both to the
 * type's apply method.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

public class SkinAttrValue {

    String resName;
    SkinAttrType attrType;

    public SkinAttrValue(SkinAttrType attrType, String resName) {
        this.resName = resName;
        this.attrType = attrType;
    }

    public SkinAttrType getAttrType() {
        return attrType;
    }

    /**
     * attrType must be non-null. The type decides how the resource name is resolved and set on the
     * view.
     */
    public void applyTo(View view) {
        attrType.apply(view, resName);
    }

    @Override
    public String toString() {
        return "SkinAttr{" +
                "resName='" + resName + '\'' +
                ", attrType=" + attrType +
                '}';
    }
}
