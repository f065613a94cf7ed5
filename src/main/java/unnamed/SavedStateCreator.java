package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

/**
 * Parcel creator of the download button's saved state.
 */
public final class SavedStateCreator implements Parcelable.Creator<AnimDownloadProgressButton.SavedState> {

    @Override
    public AnimDownloadProgressButton.SavedState createFromParcel(Parcel source) {
        return new AnimDownloadProgressButton.SavedState(source, (FloatCycleUpdateListener) null);
    }

    @Override
    public AnimDownloadProgressButton.SavedState[] newArray(int size) {
        return new AnimDownloadProgressButton.SavedState[size];
    }
}
