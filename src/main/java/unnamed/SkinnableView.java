/*
 * Binds one view to its skin attributes, at most one per attribute type, and reapplies them all on
 * demand.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;

import java.util.Map;

public class SkinnableView{

    private View view;

    private Map<SkinAttrType,SkinAttrValue> attrs;

    public SkinnableView(View view, Map<SkinAttrType, SkinAttrValue> attrs) {
        this.view = view;
        this.attrs = attrs;
    }
    public View getView() {
        return view;
    }

    /**
     * A later value of the same type replaces the earlier one, and null is ignored. The map passed
     * in must be non-null and mutable.
     */
    public void addAttr(SkinAttrValue skinAtt){
        if(skinAtt!=null){
            attrs.put(skinAtt.getAttrType(),skinAtt);
        }
    }

    public void applyAll(){
        if(view!=null){
            for(SkinAttrValue skinAttrValue:attrs.values()){
                skinAttrValue.applyTo(view);
            }
        }
    }
}
