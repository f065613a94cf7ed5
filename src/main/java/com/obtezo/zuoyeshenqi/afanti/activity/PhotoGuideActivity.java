package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.PhotoGuideCameraClickListener;

/**
 * 拍搜技巧：几张示意图，看完可直接去拍照。
 */
public class PhotoGuideActivity extends BackActionBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.area_c_photo_guide_title));
        View cameraButton = findViewById(R.id.photo_guide_camera);
        cameraButton.setOnClickListener(new PhotoGuideCameraClickListener(this));
    }
}
