/*
 * Joins and leaves a voice channel through the AgoraEngineManager singleton. joinChannel registers
 * an RtcEventHandler, which flips the volatile channelIdle flag as engine events arrive;
 * leaveChannel unregisters it and resets the flag. A join is sent only while channelIdle is true.
 */
package unnamed;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import io.agora.rtc.IRtcEngineEventHandler;

public class RtcChannel
{
    private WhiteBoardConnectInfo connectInfo;
    private final String logTag = "SIP";
    Activity activity;
    private IRtcEngineEventHandler eventHandler;
    WhiteBoardConnection.SocketListener listener;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    public static final int MODE_WHITEBOARD = 2;

    /**
     * Written both here and by RtcEventHandler callbacks; volatile makes each write visible across
     * threads.
     */
    volatile boolean channelIdle = true;

    public RtcChannel(Activity activity, WhiteBoardConnectInfo connectInfo, WhiteBoardConnection.SocketListener listener)
    {
        eventHandler = new RtcEventHandler(this);
        this.activity = activity;
        this.connectInfo = connectInfo;
        this.listener = listener;
    }

    public void joinChannel()
    {
        Logger.error(logTag, "mBCallIdle  --  init");
        AgoraEngineManager.getInstance().setEventHandler(eventHandler);
        // The concatenation gives the decimal form of tutorInfo.channelId, so 1234 becomes the
        // channel name "1234".
        String channelName = "" + connectInfo.tutorInfo.channelId;
        int i = UserInfo.getInstance().getUserId();
        // keep the screen on during the call
        activity.getWindow().addFlags(0x80);
        if(channelIdle)
        {
            AnalyticsUtils.trackEvent("join_channel", null);
            AgoraEngineManager.getInstance().joinChannel(channelName, "AFanTi", i);
        }
    }

    public void setSpeakerphone(boolean flag)
    {
        // Any exception from the engine is logged at verbose level and swallowed.
        try
        {
            AgoraEngineManager.getInstance().setSpeakerphone(!flag);
        }
        catch(Exception exception)
        {
            Logger.verbose("SIP", "set speaker on " + exception);
        }
    }

    public void leaveChannel()
    {
        activity.getWindow().clearFlags(0x80);
        AgoraEngineManager.getInstance().clearEventHandler();
        AnalyticsUtils.trackEvent("leave_channel", null);
        AgoraEngineManager.getInstance().leaveChannel();
        // Marks the channel idle at once instead of waiting for the leave callback, so an
        // immediate joinChannel, as in WhiteBoardConnection.startCall, still sends its join.
        channelIdle = true;
    }
}
