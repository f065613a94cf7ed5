/*
 * Wrapper around one Post; it has no setter, so the reference is set only in the constructor.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class PostHolder {

    private Post post;

    public PostHolder(Post post){
        this.post = post;
    }

    public Post getPost(){
        return post;
    }
}
