/*
 * Parcelable.Creator that rebuilds a WhiteBoardConnectInfo.TeacherInfo by reading its fields in
 * one fixed sequence; createFromParcel and newArray, required by the raw interface, delegate to
 * readTeacherInfo and newTeacherInfoArray.
 */
package unnamed;

import android.os.Parcel;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

public final  class TeacherInfoCreator
        implements android.os.Parcelable.Creator
{
    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TeacherInfo readTeacherInfo(Parcel parcel)
    {
        // Each read consumes the next value, so adding, dropping or reordering one field on the
        // writing side shifts every field after it.
        WhiteBoardConnectInfo.TeacherInfo teacherinfo = new WhiteBoardConnectInfo.TeacherInfo();
        // Ints and strings are interleaved: int, string, int, eight strings, int, five strings, two
        // ints, a string, then the parcelable tag.
        teacherinfo.id = parcel.readInt();
        teacherinfo.name = parcel.readString();
        teacherinfo.authType = parcel.readInt();
        teacherinfo.avatarUrl = parcel.readString();
        teacherinfo.grade = parcel.readString();
        teacherinfo.subject = parcel.readString();
        teacherinfo.intro = parcel.readString();
        teacherinfo.customIntro = parcel.readString();
        teacherinfo.caption = parcel.readString();
        teacherinfo.amount = parcel.readString();
        teacherinfo.unit = parcel.readString();
        teacherinfo.rating = parcel.readInt();
        teacherinfo.actionText = parcel.readString();
        teacherinfo.eleventhText = parcel.readString();
        teacherinfo.twelfthText = parcel.readString();
        teacherinfo.thirteenthText = parcel.readString();
        teacherinfo.fourteenthText = parcel.readString();
        teacherinfo.actionState = parcel.readInt();
        teacherinfo.fifthNumber = parcel.readInt();
        teacherinfo.fifteenthText = parcel.readString();
        // readParcelable uses User.Tag's class loader to load the class named in the parcel, and
        // returns null if a null was written, so tag can be null.
        teacherinfo.tag = (User.Tag)parcel.readParcelable(User.Tag.class.getClassLoader());
        return teacherinfo;
    }

    /**
     * Yields i null entries; an i of zero gives an empty array, and a negative i throws
     * NegativeArraySizeException.
     */
    public com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo.TeacherInfo[] newTeacherInfoArray(int i)
    {
        return new WhiteBoardConnectInfo.TeacherInfo[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return readTeacherInfo(parcel);
    }

    public Object[] newArray(int i)
    {
        return newTeacherInfoArray(i);
    }
}
