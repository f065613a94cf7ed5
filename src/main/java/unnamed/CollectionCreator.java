/*
 * Rebuilds Collection objects from a Parcel for Android's Parcelable machinery, with
 * createFromParcel delegating to readCollection. readCollection reads longs, ints, strings and
 * nested parcelables in a fixed order. That order must match the order in which a Collection is
 * written, or every later field is read from the wrong position. Nested Post, Question, User and
 * Part objects are read with their own class loaders so their creators can be found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

public final class CollectionCreator implements Parcelable.Creator {
    @Override
    public Collection createFromParcel(Parcel parcel) {
        return readCollection(parcel);

    }

    @Override
    public Collection[] newArray(int size) {
        return newCollectionArray(size);
    }

    public Collection readCollection(Parcel parcel) {
        Collection collection = new Collection();
        collection.collectionId = parcel.readLong();
        // Status goes through setStatus, while every other field is assigned directly.
        collection.setStatus(parcel.readInt());
        collection.handleStatus = parcel.readInt();
        collection.deleteStatus = parcel.readInt();
        collection.localId = parcel.readLong();
        collection.localVersion = parcel.readInt();
        collection.source = parcel.readInt();
        collection.grade = parcel.readString();
        collection.subject = parcel.readString();
        collection.shareUrl = parcel.readString();
        // handleStatus here and localVersion below are each read twice, and the later value wins.
        // Dropping either read would shift every field after it.
        collection.handleStatus = parcel.readInt();
        collection.post = parcel.readParcelable(Post.class.getClassLoader());
        collection.question = parcel.readParcelable(Question.class.getClassLoader());
        collection.user = parcel.readParcelable(User.class.getClassLoader());
        collection.version = parcel.readInt();
        collection.localVersion = parcel.readInt();
        collection.createTime = parcel.readLong();
        collection.editTime = parcel.readLong();
        collection.updateTime = parcel.readLong();
        collection.serverCreateTime = parcel.readLong();
        collection.serverUpdateTime = parcel.readLong();
        // The three Part objects are read with Part's class loader; a null written in a slot comes
        // back as null.
        collection.questionPart = parcel.readParcelable(Collection.Part.class.getClassLoader());
        collection.answerPart = parcel.readParcelable(Collection.Part.class.getClassLoader());
        collection.summaryPart = parcel.readParcelable(Collection.Part.class.getClassLoader());
        return collection;
    }

    public Collection[] newCollectionArray(int size) {
        return null;
    }


}
