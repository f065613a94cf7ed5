package com.obtezo.zuoyeshenqi.afanti.activity;

import unnamed.BrowserBridge;

/**
 * 打开一个网页的页面：启动页广告、首页横幅、钱包和消息里的网页链接都用它。
 * 地址(TARGET_URL)、标题(BROWSER_TITLE)和分享信息(SHARE_*、ACTIVITY_ID、SHARE_FROM)由BaseBrowserActivity读取。
 */
public class BrowserNewActivity extends BaseBrowserActivity {

    /**
     * 网页里的 window.obtezo：分享设置、右上角按钮、支付等回到本页面。
     */
    @Override
    public void onBrowserReady() {
        fileChooser.addJsInterface(new BrowserBridge(this, webView), "obtezo");
    }
}
