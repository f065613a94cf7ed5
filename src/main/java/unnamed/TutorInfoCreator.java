/*
 * Parcelable.Creator that rebuilds a WhiteBoardConnectInfo.TutorInfo from a parcel in a fixed
 * order; the untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Reads TutorInfo: channelId, a string, three ints, then six strings.
 */
public final  class TutorInfoCreator
        implements android.os.Parcelable.Creator
{
    public  WhiteBoardConnectInfo.TutorInfo readTutorInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo.TutorInfo tutorinfo = new WhiteBoardConnectInfo.TutorInfo();
        // channelId comes first; RtcChannel.joinChannel later turns it into the voice channel
        // name, so a misaligned read here joins the wrong channel.
        tutorinfo.channelId = parcel.readInt();
        tutorinfo.imageUrl = parcel.readString();
        tutorinfo.id = parcel.readInt();
        tutorinfo.sessionId = parcel.readInt();
        tutorinfo.thirdNumber = parcel.readInt();
        tutorinfo.secondText = parcel.readString();
        tutorinfo.title = parcel.readString();
        tutorinfo.questionText = parcel.readString();
        tutorinfo.grade = parcel.readString();
        tutorinfo.subject = parcel.readString();
        tutorinfo.groupName = parcel.readString();
        return tutorinfo;
    }

    /**
     * Array of i nulls; a negative i throws NegativeArraySizeException.
     */
    public  WhiteBoardConnectInfo.TutorInfo[] newTutorInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.TutorInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readTutorInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newTutorInfoArray(i);
    }
}
