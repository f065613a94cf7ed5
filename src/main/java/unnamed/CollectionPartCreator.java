/*
 * Rebuilds Collection.Part objects from a Parcel. readPart reads the description string and then
 * an array of UploadableImage parcelables, so the writer must use the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

public final class CollectionPartCreator implements android.os.Parcelable.Creator {
    @Override
    public Collection.Part createFromParcel(android.os.Parcel parcel) {
        return readPart(parcel);
    }

    @Override
    public Collection.Part[] newArray(int size) {
        return newPartArray(size);

    }

    public Collection.Part readPart(Parcel val) {
        Collection.Part part = new Collection.Part();
        part.setDescription(val.readString());
        // A null array leaves the part's images unset. Otherwise the generic Parcelable array is
        // copied into a new UploadableImage array, and the copy throws ArrayStoreException if any
        // element is another type.
        Parcelable parcelables[] = val.readParcelableArray(UploadableImage.class.getClassLoader());
        if (parcelables != null) {
            part.setImages(new UploadableImage[parcelables.length]);
            System.arraycopy(parcelables, 0, part.getImages(), 0,
                    parcelables.length);
        }
        return part;
    }

    public Collection.Part[] newPartArray(int size) {
        return null;
    }


}
