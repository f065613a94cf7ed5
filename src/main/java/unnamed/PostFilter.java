package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class PostFilter {
    //Only normal, non-spam questions are shown
    public static boolean isNormalPost(Post p){
        // A null post counts as not normal.
        return p != null
               && p.getPostType() == 0
               && !p.isSpam();
    }
}
