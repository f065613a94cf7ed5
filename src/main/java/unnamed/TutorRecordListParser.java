/*
 * Parses a JSON array of tutoring records. Element 0 carries status and msg, and each later
 * element that is a non-empty array is mapped entry by entry through parseTutorRecord into
 * records. Results stay in fields for getStatus, getMsg and getRecords. records is replaced, not
 * appended to, so after a call it holds the last non-empty array's entries, and it keeps its
 * earlier value when no such array exists. Records are collected whatever the status is.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorRecordListParser{

	int status;
	String msg;
	List<TutorRecord> records;
	
	public int getStatus() {
		return status;
	}
	
	public String getMsg() {
		return msg;
	}

	public List<TutorRecord> getRecords() {
		return records;
	}

	public TutorRecord parseTutorRecord(JSONObject object) {
		// Returns null only for a null object; otherwise it returns a record with the present keys
		// copied.
		TutorRecord record = null;
		if(object != null) {
			record = new TutorRecord();
			if(object.has("tutor_record_id")) record.setTutorRecordId(object.optInt("tutor_record_id"));
			if(object.has("start_time")) {
                // 秒级时间戳，格式化到分钟
                long timestamp = object.optLong("start_time");
                Date date = new Date(timestamp*1000);
                record.setStartTime(new SimpleDateFormat("yyyy.MM.dd  HH:mm").format(date));
            }
			if(object.has("duration")) {
				// 返回的长度单位是秒
				int d = object.optInt("duration");
				StringBuilder builder = new StringBuilder();
				// Example: 125 seconds gives 2 minutes and 5 seconds, written as 2分5秒. 120 seconds
				// gives just 2分, because zero seconds are left out.
				int m = d / 60;
				int s = d % 60;
				builder.append(m).append("分");
				if(s != 0) builder.append(s).append("秒");
				record.setDuration(builder.toString());
			}
			if(object.has("has_student_comment")) record.setHasStudentComment(object.optInt("has_student_comment"));
			if(object.has("image_url")) record.setImageUrl(object.optString("image_url"));
			if(object.has("grade")) record.setGrade(object.optString("grade"));
			if(object.has("subject")) record.setSubject(object.optString("subject"));
			if(object.has("teacher_comment")) record.setTeacherComment(object.optString("teacher_comment"));
			if(object.has("user_id")) record.setUserId(object.optInt("user_id"));
			if(object.has("user_name")) record.setUserName(object.optString("user_name"));
			if(object.has("photo_url")) record.setPhotoUrl(object.optString("photo_url"));
            if(object.has("show_playback")) record.setShowPlayback(object.optInt("show_playback"));
		}
		return record;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRecords(List<TutorRecord> records) {
		this.records = records;
	}

	public void parseRecordList(String content){
		if(content == null) return;
		try {
			JSONArray array = new JSONArray(content);

			if(array != null && array.length() > 0) {
				JSONObject obj = array.optJSONObject(0);
				if(obj != null) {
					if(obj.has("status")) setStatus(obj.optInt("status"));
					if(obj.has("msg")) setMsg(obj.optString("msg"));
				}
				for(int i = 1; i < array.length(); i++) {
					JSONArray recordArray = array.optJSONArray(i);
					if(recordArray != null && recordArray.length() > 0) {

						// Replacing the list for each non-empty array discards the entries
						// gathered from earlier arrays.
						setRecords(new ArrayList<TutorRecord>());
						for(int j = 0; j < recordArray.length(); j++) {
							// A non-object entry throws. The catch then leaves records holding
							// only the entries added before it.
							records.add(parseTutorRecord(recordArray.getJSONObject(j)));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
