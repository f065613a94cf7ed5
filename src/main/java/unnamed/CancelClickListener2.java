/*
 * Click handler that passes its AudioEditAdapter to the static AudioEditAdapter.submit;
 * ResetClickListener makes the same call.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class CancelClickListener2 implements View.OnClickListener {
    public CancelClickListener2(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onClick(View view) {
        AudioEditAdapter.submit(adapter);
    }
}
