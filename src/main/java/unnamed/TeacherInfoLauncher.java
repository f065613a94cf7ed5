/*
 * Opens TeacherInfoActivity for the given teacher, passing the id as the int extra "user_id". The
 * receiver therefore has to read it as an int.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

class TeacherInfoLauncher implements Runnable {
    final BrowserBridge bridge;
    final int teacherUserId;

    TeacherInfoLauncher(final BrowserBridge bridge, final int teacherUserId) {
        this.bridge = bridge;
        this.teacherUserId = teacherUserId;
    }

    @Override
    public void run() {
        this.bridge.activity.startActivity(new Intent(this.bridge.activity, TeacherInfoActivity.class).putExtra("user_id", this.teacherUserId));
    }
}
