package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Reads TeacherInfo from a parcel. Its long field order must match the writer one for one.
 */
public final  class TeacherInfoCreator
        implements android.os.Parcelable.Creator
{
    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TeacherInfo readTeacherInfo(Parcel parcel)
    {
        WhiteBoardConnectInfo.TeacherInfo teacherinfo = new WhiteBoardConnectInfo.TeacherInfo();
        // Ints and strings are interleaved: int, string, int, nine strings, int, five strings, two
        // ints, a string, then the parcelable tag.
        teacherinfo.firstNumber = parcel.readInt();
        teacherinfo.firstText = parcel.readString();
        teacherinfo.secondNumber = parcel.readInt();
        teacherinfo.secondText = parcel.readString();
        teacherinfo.thirdText = parcel.readString();
        teacherinfo.fourthText = parcel.readString();
        teacherinfo.fifthText = parcel.readString();
        teacherinfo.sixthText = parcel.readString();
        teacherinfo.seventhText = parcel.readString();
        teacherinfo.eighthText = parcel.readString();
        teacherinfo.ninthText = parcel.readString();
        teacherinfo.thirdNumber = parcel.readInt();
        teacherinfo.tenthText = parcel.readString();
        teacherinfo.eleventhText = parcel.readString();
        teacherinfo.twelfthText = parcel.readString();
        teacherinfo.thirteenthText = parcel.readString();
        teacherinfo.fourteenthText = parcel.readString();
        teacherinfo.fourthNumber = parcel.readInt();
        teacherinfo.fifthNumber = parcel.readInt();
        teacherinfo.fifteenthText = parcel.readString();
        // The tag comes last and is loaded with User.Tag's class loader.
        teacherinfo.tag = (User.Tag)parcel.readParcelable(User.Tag.class.getClassLoader());
        return teacherinfo;
    }

    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TeacherInfo[] newTeacherInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.TeacherInfo[i];
    }

    /**
     * Untyped Creator entry point; delegates to readTeacherInfo.
     */
    public Object createFromParcel(Parcel parcel)
    {
        return readTeacherInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newTeacherInfoArray(i);
    }
}
