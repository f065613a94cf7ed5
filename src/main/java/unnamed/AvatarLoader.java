package unnamed;

import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.view.VView;

/**
 * 头像加载：网络图片经 BitmapUtil（Universal Image Loader）显示，加载中、失败或没有地址时显示默认头像。
 * VView 还按认证状态显示角标。
 */
public class AvatarLoader {

    /**
     * 带认证角标的头像。
     */
    public static void load(VView view, String url, VView.V certify) {
        if (view == null) {
            return;
        }
        BitmapUtil.displayImage4(view.getIbIcon(), R.drawable.avatar_default_00, url, true, false);
        view.setV(certify == null ? VView.V.DEFAULT : certify);
    }

    /**
     * 普通头像；position 是列表行号，图片与它无关。
     */
    public static void load(ImageView view, String url, int position) {
        load(view, url, R.drawable.avatar_default_00, position);
    }

    /**
     * 指定占位图的图片。
     */
    public static void load(ImageView view, String url, int placeholderRes, int position) {
        if (view == null) {
            return;
        }
        BitmapUtil.displayImage4(view, placeholderRes, url, true, false);
    }

    public static void loadAvatar(VView view, String url, VView.V certify) {
        load(view, url, certify);
    }

    public static void loadAvatar(ImageView view, String url, int position) {
        load(view, url, position);
    }

    public static void bindAvatar(VView view, String url, VView.V certify) {
        load(view, url, certify);
    }

    public static void display(VView view, String url, VView.V certify) {
        load(view, url, certify);
    }

    public static void displayCertifiedAvatar(VView view, String url, VView.V certify) {
        load(view, url, certify);
    }

    public static void showAvatarWithBadge(VView view, String url, VView.V certify) {
        load(view, url, certify);
    }

    public static void displayAvatar(ImageView view, String url, int position) {
        load(view, url, position);
    }

    public static void showAvatar(ImageView view, String url, int position) {
        load(view, url, position);
    }

    public static void loadImage(ImageView view, String url, int position) {
        load(view, url, position);
    }
}
