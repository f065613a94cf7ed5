/*
 * Parcelable.Creator for Post. createFromParcel starts from an empty Post and fills it in parcel
 * order: the poster's fields through one setUser call, the post's own fields, the referred-friends
 * array, then the trailing fields. A field added to Post must be written and read at the same
 * point on both sides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

/**
 * Rebuilds a Post from a Parcel. The reads keep the exact order and types of Post.writeToParcel,
 * or every later field shifts.
 */
public final class PostCreator implements Parcelable.Creator<Post> {

    @Override
    public Post createFromParcel(Parcel source) {
        // Java evaluates the setUser arguments left to right, so the reads run in order: int,
        // string, string, int, int, and then an int where only 1 means true.
        Post post = new Post();
        // 先是发帖人的信息
        post.setUser(source.readInt(), source.readString(), source.readString(), source.readInt(),
                source.readInt(), source.readInt() == 1);
        // 然后是帖子本身
        post.setPostId(source.readLong());
        post.setSearchResultQuestionId(source.readLong());
        post.setQuestionThumbUrl(source.readString());
        post.setPhotoUrl(source.readString());
        post.setQuestionInformation(source.readString());
        post.setQuestionSquareTime(source.readString());
        post.setSubmitTime(source.readLong());
        post.setGrade(source.readString());
        post.setSubject(source.readString());
        post.setRewards(source.readInt());
        post.setReplysCount(source.readInt());
        post.setPostStatus(source.readInt());
        // Also marks the status object solved or unsolved, so the two stay in step.
        post.setResolveStatus(source.readInt());
        post.setShared_url(source.readString());
        post.setIsFiguredOut(source.readInt());
        post.setPostType(source.readInt());
        post.setShareImageUrl(source.readString());
        post.newQuestionThumbUrl = source.readString();
        post.imageWidth = source.readInt();
        post.imageHeight = source.readInt();
        // A null array was written for a post without referred friends.
        Parcelable[] referred = source.readParcelableArray(User.class.getClassLoader());
        // The array is read with User's class loader so the parcel can find User's creator; a null
        // array leaves referredFriends as the new Post made it.
        if (referred != null) {
            // The elements come back typed as Parcelable[], which cannot be cast to User[] as a
            // whole, so each element is cast on its own.
            post.referredFriends = new User[referred.length];
            for (int i = 0; i < referred.length; i++) {
                post.referredFriends[i] = (User) referred[i];
            }
        }
        post.setPostTarget(source.readInt());
        post.filteredTag = source.readString();
        post.client_image_name = source.readString();
        post.inMyNoteBook = source.readInt();
        post.setDeleteStatus(source.readInt());
        return post;
    }

    @Override
    public Post[] newArray(int size) {
        return new Post[size];
    }
}
