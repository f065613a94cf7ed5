/*
 * Rebuilds WhiteBoardExtraData from a Parcel in a fixed order: the room and board ids as longs,
 * the board type as an int, then three strings. newArray returns an array of the requested length
 * with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

public final class WhiteBoardExtraDataCreator implements Parcelable.Creator<WhiteBoardExtraData> {
    @Override
    public WhiteBoardExtraData createFromParcel(Parcel source) {
        return readWhiteBoardExtraData(source);
    }

    @Override
    public WhiteBoardExtraData[] newArray(int size) {
        return newWhiteBoardExtraDataArray(size);
    }

    public WhiteBoardExtraData readWhiteBoardExtraData(Parcel in){
        WhiteBoardExtraData whiteBoardExtraData = new WhiteBoardExtraData();
        // Each read consumes the next value, so reordering these calls assigns every following
        // field the wrong value.
        whiteBoardExtraData.setRoomId(in.readLong());
        whiteBoardExtraData.setBoardId(in.readLong());
        whiteBoardExtraData.setBoardType(in.readInt());
        whiteBoardExtraData.setContent(in.readString());
        whiteBoardExtraData.setContentUrl(in.readString());
        whiteBoardExtraData.setThumbnailUrl(in.readString());
        return whiteBoardExtraData;
    }

    public WhiteBoardExtraData[] newWhiteBoardExtraDataArray(int size){
        return new WhiteBoardExtraData[size];
    }
}
