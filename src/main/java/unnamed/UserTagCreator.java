/*
 * Rebuilds a User.Tag from a Parcel. Java evaluates arguments left to right, so the first string
 * read becomes the constructor's first argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public final class UserTagCreator implements Parcelable.Creator<User.Tag> {
    @Override
    public User.Tag createFromParcel(Parcel source) {
        return readTag(source);
    }

    @Override
    public User.Tag[] newArray(int size) {
        return newTagArray(size);
    }

    public User.Tag readTag(Parcel source) {
        return new User.Tag(source.readString(), source.readString());
    }

    public User.Tag[] newTagArray(int size){
        return null;
    }
}
