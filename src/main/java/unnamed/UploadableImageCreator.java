/*
 * Rebuilds an UploadableImage from a Parcel for the Android Parcelable mechanism. It reads four
 * ints, then four strings, and createFromParcel delegates to the public readUploadableImage.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

public final class UploadableImageCreator implements Parcelable.Creator<UploadableImage> {
    @Override
    public UploadableImage createFromParcel(Parcel in) {
        return readUploadableImage(in);
    }

    public UploadableImage readUploadableImage(Parcel in){
        UploadableImage uploadableImage = new UploadableImage();
        // The read order is the wire format: widths and heights first, then the name, thumbnail
        // path, url and thumbnail url. It must match the order the values were written in, or
        // every later field receives the wrong value.
        uploadableImage.imageWidth = in.readInt();
        uploadableImage.imageHeight = in.readInt();
        uploadableImage.thumbnailWidth = in.readInt();
        uploadableImage.thumbnailHeight = in.readInt();
        uploadableImage.clientImageName = in.readString();
        uploadableImage.thumbnailImagePath = in.readString();
        uploadableImage.url = in.readString();
        uploadableImage.thumbnailUrl = in.readString();

        return uploadableImage;
    }

    @Override
    public UploadableImage[] newArray(int size) {
        return newUploadableImageArray(size);
    }

    public UploadableImage[] newUploadableImageArray(int size){
        return null;
    }
}
