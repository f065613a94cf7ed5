package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Reads TutorInfo: channelId, a string, three ints, then two strings.
 */
public final  class TutorInfoCreator
        implements android.os.Parcelable.Creator
{
    public  WhiteBoardConnectInfo.TutorInfo readTutorInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo.TutorInfo tutorinfo = new WhiteBoardConnectInfo.TutorInfo();
        // channelId is read first; RtcChannel later uses it as the channel name.
        tutorinfo.channelId = parcel.readInt();
        tutorinfo.firstText = parcel.readString();
        tutorinfo.firstNumber = parcel.readInt();
        tutorinfo.secondNumber = parcel.readInt();
        tutorinfo.thirdNumber = parcel.readInt();
        tutorinfo.secondText = parcel.readString();
        tutorinfo.thirdText = parcel.readString();
        return tutorinfo;
    }

    public  WhiteBoardConnectInfo.TutorInfo[] newTutorInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.TutorInfo[i];
    }

    /**
     * Untyped Creator entry point; delegates to readTutorInfo.
     */
    public Object createFromParcel(Parcel parcel)
    {
        return readTutorInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newTutorInfoArray(i);
    }
}
