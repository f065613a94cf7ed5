/*
 * Holds the pixel sizes, local name, thumbnail path and remote URLs of an image and its thumbnail,
 * with plain getters and setters over mostly public fields. It moves between components as a
 * Parcelable: writeToParcel writes eight fields in a fixed order, and the UploadableImageCreator
 * held in CREATOR rebuilds the object from that order.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UploadableImageCreator;

public class UploadableImage implements Parcelable {
    public int imageWidth;
    public int imageHeight;
    public int thumbnailWidth;
    public int thumbnailHeight;

    public String clientImageName;
    public String thumbnailImagePath;

    /**
     * The only private field, and writeToParcel does not write it, so it does not travel with a
     * parcelled copy.
     */
    private long createTime;
    public String url;
    public String thumbnailUrl;

    public String getClientImageName() {
        return clientImageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setClientImageName(String clientImageName) {
        this.clientImageName = clientImageName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailImagePath(String thumbnailImagePath) {
        this.thumbnailImagePath = thumbnailImagePath;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // ——————————————————————————————————————————————————————————
    // 把UploadableImage对象序列化为一个Parcel对象
    @Override
    public int describeContents() {
        return 0;
    }

    // 实现Parcelable接口的CREATOR
    public static final Creator<UploadableImage> CREATOR = new UploadableImageCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout: image size, then thumbnail size, then
        // name, thumbnail path, url and thumbnail URL. The reader in CREATOR must consume them in
        // this same order, so any change here needs a matching change there.
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(thumbnailWidth);
        dest.writeInt(thumbnailHeight);
        dest.writeString(clientImageName);
        dest.writeString(thumbnailImagePath);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
    }
}
