/*
 * Parcelable.Creator that rebuilds a WhiteBoardConnectInfo.OwnInfo; the untyped createFromParcel
 * and newArray required by the raw interface delegate to readOwnInfo and newOwnInfoArray.
 */
package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

public final  class OwnInfoCreator
        implements android.os.Parcelable.Creator
{
    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.OwnInfo readOwnInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo.OwnInfo owninfo = new WhiteBoardConnectInfo.OwnInfo();
        // Parcel reads are positional: three strings, two ints, then one string. This order must
        // match the order in which the object was written, or every later field gets the wrong
        // value.
        owninfo.firstText = parcel.readString();
        owninfo.secondText = parcel.readString();
        owninfo.token = parcel.readString();
        owninfo.id = parcel.readInt();
        owninfo.secondNumber = parcel.readInt();
        owninfo.fourthText = parcel.readString();
        return owninfo;
    }

    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.OwnInfo[] newOwnInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.OwnInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readOwnInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newOwnInfoArray(i);
    }
}
