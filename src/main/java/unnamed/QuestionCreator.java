/*
 * Rebuilds Question objects from an Android Parcel and creates typed arrays for the Parcelable
 * machinery. readQuestion reads every value in a fixed sequence. That sequence must match the one
 * used when the question was written into the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

public final class QuestionCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Delegates to readQuestion; because the Creator type is raw, the result is a plain
        // Object.
        return this.readQuestion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newQuestionArray(size);
    }

    public Question readQuestion(Parcel source) {
        Question q = new Question();
        // 首先设置关于学生的信息
        q.setUser(source.readInt(), source.readString(), source.readString(), source.readInt(), source.readInt());
        // 然后设置当前问题的信息
        q.setSearchResultQuestionId(source.readLong());
        // Each read takes the next value from the parcel. Adding, removing or reordering a read
        // here shifts every field after it.
        q.setCreateTime(source.readLong());
        q.setQuestionText(source.readString());
        q.setImagePath(source.readString());
        q.updateStatus(source.readInt());
        // The solve state goes into a local variable so it can be stored and, when it equals 1,
        // also mark the status info as solved.
        int solveState = source.readInt();
        q.setSolveState(solveState);
        if (solveState == 1) {
            q.getStatusInfo().markThisQuestionAsSolved();
        }
        q.setShareUrl(source.readString());
        q.setThumbnailUrl(source.readString());
        q.setPhotoUrl(source.readString());
        q.setRecognizedTag(source.readInt());
        q.setEnabledToSquare(source.readInt());
        q.setInMyNotebook(source.readInt());
        q.setExtraFlag(source.readInt());
        q.setLocalFlag(source.readInt());
        q.setQuestionInfo(source.readString());
        q.setShowGuide(source.readInt());
        return q;
    }

    public Question[] newQuestionArray(int size) {
        return new Question[size];
    }
}
