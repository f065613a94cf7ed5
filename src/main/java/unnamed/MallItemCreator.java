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
        // Fields are set through static helpers on MallItem rather than through instance setters.
        MallItem.setGoodsId(mallItem, inParcel.readInt());
        MallItem.setName(mallItem, inParcel.readString());
        MallItem.setPrice(mallItem, inParcel.readInt());
        MallItem.setImageUrl(mallItem, inParcel.readString());
        MallItem.setDescription(mallItem, inParcel.readString());
        MallItem.setType(mallItem, inParcel.readInt());
        MallItem.setCreateTime(mallItem, inParcel.readInt());
        MallItem.setStaleTime(mallItem, inParcel.readInt());
        MallItem.setAvailableNum(mallItem, inParcel.readInt());
        return mallItem;
    }

    /**
     * @param size Size of the array.
     * @return Always null.
     */
    public MallItem[] createArray(int size) {
        // Returns null instead of an array of the requested size, so newArray gives callers
        // nothing to fill.
        return null;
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
     * @return Always null.
     */
    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
