/*
 * Parcelable.Creator that rebuilds a WhiteBoardConnectInfo from four nested parcelables, read in
 * order: own, teacher, socket and tutor info.
 */
package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

public final  class WhiteBoardConnectInfoCreator
        implements android.os.Parcelable.Creator
{
    public WhiteBoardConnectInfo readInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo whiteboardconnectinfo = new WhiteBoardConnectInfo();
        // Each readParcelable loads the written class through that nested type's class loader and
        // finds its creator. It returns null where null was written, so any of the four fields may
        // be null, and RtcChannel.joinChannel dereferences tutorInfo.
        whiteboardconnectinfo.ownInfo = (com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.OwnInfo)parcel.readParcelable(WhiteBoardConnectInfo.OwnInfo.class.getClassLoader());
        whiteboardconnectinfo.teacherInfo = (com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TeacherInfo)parcel.readParcelable(WhiteBoardConnectInfo.TeacherInfo.class.getClassLoader());
        whiteboardconnectinfo.socketInfo = (com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.SocketInfo)parcel.readParcelable(WhiteBoardConnectInfo.SocketInfo.class.getClassLoader());
        whiteboardconnectinfo.tutorInfo = (com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TutorInfo)parcel.readParcelable(WhiteBoardConnectInfo.TutorInfo.class.getClassLoader());
        return whiteboardconnectinfo;
    }

    /**
     * Array of i null entries for Parcel to fill.
     */
    public WhiteBoardConnectInfo[] newInfoArray(int i)
    {
        return new WhiteBoardConnectInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newInfoArray(i);
    }
}
