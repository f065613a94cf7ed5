/*
 * Single-method callback; implementations receive the CropCover whose move or resize has finished.
 */
package unnamed;

/**
 * Told when the user has finished moving or resizing a crop window.
 */
public interface CropListener {
    void onCoverChanged(CropCover cover);
}
