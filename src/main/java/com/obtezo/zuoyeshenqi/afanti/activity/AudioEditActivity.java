/*
 * Shows a full-screen thumbnail of the compressed image whose path arrives in the intent, with a
 * list beneath it built by AudioEditAdapter. onCreate reads the audio flag first, then loads the
 * path and image, then builds the adapter from both, so initImage must run before initListView. On
 * destroy the adapter's onBackPressed is called before the base class teardown.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

import unnamed.BitmapUtil;
import unnamed.Logger;

public class AudioEditActivity extends BackActionBarActivity {
    private static final String TAG = "AudioEditActivity";
    private String compressedPath;
    private ImageView imageView;
    private Bitmap bitmap;
    private boolean audioSupported;
    private ListView listView;
    private AudioEditAdapter adapter;

    private void initImage() {
        this.compressedPath = getIntent().getExtras().getString("COMPRESSED_PATH");
        this.imageView = (ImageView) findViewById(R.id.image);
        Logger.debug("BitmapTracer", "AudioEditActivity " + this.compressedPath);
        bitmap = BitmapUtil.loadThumbnail("file://" + this.compressedPath);
        this.imageView.setImageBitmap(bitmap);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new AudioEditAdapter(this, this.compressedPath, audioSupported);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideActionBar();
        // When the extra is absent, audio is treated as supported.
        audioSupported = getIntent().getBooleanExtra("IS_AUDIO_SUPPORTED", true);
        initImage();
        initListView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_edit;
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if onCreate stopped before initListView ran.
        if (this.adapter != null) {
            this.adapter.onBackPressed();
        }
        super.onDestroy();
    }
}
