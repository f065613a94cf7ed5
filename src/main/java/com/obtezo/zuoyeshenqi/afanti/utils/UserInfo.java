package com.obtezo.zuoyeshenqi.afanti.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ClientInfo;
import unnamed.ConnectionManager;
import unnamed.InstallationManager;
import unnamed.Logger;
import unnamed.PrefsManager;

/**
 * 当前登录的用户（未登录时 userID 为 -1）。应用启动时由 LeshangxueApplication 从 preferences 读入，
 * 登录时由 initWithJSONObject 填入。
 */
public class UserInfo extends User {

    private static final String TAG = "UserInfo";

    private static UserInfo instance;

    /**
     * The same id as InstallationManager's, kept in the INSTALL_ID preference.
     */
    public String installId;

    private String telephone;
    private String pushId;
    private String pushChannel;

    /**
     * 现金余额，单位元，已格式化为显示用的文本
     */
    private String cashBalance;
    private final ArrayList<CashBalanceListener> cashBalanceListeners = new ArrayList<>();

    private int isVip;
    private int vipDate;
    private String vipValidity;

    public interface CashBalanceListener {
        void onCashBalanceChanged();
    }

    private UserInfo() {
        clearUser();
    }

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    /**
     * Reads the id from InstallationManager the first time, which creates one when the device has
     * none yet; the install record is checked before that, so checkInstallId reports a new install.
     */
    public String getInstallId() {
        if (TextUtils.isEmpty(installId)) {
            InstallationManager.getInstance().checkInstallState();
            installId = InstallationManager.getInstance().getInstallId();
        }
        return installId;
    }

    /**
     * Checks the install record against this version; a new install or an upgrade is reported to
     * the server once, off the calling thread.
     */
    public void checkInstallId(Context context) {
        InstallationManager manager = InstallationManager.getInstance();
        manager.checkInstallState();
        installId = manager.getInstallId();
        if (manager.consumeChangedFlag()) {
            ConnectionManager.getInstance().execute2(new Runnable() {
                @Override
                public void run() {
                    ConnectionManager.getInstance().submitInstallInfo(new ClientInfo());
                }
            });
        }
    }

    /**
     * The login reply's user object: the keys of User, then the account's own ones when present.
     */
    @Override
    public void initWithJSONObject(JSONObject js) {
        super.initWithJSONObject(js);
        telephone = ObtezoUtils.getJsonString(js, "telephone_num", telephone);
        setInviteCode(ObtezoUtils.getJsonString(js, "invite_code", getInviteCode()));
        setUsedInviteCode(ObtezoUtils.getJsonString(js, "used_invite_code", getUsedInviteCode()));
        setUserType(ObtezoUtils.getJsonInt(js, "user_type", getUserType()));
        setRealName(ObtezoUtils.getJsonString(js, "real_name", getRealName()));
        setUserIdentity(ObtezoUtils.getJsonString(js, "identity", getUserIdentity()));
        setBirthdayString(ObtezoUtils.getJsonString(js, "birth_date", null));
    }

    /**
     * QQ 用户资料（get_user_info）：昵称、性别与头像
     */
    public void initWithQQJSONObject(JSONObject js) {
        try {
            userName = js.getString("nickname");
            sextual = js.optString("gender", sextual);
            iconURL = js.optString("figureurl_qq_2", js.optString("figureurl_qq_1", iconURL));
        } catch (Exception e) {
            Logger.verbose(TAG, "init with qq json, error: " + e);
        }
    }

    /**
     * 微博用户资料（users/show）：昵称、性别（m/f）与头像
     */
    public void initWithWeiboJSONObject(JSONObject js) {
        try {
            userName = js.getString("screen_name");
            String gender = js.optString("gender");
            if ("m".equals(gender)) {
                sextual = "男";
            } else if ("f".equals(gender)) {
                sextual = "女";
            }
            iconURL = js.optString("avatar_large", js.optString("profile_image_url", iconURL));
        } catch (Exception e) {
            Logger.verbose(TAG, "init with weibo json, error: " + e);
        }
    }

    /**
     * Logging out keeps the install id and the push binding, which belong to the device.
     */
    @Override
    public void clearUser() {
        super.clearUser();
        telephone = null;
        cashBalance = null;
        isVip = 0;
        vipDate = 0;
        vipValidity = null;
    }

    /**
     * With save, the grade is also written to the GRADE preference read at the next start.
     */
    public void setGrade(String grade, boolean save) {
        setGrade(grade);
        if (save) {
            PrefsManager.getInstance().setString("GRADE", grade).commit();
        }
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public String getCashBalance() {
        return cashBalance;
    }

    /**
     * Every listener hears of it, on the calling thread.
     */
    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
        for (CashBalanceListener listener : new ArrayList<>(cashBalanceListeners)) {
            listener.onCashBalanceChanged();
        }
    }

    public void addOnCashBalanceChangeListener(CashBalanceListener listener) {
        cashBalanceListeners.add(listener);
    }

    public void removeOnCashBalanceChangeListener(CashBalanceListener listener) {
        cashBalanceListeners.remove(listener);
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setVipDate(int vipDate) {
        this.vipDate = vipDate;
    }

    public void setVipValidity(String vipValidity) {
        this.vipValidity = vipValidity;
    }
}
