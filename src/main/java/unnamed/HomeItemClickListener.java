/*
 * Handles a click on the home banner. It reads the banner info from the fragment again for each
 * field, logs an analytics event tagged with the activity id, and then opens a screen chosen by
 * content type. Type 2 opens a post, type 1 opens a web page with share data, type 3 opens the
 * official post list and type 4 opens the question square. Any other type only logs the event, and
 * nothing happens at all once the fragment has no activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class HomeItemClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    public HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Example: an activity id of 37 logs the event name activity_clicked_37.
            AnalyticsUtils.trackEvent("activity_clicked_" + HomeFragment.getBannerInfo(fragment).getActivityId(), fragment);
            switch (HomeFragment.getBannerInfo(fragment).getContentType()) {
                case 2:
                    //打开帖子详情页
                    Intent intent = new Intent(new Intent(activity, QuestionDiscusBoardActivity.class).putExtra("POST_ID", HomeFragment.getBannerInfo(fragment).getPostId()));
                    // Share extras are added only when share equals 1; any other value opens the
                    // post without them.
                    if (HomeFragment.getBannerInfo(fragment).getShare() == 1) {
                        intent.putExtra("ACTIVITY_ID", HomeFragment.getBannerInfo(fragment).getActivityId());
                        intent.putExtra("SHARE_ABLE", true);
                        intent.putExtra("SHARED_URL_FROM_LATEST_ACTIVITY", HomeFragment.getBannerInfo(fragment).getShareUrl());
                        intent.putExtra("SHARE_FROM", 2);
                    }
                    fragment.startActivity(intent);
                    break;
                case 1:
                    //打开网页详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_URL", HomeFragment.getBannerInfo(fragment).getWebUrl());
                    bundle.putString("SHARE_TITLE", HomeFragment.getBannerInfo(fragment).getShareTitle());
                    bundle.putString("SHARE_CONTENT", HomeFragment.getBannerInfo(fragment).getShareContent());
                    bundle.putString("SHARE_TARGET_URL", HomeFragment.getBannerInfo(fragment).getShareUrl());
                    bundle.putString("SHARE_IMAGE", HomeFragment.getBannerInfo(fragment).getShareImage());
                    // True only when share is 1, which is the same rule the post case uses.
                    bundle.putBoolean("SHARE_ABLE", (HomeFragment.getBannerInfo(fragment).getShare() != 1 ? false : true));
                    bundle.putInt("ACTIVITY_ID", HomeFragment.getBannerInfo(fragment).getActivityId());
                    bundle.putInt("SHARE_FROM", 2);
                    // Both SHARE_FROM and the AD_REF key carry 2 here; SHARE_FROM 2 is also what
                    // the post case sends.
                    bundle.putInt(AdRefConstants.AD_REF, 2);

                    Intent intent2 = new Intent(activity, BrowserNewActivity.class).putExtras(bundle);
                    fragment.startActivity(intent2);
                    break;
                case 3:
                    //打开官方帖子列表
                    Intent intent3 = new Intent(activity, ViewPostsOfACertainUserActivity.class).putExtra("OFFICIAL_POST", true);
                    fragment.startActivity(intent3);
                    break;
                case 4:
                    //打开问题广场
                    Intent intent4 = new Intent(activity, QuestionSquareActivity.class).putExtra("CURRENT_TYPE", 102);
                    fragment.startActivity(intent4);
                    break;
            }
        }
    }
}
