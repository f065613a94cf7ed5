package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;

/**
 * 上传时会回调使用
 *
 */
public interface UploadListener {
    /**
     * 调用上传接口，上传未上传的文件
     */
    void uploadImage(UploadableImage image, int type, Collection collection, boolean reUpload);

    /**
     * 保存到的数据库时调用
     */
    void onCollectionSaved(Collection collection);

    /**
     * 上传完成后调用
     */
    void onCollectionSavedWithPath(Collection collection, String filter);

    /**
     * 上传文件有多个路径时获得指定路径
     */
    String getImageUrl(UploadableImage image);
}
