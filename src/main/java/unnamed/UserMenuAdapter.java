/*
 * Builds the user menu. Row 0 is a profile row driven by the global login status and user info,
 * and every other row shows its MenuItem2 icon and title. getView reuses rows through a
 * MenuViewHolder and rewrites row 0's title on each bind by changing the item itself. A status
 * icon appears for any row whose key EventTracker marks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.List;

/**
 * 菜单列表Adapter
 */
public class UserMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem2> items;

    static class MenuViewHolder {
        VView avatar = null;
        ImageView statusIcon = null;
        TextView titleText = null;
        TextView statusText = null;
    }

    /**
     * Mutable, so the adapter can rewrite the first item's title while binding.
     */
    public static class MenuItem2 {
        private int iconRes;
        private String title;
        private String key;
        /**
         * Not set by the constructor, so it starts false until setEnabled is called.
         */
        private boolean enabled;
        private Class<?> targetClass;

        public MenuItem2(String title, String key, int iconRes, Class<?> targetClass) {
            this.title = title;
            this.key = key;
            this.iconRes = iconRes;
            this.targetClass = targetClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTargetClass(Class<?> targetClass) {
            this.targetClass = targetClass;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getTitle() {
            return title;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public Class<?> getTargetClass() {
            return targetClass;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public UserMenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this requires a non-null list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.user_menu_item, null);
            holder.avatar = (VView) convertView.findViewById(R.id.user_menu_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.user_menu_item_title);
            holder.statusText = (TextView) convertView.findViewById(R.id.user_menu_item_status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.user_menu_status_icon);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        MenuItem2 item = items.get(position);
        // Position 0 is treated as the profile row, whatever item sits there.
        if (position == 0) {
            // setTitle
            if (LeshangxueApplication
                    .getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
                // The title is written into the item itself, so it stays in the list and later
                // getTitle calls return it.
                item.setTitle("注册/登录");
                holder.avatar.setImageResource(R.drawable.default_avatar);
                holder.statusText.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins go to setMargins as raw pixels, with no dp conversion.
                params.setMargins(26, 45, 0, 0);
                holder.titleText.setLayoutParams(params);
            } else {
                // Uses a fixed default title when the user name is empty.
                item.setTitle(TextUtils.isEmpty(UserInfo.getInstance().getUserName()) ? "个人" : UserInfo.getInstance().getUserName());
                holder.statusText.setVisibility(View.VISIBLE);
                // Any logged-in status other than ACCOUNT_LOGIN_SUCCESS_S shows the
                // network-failure message.
                if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                    holder.statusText.setText("已登录");
                } else {
                    holder.statusText.setText("登录失败，请检查网络");
                }
                // With a non-empty iconURL the avatar loads through AvatarLoader along with the
                // certify value. Otherwise the built-in portrait is shown.
                if (UserInfo.getInstance().iconURL != null && UserInfo.getInstance().iconURL.length() > 0) {
                    AvatarLoader.displayCertifiedAvatar(holder.avatar, UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());
                } else {
                    holder.avatar.setImageResource(R.drawable.portrait);
                }
            }
            // The certify flag is applied to the avatar in both the anonymous and the logged-in
            // branch.
            holder.avatar.setV(UserInfo.getInstance().getCertify());
        } else {
            // Rows after the first show the icon resource from their own item.
            holder.avatar.setImageResource(item.getIconRes());
            holder.statusText.setVisibility(View.GONE);
        }
        // The icon is visible only when the key is non-empty and EventTracker's entry for it is
        // marked. An empty key skips the lookup entirely.
        holder.statusIcon.setVisibility(TextUtils.isEmpty(item.getKey()) ? View.GONE : EventTracker.getInstance().getEntry(item.getKey()).isMarked() ? View.VISIBLE : View.GONE);
        holder.titleText.setText(item.getTitle());
        return convertView;
    }
}
