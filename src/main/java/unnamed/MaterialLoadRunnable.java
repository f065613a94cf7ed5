/*
 * Turns the stored lesson-material response into pager content. It parses the response as JSON,
 * and on status 0 with a lesson_material entry converts that entry into a ClassMaterial whose
 * images are stored on the activity and shown. An empty response, or a status 0 response without
 * lesson_material, swaps the pager for the retry button. A nonzero status shows the msg text as a
 * short toast.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.ClassMaterial;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialLoadRunnable implements Runnable {
        final PreviewCoursewareActivity activity;

        public MaterialLoadRunnable(PreviewCoursewareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The progress indicator is dismissed first so it goes away on every outcome,
            // including parse errors.
            activity.dismissProgress();
            if (TextUtils.isEmpty(PreviewCoursewareActivity.getCurrentUrl(activity))) {
                PreviewCoursewareActivity.getRetryButton(activity).setVisibility(View.VISIBLE);
                PreviewCoursewareActivity.getViewPager(activity).setVisibility(View.GONE);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(PreviewCoursewareActivity.getCurrentUrl(activity));
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(status == 0){
                        if (!data.has("lesson_material")) {
                            PreviewCoursewareActivity.getRetryButton(activity).setVisibility(View.VISIBLE);
                            PreviewCoursewareActivity.getViewPager(activity).setVisibility(View.GONE);
                        } else {
                            ClassMaterial material = RegistryLocator.get(data.getString("lesson_material"), ClassMaterial.class);
                            PreviewCoursewareActivity.setMaterials(activity, material.material_images);
                            PreviewCoursewareActivity.showMaterialsFor(activity,PreviewCoursewareActivity.getMaterials(activity));
                        }
                    } else {
                        ToastUtil2.showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
