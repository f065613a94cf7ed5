package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;

@RunWith(RobolectricTestRunner.class)
public class MyTraingTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void newPupilSeesNoTutoringRecordsYet() throws Exception {
        NotebookTest.login("13900000211");
        MyTraingActivity records = Robolectric.buildActivity(MyTraingActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> Server.served("/white_board/wb_get_tutor_records/")
                && records.findViewById(R.id.loadingLayoutTutor).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, records.findViewById(R.id.refresh_record).getVisibility());
    }
}
