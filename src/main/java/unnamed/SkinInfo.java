/*
 * Extends the skin description with catalogue data built from JSON: download location, checksum,
 * display name, size and payment fields. parseSkinList reads a JSON array whose element 1 holds
 * the remote skin list and whose optional element 2 describes a built-in default entry. Each
 * remote element becomes a SkinInfo through the JSON constructor. That constructor also derives
 * the local package file from the download URL and resource name via SkinConfig, so the inherited
 * file field is set only when both are present.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinInfo extends SkinContext{

    private long skinInfoId;
    private String imageUrl;

    private String downloadUrl;
    private String md5;

    private String displayName;

    private long size;

    private int payType;

    private int price;

    private int payResult;

    public SkinInfo(){

    }

    /**
     * Missing keys fall back to 0 or empty strings through the helper getters. skin_info_id is
     * read as an int and then widened to long.
     */
    public SkinInfo(JSONObject jsonSkin){
        JSONObject skin = jsonSkin;
        skinInfoId = ObtezoUtils.getJsonInt(skin, "skin_info_id", 0);
        imageUrl = ObtezoUtils.getJsonString(skin, "image_url", "");
        downloadUrl = ObtezoUtils.getJsonString(skin, "download_url", "");
        md5= ObtezoUtils.getJsonString(skin, "md5", "");
        resName = ObtezoUtils.getJsonString(skin, "res_name", "");
        displayName = ObtezoUtils.getJsonString(skin, "display_name", "");
        packageName = ObtezoUtils.getJsonString(skin, "package_name", "");
        size = ObtezoUtils.getJsonLong(skin, "size", 0L);
        version = ObtezoUtils.getJsonInt(skin, "skin_version", 0);
        payType = ObtezoUtils.getJsonInt(skin, "pay_type", 0);
        price = ObtezoUtils.getJsonInt(skin, "price", 0);
        payResult = ObtezoUtils.getJsonInt(skin, "pay_result", 0);
        // Without a download URL or a resource name no file path can be built, so file stays null
        // and loadSkin will reject this skin.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(resName)) {
            String filePath = SkinConfig.buildSkinFilePath(downloadUrl, resName);
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
    }

    /**
     * Returns null, not an empty list, when the array has fewer than two elements, and element 0
     * is never read. For example, a three-element array whose element 2 has display_name yields
     * the default entry first, then the remote skins from element 1 in their order. Throws
     * JSONException if element 1 cannot be parsed as an array of objects.
     */
    @RetainedMember
    public static ArrayList<SkinInfo> parseSkinList(String result) throws JSONException {
        ArrayList<SkinInfo> skinList = null;
        JSONArray aJsonSkinList = new JSONArray(result);
        if (aJsonSkinList.length() > 1) {
            skinList = new ArrayList<>();
            if (aJsonSkinList.length() > 2) {
                JSONObject standardSkinJson = aJsonSkinList.getJSONObject(2);
                // The default entry is added only when element 2 carries display_name, and its
                // image_url defaults to empty.
                if (standardSkinJson.has("display_name")) {
                    SkinInfo standardSkinInfo = new SkinInfo().resetToDefault();
                    standardSkinInfo.setDisplayName(standardSkinJson.optString("display_name","默认"));
                    standardSkinInfo.setImageUrl(standardSkinJson.optString("image_url",""));
                    skinList.add(standardSkinInfo);
                }
            }
            JSONArray aJsonRemoteSkinList = new JSONArray(aJsonSkinList.getString(1));
            for (int i = 0; i < aJsonRemoteSkinList.length(); i++) {
                JSONObject skin = aJsonRemoteSkinList.getJSONObject(i);
                SkinInfo skinInfo = new SkinInfo(skin);
                skinList.add(skinInfo);
            }
        }
        return skinList;
    }

    /**
     * Turns this instance into the built-in default skin: resource name normal, with zero id,
     * size, pay type and price. packageName, version, file, md5 and payResult keep their values,
     * and downloadUrl gets a placeholder.
     */
    public SkinInfo resetToDefault() {
        skinInfoId = 0;
        resName = "normal";
        displayName = "默认";
        size = 0;
        downloadUrl = "localhost";
        payType = 0;
        price = 0;
        return this;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSkinInfoId(long skinInfoId) {
        this.skinInfoId = skinInfoId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSkinInfoId() {
        return skinInfoId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getUrl() {
        return downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public int getPayType() {
        return payType;
    }

    public int getPrice() {
        return price;
    }

    public int getPayResult() {
        return payResult;
    }
}
