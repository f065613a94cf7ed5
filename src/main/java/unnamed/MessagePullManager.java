/*
 * Fetches messages from the server and hands those with content to AppMessageManager, using one
 * process-wide instance created by InstanceHolder. pullMessages starts a fresh messageList, reads
 * the last two message ids from the video_storage ExerciseRecordDao and queues a form request. The
 * response listener is given this manager. saveMessage adds raw JSON strings to messageList, and
 * handlePullFlags then delivers them and clears the first-pull preferences. The list is replaced
 * on each pull, so messages saved during an earlier pull are dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePullManager {
    /**
     * Flag values that select a branch in handlePullFlags; any other value only releases
     * AppMessageManager.
     */
    private static final int DEFAULT_PULL = 0b1101;
    private static final int DEFAULT_LOG_PULL = 0b1110;

    public static MessagePullManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Raw message strings stored under the key "message"; null until pullMessages first runs.
     */
    private ArrayList<HashMap<String, Object>> messageList;

    /**
     * Handles the result of a message pull and clears the first-pull flags.
     */
    void handlePullFlags( int flags) {
        // Runs for every flag value, before the switch.
        AppMessageManager.getInstance().release( );
        boolean isFirstAnonymousPull = PrefsManager.getInstance().getBoolean( "is_first_ano_pull" , false );
        boolean isFirstLoggedPull = PrefsManager.getInstance().getBoolean( "is_first_log_pull" , false );

        switch ( flags ){
            case DEFAULT_PULL:
                if (isFirstAnonymousPull && LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S || !isFirstLoggedPull) {
                }
                if (TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_yingyongbao" )
                        && ObtezoUtils.isInstallIdEven()) {
                }
                // Each saved message is delivered with false and 2; this needs pullMessages to
                // have set messageList first.
                for (HashMap<String,Object> map: messageList ) {
                    AppMessageManager
                            .getInstance()
                            .onMessageReceived( (String)map.get("message") , false , 2 );
                }
                // Clears the anonymous flag when it was set and the user is not logged in;
                // otherwise clears the logged flag if it was set; otherwise writes both as false.
                if(isFirstAnonymousPull && LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S ){
                    PrefsManager.getInstance().setBoolean( "is_first_ano_pull" , false ).commit();
                } else if ( isFirstLoggedPull )
                    PrefsManager.getInstance().setBoolean( "is_first_log_pull" , false ).commit();
                else
                    PrefsManager.getInstance().setBoolean( "is_first_ano_pull" , false )
                .setBoolean( "is_first_log_pull" , false ).commit();
                AppMessageManager.getInstance().flushNotifications();
                break;
            case DEFAULT_LOG_PULL:
                // A first logged pull clears both flags; failing that, a first anonymous pull
                // clears only its own flag; with neither set, nothing is written.
                if ( isFirstLoggedPull )
                    PrefsManager.getInstance().setBoolean( "is_first_ano_pull" , false )
                            .setBoolean( "is_first_log_pull" , false ).commit();
                else if ( isFirstAnonymousPull )
                    PrefsManager.getInstance().setBoolean( "is_first_ano_pull" , false ).commit();
                break;
            default:
                break;
        }

    }
    /**
     * Keeps a pulled message for delivery if it has content.
     */
    void saveMessage( String message ) {
        try {
            JSONObject jsonObject = new JSONObject( message );
            // isNull is true for a missing key or a JSON null, so such messages are skipped;
            // malformed JSON is printed and dropped.
            if( !jsonObject.isNull("message_content") ){
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put( "message" ,message  );
                messageList.add( map );
            }
        } catch (JSONException e ) {
            e.printStackTrace();
        }

    }

    public void refresh(){
        pullMessages();
    }

    /**
     * Send request to get new messages
     */
    public void pullMessages() {
        messageList = new ArrayList<HashMap<String, Object>>();
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance( LeshangxueApplication.getInstance(),
                "video_storage", UserInfo.getInstance().userID );
        // statuses[0] and statuses[1] feed last_message_id and last_sys_message_id, so the array
        // needs at least two entries.
        long[] statuses = dao.getLastMessageIds();

        FormRequest2 request = new FormRequest2.Builder()
                .setUrl( ObtezoUtils.DEFAULT_HOST + "/image_search/get_message/" )
                .addCommonParams()
                .addParam( "last_message_id", "" + statuses[0]  )
                .addParam( "last_sys_message_id", "" + statuses[1] )
                .setListener( new JsonArrayResponseListener(this ) )
                .build();

        NetworkManager.getInstance().addRequest( request );
    }

    static class InstanceHolder{
        static MessagePullManager INSTANCE  = new MessagePullManager();

        private InstanceHolder() {}
    }
}
