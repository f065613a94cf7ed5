/*
 * Rebuilds a FlyingInfo from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray delegate to the typed createFlyingInfo and newFlyingInfoArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.utils.FlyingInfo;

public final class FlyingInfoCreator implements Parcelable.Creator {
    /**
     * Reads seventeen values in a fixed order of ints and strings through the instance setters.
     * The order must match how the object was written into the Parcel, since values are read by
     * position only and one mismatch shifts every later field.
     */
    public FlyingInfo createFlyingInfo(Parcel source) {
        FlyingInfo mFlyingInfo = new FlyingInfo();
        mFlyingInfo.setAdoptedStatus(source.readInt());
        mFlyingInfo.setAnswerPhotoUrl(source.readString());
        mFlyingInfo.setAnswerUserId(source.readInt());
        mFlyingInfo.setAnswerUserName(source.readString());
        mFlyingInfo.setAnswerContent(source.readString());
        mFlyingInfo.setAnswerHighlightContent(source.readString());
        mFlyingInfo.setGoldTeacher(source.readString());
        mFlyingInfo.setExtraText(source.readString());
        mFlyingInfo.setSeekPhotoUrl(source.readString());
        mFlyingInfo.setSeekUserId(source.readInt());
        mFlyingInfo.setSeekUserName(source.readString());
        mFlyingInfo.setUserCertify(source.readInt());
        mFlyingInfo.setUserStar(source.readInt());
        mFlyingInfo.setSiyecaoUrl(source.readString());
        mFlyingInfo.setSeekContent(source.readString());
        mFlyingInfo.setSeekHighlightContent(source.readString());
        mFlyingInfo.setTimeStr(source.readString());
        return mFlyingInfo;
    }

    /**
     * Returns an array of the requested length with every slot null.
     */
    public FlyingInfo[] newFlyingInfoArray(int size) {
        return new FlyingInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFlyingInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFlyingInfoArray(size);
    }
}
