/*
 * Rebuilds a User from a Parcel by reading its fields in a fixed order. It reads profile ints and
 * strings, a birthday as three ints, relation and count ints, a tag array, and the secret id last.
 * createFromParcel delegates to readUser, which is public and can also be called directly on a
 * Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.Calendar;

public final class UserCreator implements Parcelable.Creator<User> {

    @Override
    public User createFromParcel(Parcel source) {
        return readUser(source);
    }

    @Override
    public User[] newArray(int size) {
        return newUserArray(size);
    }

    public User readUser(Parcel source) {
        User user = new User();

        user.userID = source.readInt();
        user.userName = source.readString();
        user.iconURL = source.readString();
        // The audio flag travels as an int, and only 1 reads as true.
        user.isAudioSupported = source.readInt() == 1;
        user.account_balance = source.readInt();
        user.sextual = source.readString();
        user.age = source.readString();
        user.num_accepted = source.readString();
        user.num_accepting = source.readString();
        user.num_post = source.readString();
        user.num_reply = source.readString();
        user.num_search = source.readString();
        user.star_sign = source.readString();
        user.grade = source.readString();
        user.qq = source.readString();

        int nYear = source.readInt();
        int nMonth = source.readInt();
        int nDate = source.readInt();
        // Three zeros mean no birthday, so birthday becomes null. Otherwise Calendar.set takes the
        // month as stored, zero-based, and keeps the current time of day. Example: 2000, 0, 15
        // gives January 15, 2000.
        if (nYear == 0 && nMonth == 0 && nDate == 0) {
            user.birthday = null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(nYear, nMonth, nDate);
            user.birthday = calendar.getTime();
        }

        user.relationType = source.readInt();
        user.attentionNum = source.readInt();
        user.fanNum = source.readInt();
        user.user_certify = source.readInt();

        // Tags arrive as a generic Parcelable array, read with the Tag class's loader, and are
        // copied into a typed User.Tag array. A null array leaves userTags untouched.
        Parcelable[] parcelables = source.readParcelableArray(User.Tag.class.getClassLoader());
        if(parcelables != null) {
            user.userTags = new User.Tag[parcelables.length];
            System.arraycopy(parcelables, 0, user.userTags, 0, parcelables.length);
        }

        user.secretId = source.readString();

        return user;
    }

    public User[] newUserArray(int size) {
        return null;
    }
}
