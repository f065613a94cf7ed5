/*
 * Parcelable.Creator that rebuilds a WhiteBoardConnectInfo.SocketInfo from a host string followed
 * by an int port; the untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

public final  class SocketInfoCreator
        implements android.os.Parcelable.Creator
{
    public WhiteBoardConnectInfo.SocketInfo readSocketInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo.SocketInfo socketinfo = new WhiteBoardConnectInfo.SocketInfo();
        // The host must be read before the port, because Parcel values come back strictly in write
        // order.
        socketinfo.host = parcel.readString();
        socketinfo.port = parcel.readInt();
        return socketinfo;
    }

    /**
     * Returns an array of i null slots; a negative i throws NegativeArraySizeException.
     */
    public  WhiteBoardConnectInfo.SocketInfo[] newSocketInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.SocketInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readSocketInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newSocketInfoArray(i);
    }
}
