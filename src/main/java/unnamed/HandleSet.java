/*
 * Builds all nine Handle objects for one CropCover at once, one per Handle.Type, so every grip
 * writes into the same cover's edges.
 */
package unnamed;

/**
 * The nine grips of one crop window: four corners, four edges and the centre.
 */
public class HandleSet {
    public final Handle topLeft;
    public final Handle topRight;
    public final Handle bottomLeft;
    public final Handle bottomRight;
    public final Handle left;
    public final Handle top;
    public final Handle right;
    public final Handle bottom;
    public final Handle center;

    /**
     * The set is fixed at construction: the fields are final and share the cover passed here, so a
     * new cover needs a new HandleSet.
     */
    public HandleSet(CropCover cover) {
        topLeft = new Handle(Handle.Type.TOP_LEFT, cover);
        topRight = new Handle(Handle.Type.TOP_RIGHT, cover);
        bottomLeft = new Handle(Handle.Type.BOTTOM_LEFT, cover);
        bottomRight = new Handle(Handle.Type.BOTTOM_RIGHT, cover);
        left = new Handle(Handle.Type.LEFT, cover);
        top = new Handle(Handle.Type.TOP, cover);
        right = new Handle(Handle.Type.RIGHT, cover);
        bottom = new Handle(Handle.Type.BOTTOM, cover);
        center = new Handle(Handle.Type.CENTER, cover);
    }
}
