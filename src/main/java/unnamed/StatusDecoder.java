/*
 * Static helpers that read status codes, messages and fields from server replies. A reply is
 * either a JSON array whose elements are objects, with the status object usually at index 0, or an
 * object with "meta" and "data" keys. Parse failures are logged and never thrown. Callers instead
 * get a sentinel: 1000 from getStatus, -1 from the other int and long readers, and null from the
 * string and StatusResult readers.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析服务器返回的状态码
 */
public class StatusDecoder {

    /**
     * 解析服务器返回的状态
     */
    public static int getStatus(String result) {
        // 1000 is returned when the text is not a JSON object or lacks "status".
        int status = 1000;

        try {
            JSONObject object = new JSONObject(result);
            status = object.getInt("status");
            // If "msg" is missing, this line throws after status has already been assigned, so the
            // parsed status is still returned.
            Logger.error("message", object.getString("msg"));
        } catch (JSONException e) {
            Logger.verbose("Status decoder", e.toString());
        }

        return status;
    }

    /**
     * 返回服务器请求的第几个状态
     *
     * @param position 第几个
     * @param field    json数据的状态节点名称
     */
    public static int getStatusFromResponse(String response, int position, String field) {
        int status = -1;



        // A null response, an index at or past the array's end, a negative index or a missing
        // field all give -1. For example, position 2 on a two-element array returns -1.
        if (response != null) {
            try {
                JSONArray statusArray = new JSONArray(response);

                if (position < statusArray.length()) {
                    status = StatusDecoder.getStatusFromJson(statusArray.getString(position), field);
                }

            } catch (Exception e) {
                Logger.verbose("Status decoder getStatusFromResponse", e.toString());
            }
        }

        return status;
    }

    /**
     * 解析一个json串里的状态
     *
     * @param field  json数据的状态节点名称
     */
    public static int getStatusFromJson(String result, String field) {
        int status = -1;

        try {
            JSONObject object = new JSONObject(result);
            status = object.getInt(field);
            Logger.error("status decoder: " + field, "" + status);
        } catch (JSONException e) {
            Logger.verbose("Status decoder", e.toString());
        }

        return status;
    }

    /**
     * 解析一个jsonarray数据
     * status 在jsonArray的第一个节点中
     */
    public static int getStatusFromJsonArray(JSONArray statusArray) {
        int status = -1;

        try {
            if (statusArray.length() > 0) {
                status = getStatusFromJson(statusArray.getString(0), "status");
            }

        } catch (Exception e) {
            Logger.verbose("Status decoder getStatusFromJSONArray", e.toString());
        }

        return status;
    }

    /**
     * 返回json数组之中固定位置json对象中的指定域名
     */
    public static int getStatusAt(String response, int position, String field){
        // Same lookup as getStatusFromResponse but without the null check up front; any exception
        // while parsing still gives -1.
        int status = -1;
        try{
            //确定JSON数组
            JSONArray array = new JSONArray(response);

            //获取第position个json
            if(position < array.length()){
                status = getStatusFromJson(array.getString(position), field);
            }
        }catch (Exception e){
            Logger.verbose("Status decoder getStatusFromResponse", e.toString());
        }
        return status;
    }

    public static long getLongField(String result, String field) {
        // A stored value of -1 cannot be told apart from the failure result.
        long status = -1;

        try {
            JSONObject object = new JSONObject(result);
            status = object.getLong(field);
            Logger.error("status decoder: " + field, "" + status);
        } catch (JSONException e) {
            Logger.verbose("Status decoder", e.toString());
        }

        return status;
    }

    public static String getMessage(String result) {
        String msg = null;

        try {
            JSONObject object = new JSONObject(result);
            msg = object.getString("msg");
        } catch (JSONException e) {
            Logger.verbose("Status decoder", e.toString());
        }

        return msg;
    }

    public static int getFirstStatus(String response) {
        // For example, "[{\"status\":0,\"msg\":\"ok\"},{}]" returns 0.
        return getStatusFromResponse(response, 0, "status");
    }

    /**
     * 返回服务器请求的第几个状态中对应字段的值
     *
     * @param position 第几个
     * @param field    json数据的状态节点名称
     */
    public static long getLongAt(String response, int position, String field) {
        long status = -1;

        try {
            JSONArray statusArray = new JSONArray(response);

            if (position < statusArray.length()) {
                status = getLongField(statusArray.getString(position), field);
            }

        } catch (Exception e) {
            Logger.verbose("Status decoder getStatusFromResponse", e.toString());
        }

        return status;
    }

    public static String getStringField(String result, String field) {
        String value = null;

        try {
            JSONObject object = new JSONObject(result);
            value = object.getString(field);
        } catch (JSONException e) {
            Logger.verbose("Status decoder", e.toString());
        }

        return value;
    }

    /**
     * 从JSONArray返回中获取一个StatusResult对象
     *
     * @param response JSONArray
     * @return statusResult
     */
    public static StatusResult parseResultFromArray(String response) {
        // An empty array or a non-array gives null. A first element lacking "status" still yields
        // a result, with status 1000 and the message if one is present.
        StatusResult statusResult = null;

        try {
            JSONArray array = new JSONArray(response);
            if (array.length() > 0) {
                String statusString = array.getString(0);
                int status = getStatus(statusString);
                String msg = getMessage(statusString);
                statusResult = new StatusResult(status, msg);
            }
        } catch (Exception e) {
            Logger.verbose("Status decoder getStatusResultFromResponse", e.toString());
            statusResult = null;
        }

        return statusResult;
    }


    /**
     * 从JSONObject形式返回的meta字段中获取一个StatusResult对象
     */
    public static StatusResult parseResultFromMeta(String response) {
        StatusResult statusResult = null;

        try {
            // Empty input, a missing "meta" key or a "meta" value that is not an object all give
            // null.
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                if (object != null && object.has("meta")) {
                    JSONObject metaObject = object.getJSONObject("meta");
                    statusResult = new StatusResult(getStatus(metaObject.toString()), getMessage(metaObject.toString()));
                }
            }
        } catch (Exception e) {
            Logger.verbose("Status decoder getResultFromExceptiveResponse", e.toString());
            statusResult = null;
        }

        return statusResult;
    }

    /**
     * 获取response中data
     */
    public static String getDataFromResponse(String response) {
        String dataString = null;

        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                // "data" must be a JSON object; any other type throws inside the try and gives
                // null.
                if (object != null && object.has("data")) {
                    JSONObject dataObject = object.getJSONObject("data");
                    dataString = dataObject.toString();
                }
            }
        } catch (Exception e) {
            Logger.verbose("Status decoder getDataFromExceptiveResponse", e.toString());
        }

        return dataString;
    }
}
