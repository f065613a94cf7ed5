/*
 * Four mutable edge values. The overlay reads them for drawing and hit tests, and the handles
 * write them during drags. Width and height are plain differences, so they turn negative if edges
 * cross.
 */
package unnamed;

/**
 * The four live edges of one crop window, in view coordinates.
 */
public class EdgeSet {
    public final Edge left = new Edge();
    public final Edge top = new Edge();
    public final Edge right = new Edge();
    public final Edge bottom = new Edge();

    public float getWidth() {
        return right.getValue() - left.getValue();
    }

    public float getHeight() {
        return bottom.getValue() - top.getValue();
    }

    public static class Edge {
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
