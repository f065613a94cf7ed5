/*
 * Describes one shop item read from a server JSON object and passed between Android components as
 * a Parcelable. The JSON constructor fills the fields in a fixed order, and writeToParcel writes
 * them in that same order, which the creator must mirror when reading.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

import unnamed.MallItemCreator;

public class MallItem implements Parcelable {
    public static final Parcelable.Creator<MallItem> CREATOR = new MallItemCreator();
    private int goodsId;
    private String name;
    private int price;
    private String imageUrl;
    private String description;
    private int type;
    private int createTime;
    private int staleTime;
    private int availableNum;

    /**
     * Leaves every field at 0 or null for filling through the setters.
     */
    public MallItem() {
        super();
    }

    /**
     * Fields are read one by one, so a missing or mistyped key stops at that field: those before
     * it keep their values, the rest stay at 0 or null, and the error is only logged.
     */
    public MallItem(JSONObject jsonObject){
        try {
            goodsId = jsonObject.getInt("goods_id");
            name = jsonObject.getString("name");
            price = jsonObject.getInt("price");
            imageUrl = jsonObject.getString("image_detail_store_url");
            description = jsonObject.getString("description");
            type = jsonObject.getInt("type");
            createTime = jsonObject.getInt("create_time");
            staleTime = jsonObject.getInt("stale_time");
            availableNum = jsonObject.getInt("available_num");
        } catch (Exception e) {
            Log.e("MallItem", "construcint from json: " + e.toString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getStaleTime() {
        return staleTime;
    }

    public void setStaleTime(int staleTime) {
        this.staleTime = staleTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Ints and strings go out in declaration order, goodsId first and availableNum last; the
     * creator must read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(goodsId);
        out.writeString(name);
        out.writeInt(price);
        out.writeString(imageUrl);
        out.writeString(description);
        out.writeInt(type);
        out.writeInt(createTime);
        out.writeInt(staleTime);
        out.writeInt(availableNum);
    }
}
