/*
 * Click handler that passes its AudioEditAdapter to the static showResetDialog; the tapped view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class PauseClickListener implements View.OnClickListener {
    public PauseClickListener(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;
    @Override
    public void onClick(View view) {
        AudioEditAdapter.showResetDialog(adapter);
    }
}
