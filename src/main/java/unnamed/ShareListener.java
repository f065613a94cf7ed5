package unnamed;

/**
 * A screen whose skinnable views SkinManager keeps; it is told when the skin changes.
 */
public interface ShareListener {
    void onSkinChanged();
}
