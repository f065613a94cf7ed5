/*
 * Engine callback sink for one RtcChannel: it logs under the SIP tag, records analytics events and
 * keeps channel.channelIdle in step, setting it false on join or rejoin success and true on leave
 * or connection loss.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcEventHandler extends IRtcEngineEventHandler
{
    final RtcChannel channel;

    RtcEventHandler(RtcChannel rtcchannel)
    {
        channel = rtcchannel;
    }

    public void a()
    {
        Logger.debug("SIP", "onConnectionLost");
        // Idle again, so the next joinChannel sends a fresh join.
        channel.channelIdle = true;
    }

    public void a(RtcStats rtcstats)
    {
        channel.channelIdle = true;
        Logger.debug("SIP", "onLeaveChannel");
        AnalyticsUtils.trackEvent("leave_channel_success", null);
    }

    public void a(int i)
    {
        Logger.debug("SIP", "onError, err code " + i);
    }

    public void a(String s, int i, int j)
    {
        Logger.debug("SIP", "onRejoinSuccess");
        channel.channelIdle = false;
    }

    public void a(final int uid,final int elapsed)
    {
        Logger.debug("SIP", "user " + uid + " joined.");
        // The uid is part of the event name, so uid 42 records "user_joined_42".
        AnalyticsUtils.trackEvent("user_joined_" + uid, null);
    }

    public void b(final int uid, int elapsed)
    {
        Logger.debug("SIP", "onUserOffline, uid=" + uid);
    }

    public void b(String s, final int uid, int elapsed)
    {
        channel.channelIdle = false;
        Logger.debug("SIP", "user " + uid + " joined.");
        AgoraEngineManager.getInstance().muteAudio(true);
        // Requires channel.activity to be a WhiteBoardBaseActivity; otherwise the cast throws
        // ClassCastException.
        boolean flag = ((WhiteBoardBaseActivity)channel.activity).isAudioEnabled();
        AgoraEngineManager.getInstance().setSpeakerphone(!flag);
        if(channel.listener != null)
        {
            // Join success is reported through onError with CODE_JOIN_SUCCESS (2000) and an empty
            // message.
            channel.listener.onError(WhiteBoardConnection.CODE_JOIN_SUCCESS, "");
        }
        AnalyticsUtils.trackEvent("join_channel_success", null);
    }
}
