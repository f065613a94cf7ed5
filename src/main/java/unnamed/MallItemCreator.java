package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;

/**
 * Creator of {@link MallItem}.
 */
public final class MallItemCreator implements Parcelable.Creator {

    /**
     * Reads a MallItem from the parcel.
     * @param inParcel The Parcel to read the object's data from.
     * @return Created {@link MallItem} object, containing the
     * contents of the Parcel in argument.
     */
    public MallItem readMallItem(Parcel inParcel) {
        // The read order must match the write order used for MallItem exactly, or every later
        // field is misread.
        MallItem mallItem = new MallItem();
        mallItem.setGoodsId(inParcel.readInt());
        mallItem.setName(inParcel.readString());
        mallItem.setPrice(inParcel.readInt());
        mallItem.setImageUrl(inParcel.readString());
        mallItem.setDescription(inParcel.readString());
        mallItem.setType(inParcel.readInt());
        mallItem.setCreateTime(inParcel.readInt());
        mallItem.setStaleTime(inParcel.readInt());
        mallItem.setAvailableNum(inParcel.readInt());
        return mallItem;
    }

    /**
     * @param size Size of the array.
     * @return An empty array of that size.
     */
    public MallItem[] createArray(int size) {
        return new MallItem[size];
    }

    /**
     * @param source  The Parcel to read the object's data from.
     * @return The created {@link MallItem}.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        // Delegates so the typed reader can also be called directly without a cast.
        return readMallItem(source);
    }

    /**
     * @param size Size of the array.
     * @return An empty array of that size.
     */
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
