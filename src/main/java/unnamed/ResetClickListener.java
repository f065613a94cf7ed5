/*
 * Click handler that passes its AudioEditAdapter to the static AudioEditAdapter.submit, the same
 * call CancelClickListener2 makes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class ResetClickListener implements View.OnClickListener {
    public ResetClickListener(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onClick(View view) {
        AudioEditAdapter.submit(adapter);
    }
}
