/*
 * Loads and lists the top-ten prize records. onCreate shows progress and passes a RecordsLoader to
 * ConnectionManager.execute2. The loader fetches the raw reply and posts it as MSG_RECORDS_LOADED
 * to LotteryMessageHandler. handleRecords turns that message into RewardRecord rows for the list.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountListAdapter;
import unnamed.ConnectionManager;
import unnamed.Logger;
import unnamed.LotteryMessageHandler;
import unnamed.RewardRecord;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;

@Deprecated
public class LotteryDynamicActivity extends BackActionBarActivity {
	private static final int MSG_RECORDS_LOADED = 1;
	private static final int MSG_FAILED = 2;
	private Handler handler = new LotteryMessageHandler(this);
	private ListView listView;
	private ArrayList<RewardRecord> records;

	@Override
	protected int getLayoutId() {
		return R.layout.aty_amout_record;
	}

	public void handleRecords(Message msg) {
		dismissProgress();
		// Progress is dismissed first, so every outcome ends with it closed; a null reply or any
		// status other than 0 shows the same failure toast.
		String msgobj = (String) msg.obj;
		if (msgobj == null) {
			ToastUtil2.showLong("获取失败..");
		} else {

			int status = StatusDecoder.getFirstStatus(msgobj);
			if (status != 0) {
				ToastUtil2.showLong("获取失败..");
			} else {
				// success
				try {
					JSONArray array = new JSONArray(msgobj);
					Logger.warn("My_Record ***** :", msgobj);
					// Element 1 of the reply is itself a JSON string holding an array whose items
					// are again JSON strings, one per RewardRecord; a parse error leaves the list
					// view unchanged and shows no toast.
					String m = array.getString(1);

					JSONArray recordsArray = new JSONArray(m);
					int len = recordsArray.length();
					// Each successful load replaces records with a fresh list instead of
					// appending.
					records = new ArrayList<RewardRecord>();
					for (int i = 0; i < len; i++) {
						records.add(new RewardRecord(new JSONObject(recordsArray.getString(i))));
					}
					AmountListAdapter adapter = new AmountListAdapter(records, this);
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public class RecordsLoader implements Runnable {

		@Override
		public void run() {

			String m = ConnectionManager.getInstance().getLotteryTopPrize();
			Message msg = Message.obtain();
			msg.obj = m;
			msg.what = MSG_RECORDS_LOADED;
			handler.sendMessage(msg);
		}
	}

	private void loadRecords() {
		showProgress("加载中..");
		ConnectionManager.getInstance().execute2(new RecordsLoader());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("TOP10排行榜");
		listView = (ListView) findViewById(R.id.recharge_list);
		loadRecords();
	}

	public void onLoadMessage(Message msg) {
	}

}
