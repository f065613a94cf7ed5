/*
 * Callback that fills a button from one teacher's data.
 */
package unnamed;

import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

public interface TeacherBinder {
     void bind(Teacher teacher, Button button);
}
