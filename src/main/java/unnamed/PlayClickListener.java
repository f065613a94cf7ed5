/*
 * Click handler that fetches the adapter's player through the static AudioEditAdapter.getPlayer
 * and calls play on it.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class PlayClickListener implements View.OnClickListener {
    public PlayClickListener(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onClick(View view) {
        AudioEditAdapter.getPlayer(adapter).play();
    }
}
