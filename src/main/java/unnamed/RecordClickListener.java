/*
 * Moves an AudioEditAdapter into the RECORDING view type and redraws it. When isControlEnabled is
 * false, it only shows a long toast and leaves the view type unchanged.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class RecordClickListener implements View.OnClickListener {
    public RecordClickListener(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onClick(View view) {
        if(!AudioEditAdapter.isControlEnabled(adapter)) {
            ToastUtil2.showLong("对方版本暂不支持语音，请点击完成");
        } else {
            AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.RECORDING);
            // The new view type appears only once notifyDataSetChanged rebinds the rows.
            adapter.notifyDataSetChanged();
        }
    }
}
