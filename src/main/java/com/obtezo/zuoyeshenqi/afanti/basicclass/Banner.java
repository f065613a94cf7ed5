/*
 * Plain data for one home-page banner, with no logic. BannerPagerAdapter.openBanner reads it: it
 * routes by target_activity_id and copies the share fields into the opened page's arguments.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * 老师首页的横幅: 图片、点开的目标(网页或应用内页面)和分享信息。
 * target_activity_id picks the page the banner opens; 27 with share 1 is a shareable page.
 */
public class Banner {
    public String image_url;
    public String target_url;
    public int target_activity_id;
    public int post_id;
    public int share;
    public String share_title;
    public String share_content;
    public String share_image;
    public String share_target_url;
}
