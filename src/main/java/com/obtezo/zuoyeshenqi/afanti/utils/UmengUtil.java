/*
 * Wraps the Umeng social SDK to share one piece of content to QQ, QQ Zone, or WeChat chat or
 * moments. share registers the matching SSO handler with the SDK and posts through the shared
 * UMSocialService. SharePostListener then turns the SDK's result into a channel number, reports
 * the share together with the ids given to the setters, and tells the ShareCallback. The report
 * reads those fields only when it runs, so the setters must be called before then.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import unnamed.ConnectionManager;
import unnamed.Logger;
import unnamed.ThirdPartyAppIds;

/**
 * 友盟分享: 分享到QQ、QQ空间、微信、微信朋友圈。
 * 分享成功后把分享记录(类型、来源、去向和相关的id)报给服务器, 并回调 ShareCallback。
 */
public class UmengUtil {
    private static final String TAG = "UmengUtil";
    private static final String DESCRIPTOR = "com.umeng.share";
    /**
     * Literal values; replace with real keys before use.
     */
    private static final String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";
    private static final String WECHAT_APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER";

    /**
     * 分享类型, 序号加1即服务器的分享类型id
     */
    public enum SHARE_TYPE {
        /**
         * Reordering or inserting constants changes the ids that reportShare sends; e.g.
         * LUCKMONEY_SHARE has ordinal 3 and is sent as 4.
         */
        SHARE,
        TOPIC_SHARE,
        INVITING_FRIEND,
        LUCKMONEY_SHARE,
        LATEST_ACTIVITY_SHARE
    }

    /**
     * 分享内容: 标题、图片、文字、点开的链接
     */
    public static class ShareContent {
        private final String title;
        private final UMImage image;
        private final String content;
        private final String targetUrl;

        public ShareContent(String title, UMImage image, String content, String targetUrl) {
            this.title = title;
            this.image = image;
            this.content = content;
            this.targetUrl = targetUrl;
        }
    }

    public interface ShareCallback {
        /**
         * 分享没有成功(取消或失败)
         */
        void onShareReset();

        /**
         * 分享成功, channelID: 1 QQ, 2 QQ空间, 3 微信, 4 微信朋友圈
         */
        void onShareResult(int channelID);
    }

    private final Activity activity;
    private final SHARE_TYPE shareType;
    private final UMSocialService controller;
    /**
     * Optional; without it a successful share is still reported to the server.
     */
    private ShareCallback shareCallback;
    private long luckMoneyId;
    private long activityId;
    private int extraType;
    private long topicId;
    private int ticketType;

    public UmengUtil(Activity activity, SHARE_TYPE shareType) {
        this.activity = activity;
        // A null type falls back to SHARE, so reportShare always has an ordinal to read.
        this.shareType = shareType == null ? SHARE_TYPE.SHARE : shareType;
        // The controller comes from the SDK by descriptor; onActivityResult uses its config to
        // find the SSO handler that share registered.
        this.controller = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * 红包分享对应的辅导记录id
     */
    public void setLuckMoneyId(long tutorRecordId) {
        this.luckMoneyId = tutorRecordId;
    }

    /**
     * 消息id
     */
    public void setActivityId(long messageId) {
        this.activityId = messageId;
    }

    /**
     * 活动id
     */
    public void setExtraType(int activityId) {
        this.extraType = activityId;
    }

    /**
     * 帖子id
     */
    public void setTopicId(long postId) {
        this.topicId = postId;
    }

    /**
     * 分享来源
     */
    public void setTicketType(int from) {
        this.ticketType = from;
    }

    public void share(SHARE_MEDIA media, ShareContent content) {
        // Each case registers a fresh handler with the SDK before posting. QQ gets the title and
        // link, QQ Zone only the link, and both WeChat targets use one handler type that
        // setToCircle switches to moments.
        switch (media) {
            case QQ:
                UMQQSsoHandler qqHandler = new UMQQSsoHandler(activity, ThirdPartyAppIds.QQ_APP_ID, QQ_APP_KEY);
                qqHandler.setTitle(content.title);
                qqHandler.setTargetUrl(content.targetUrl);
                qqHandler.addToSocialSDK();
                break;
            case QZONE:
                QZoneSsoHandler qzoneHandler = new QZoneSsoHandler(activity, ThirdPartyAppIds.QQ_APP_ID, QQ_APP_KEY);
                qzoneHandler.setTargetUrl(content.targetUrl);
                qzoneHandler.addToSocialSDK();
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                UMWXHandler wxHandler = new UMWXHandler(activity, ThirdPartyAppIds.WECHAT_APP_ID, WECHAT_APP_SECRET);
                wxHandler.setToCircle(media == SHARE_MEDIA.WEIXIN_CIRCLE);
                wxHandler.setTitle(content.title);
                wxHandler.setTargetUrl(content.targetUrl);
                wxHandler.addToSocialSDK();
                break;
            default:
                // Any other platform returns here without posting, so no listener or callback ever
                // fires for it.
                return;
        }
        // The text and the optional image go on the controller rather than on the handler, so
        // every platform receives them.
        controller.setShareContent(content.content);
        if (content.image != null) {
            controller.setShareMedia(content.image);
        }
        controller.postShare(activity, media, new SharePostListener());
    }

    /**
     * QQ、微信的授权结果由 Activity 的 onActivityResult 转给对应的 SSO handler
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the ShareCallback channel numbering, e.g. WEIXIN_CIRCLE gives 4; any other platform
     * gives 0.
     */
    private static int channelOf(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return 1;
            case QZONE:
                return 2;
            case WEIXIN:
                return 3;
            case WEIXIN_CIRCLE:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The anonymous Runnable reads topicId, activityId and the other ids from this object when it
     * runs, not when the share completed, so later setter calls can change what is sent.
     */
    private void reportShare(final int channel) {
        final int shareId = shareType.ordinal() + 1;
        ConnectionManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().sendShareInfo(shareId, topicId, activityId, extraType,
                        ticketType, channel, luckMoneyId);
            }
        });
    }

    class SharePostListener implements SocializeListeners.SnsPostListener {
        @Override
        public void onStart() {
            Logger.debug(TAG, "share start, type " + shareType);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // Only ST_CODE_SUCCESSED counts as shared; a cancel and every error code go to
            // onShareReset, and nothing is reported to the server.
            if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                int channel = channelOf(platform);
                // The report is started before the callback, so it is already submitted even if
                // the callback throws.
                reportShare(channel);
                if (shareCallback != null) {
                    shareCallback.onShareResult(channel);
                }
            } else {
                Logger.debug(TAG, "share not done, code " + eCode);
                if (shareCallback != null) {
                    shareCallback.onShareReset();
                }
            }
        }
    }
}
