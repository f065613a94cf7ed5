/*
 * Defines plain data holders for the whiteboard socket exchange. Request and acknowledgement
 * classes carry an action name and a message_id set at construction, and some copy the terminal
 * type and a data-protocol code from the static settings at that moment. Message classes carry a
 * type name and a canvas id, and wrap detail objects for lines, text, images, join info and canvas
 * size. UDP message pieces hold packet id ranges, and a TCP message collects them in a list.
 * Geometry helpers convert between Android RectF corners and x/y/width/height rectangles.
 */
package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.graphics.Point;
import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.MessageIds;

public class WhiteBoardSocketData {
    /**
     * Copied into terminal_type by the invite, connect and re-connect constructors. It is a
     * String, while WBMessageJoinDetail keeps its own int terminal_type of 2.
     */
    private static String TERMINAL_TYPE = "2";
    public static final int DTP_TCP = 1;
    public static final int DTP_UDP = 2;
    /**
     * Advertised as support_data_protocol by connect and re-connect when isTcp is false; invite
     * uses DTP_UDP in that case instead.
     */
    public static final int SUPPORTED_DTP = 3;
    /**
     * Mutable static read only inside constructors, so changing it affects objects built
     * afterwards, never ones already built. When true, invite, connect and re-connect all send
     * DTP_TCP.
     */
    public static boolean isTcp = true;


    /**
     * Base of every action object; each instance gets its message_id from MessageIds.newId() in
     * the constructor, including acknowledgement objects created with no arguments.
     */
    static public abstract class WBSocketDataBase {
        public String action;
        public String message_id;

        public WBSocketDataBase(String action) {
            this.action = action;
            //添加Message_id字段唯一标示该请求
            message_id = MessageIds.newId();
        }
    }

    /**
     * Base of the typed whiteboard messages; every subclass shown uses the one-argument
     * constructor, so their canvas_id is always 1.
     */
    static public abstract class WBMessageBase {
        String type;
        int canvas_id;

        protected WBMessageBase(String type) {
            this(type, 1);
        }

        protected WBMessageBase(String type, int canvas_id) {
            this.type = type;
            this.canvas_id = canvas_id;
        }

    }

    /**
     * Adds a result code that no constructor sets; it stays 0 until assigned after construction.
     */
    static public abstract class WBSocketDataACKBase extends WBSocketDataBase {
        public WBSocketDataACKBase(String action) {
            super(action);
        }

        public int code;
    }


    //邀请老师连接请求
    static public class WBSocketDataInvite extends WBSocketDataBase {
        final static public String ACTION_NAME = "invite";
        String from_user_id;    ///发送去邀请
        String to_user_id;      ///接收对象
        String tutor_record_id; ///作业的record id
        String image_url;       //作业的URL
        String terminal_type;
        int invite_data_protocol;

        public WBSocketDataInvite(String from_user_id, String to_user_id, String tutor_record_id, String image_url) {
            super(WBSocketDataInvite.ACTION_NAME);
            this.from_user_id = from_user_id;
            this.to_user_id = to_user_id;
            this.tutor_record_id = tutor_record_id;
            this.image_url = image_url;
            this.terminal_type = TERMINAL_TYPE;
            // With isTcp true this is 1 (DTP_TCP), otherwise 2 (DTP_UDP).
            this.invite_data_protocol = isTcp ? DTP_TCP : DTP_UDP;
        }
    }

    //返回invite应答
    static public class WBSocketDataInviteACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "invite_ack";
        public String session;
        public int answer_data_protocol;
        String message;

        //用于UDP打通时信令
        public String udp_host;
        public int udp_port;
        public String udp_token;
        public int re_join_max_duration;

        /**
         * The no-argument constructor leaves session, ports, token and durations at their defaults
         * (null or 0) until they are filled in.
         */
        public WBSocketDataInviteACK() {
            super(ACTION_NAME);
        }
    }


    //连接信息
    static public class WBSocketDataConnect extends WBSocketDataBase {
        final static public String ACTION_NAME = "connect";
        String user_id;     //发送方用户ID
        String session_id;  //本次连接的session
        String time_span;   //当前时间戳
        String terminal_type;

        int version;
        int support_data_protocol;

        public WBSocketDataConnect(String user_id, String session_id, String time_span) {
            super(WBSocketDataConnect.ACTION_NAME);

            this.user_id = user_id;
            this.session_id = session_id;
            this.time_span = time_span;

            this.terminal_type = TERMINAL_TYPE;
            // version is fixed at 1 here and in the re-connect request.
            this.version = 1;
            // With isTcp true this is 1 (DTP_TCP), otherwise 3 (SUPPORTED_DTP), unlike invite,
            // which uses 2 in the non-TCP case.
            this.support_data_protocol = isTcp ? DTP_TCP : SUPPORTED_DTP;
        }

    }

    //收到连接确认信息
    static public class WBSocketDataConnectACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "connect_ack";
        public String token;
        public int re_connect_max_duration;

        private String message;

        public WBSocketDataConnectACK() {
            super(ACTION_NAME);
        }
    }

    //重新连接请求
    static public class WBSocketDataReConnect extends WBSocketDataBase {
        final static public String ACTION_NAME = "re_connect";
        String user_id;     //发送方用户ID
        String session_id;  //本次连接的session
        String time_span;   //当前时间戳
        /**
         * Only the re-connect request carries the token in addition to the fields of the connect
         * request.
         */
        String token;       //从服务器获得的token

        String terminal_type;
        int version;
        int support_data_protocol;

        public WBSocketDataReConnect(String user_id, String session_id, String time_span, String token) {
            super(WBSocketDataReConnect.ACTION_NAME);

            this.user_id = user_id;
            this.session_id = session_id;
            this.time_span = time_span;
            this.token = token;

            this.terminal_type = TERMINAL_TYPE;
            this.version = 1;
            this.support_data_protocol = isTcp ? DTP_TCP : SUPPORTED_DTP;
        }

    }

    //重新连接应答
    static public class WBSocketDataReConnectACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "re_connect_ack";
        String message;

        public WBSocketDataReConnectACK() {
            super(ACTION_NAME);
        }
    }

    //重新应答请求
    static public class WBSocketDataRejoin extends WBSocketDataBase {
        final static public String ACTION_NAME = "re_join";
        String from_user_id;
        String to_user_id;
        String tutor_record_id;
        String session; //应答session
        int invite_data_protocol;

        public WBSocketDataRejoin(String from_user_id, String to_user_id, String tutor_record_id, String session) {
            super(WBSocketDataRejoin.ACTION_NAME);
            this.from_user_id = from_user_id;
            this.to_user_id = to_user_id;
            this.tutor_record_id = tutor_record_id;
            this.session = session;
            // Always DTP_UDP whatever isTcp holds, unlike invite, which follows isTcp.
            this.invite_data_protocol = DTP_UDP;
        }
    }

    //重新应答请求应答
    static public class WBSocketDataRejoinACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "re_join_ack";
        String tutor_record_id;
        public String message;

        public WBSocketDataRejoinACK() {
            super(ACTION_NAME);
        }
    }

    //对方同意重连
    static public class WBSocketDataReJoinAccept extends WBSocketDataBase {
        /**
         * Extends WBSocketDataBase rather than the acknowledgement base, so it declares its own
         * code field below.
         */
        final static public String ACTION_NAME = "re_join_accept";
        String from_user_id;
        String to_user_id;
        String tutor_record_id;

        public int code;
        public String message;
        public String charged_seconds;

        public WBSocketDataReJoinAccept() {
            super(ACTION_NAME);
        }
    }

    //用户多发送的请求
    static public class WBSocketDataJoin extends WBSocketDataBase {
        final static public String ACTION_NAME = "join";
        public String from_user_id;
        public String tutor_record_id;  ///作业的record id
        public String from_user_agent;

        public WBSocketDataJoin(String from_user_id, String tutor_record_id) {
            super(WBSocketDataJoin.ACTION_NAME);
            this.tutor_record_id = tutor_record_id;
            this.from_user_id = from_user_id;
            // The user agent is a fixed string, not taken from any argument.
            this.from_user_agent = "useragent://sampleapp";
        }
    }


    //用户向老师发送的请求应答
    static public class WBSocketDataJoinACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "join_ack";
        public String message;

        public WBSocketDataJoinACK() {
            super(ACTION_NAME);
        }
    }


    //向服务器端发送的请求拒绝的信息
    static public class WBSocketDataReject extends WBSocketDataBase {
        final static public String ACTION_NAME = "reject";
        public int code;
        public String message;

        public WBSocketDataReject() {
            super(ACTION_NAME);
        }
    }

    //完成信令流程，准备开始对话
    static public class WBSocketDataReady extends WBSocketDataBase {
        final static public String ACTION_NAME = "ready";
        String from_user_id;
        float canvas_width;
        float canvas_height;
        /**
         * Stored as an int as passed, with no range check on the value.
         */
        int is_real_connect;

        public WBSocketDataReady(String from_user_id, float canvas_width, float canvas_height, int is_real_connect) {
            super(ACTION_NAME);
            this.from_user_id = from_user_id;
            this.canvas_width = canvas_width;
            this.canvas_height = canvas_height;
            this.is_real_connect = is_real_connect;
        }

    }


    //服务器返回的ready回复
    static public class WBSocketDataReadyACK extends WBSocketDataACKBase {
        final public static String ACTION_NAME = "ready_ack";
        public ArrayList<String> message;

        public WBSocketDataReadyACK() {
            super(ACTION_NAME);
        }
    }


    static public class WBSocketDataCharging extends WBSocketDataBase {
        public WBSocketDataCharging() {
            // Referring to ACTION_NAME before its declaration compiles because it is a static
            // final constant.
            super(WBSocketDataCharging.ACTION_NAME);
        }

        final static public String ACTION_NAME = "charging";
        String from_user_id;
        String to_user_id;
    }

    static public class WBSocketDataAccept extends WBSocketDataBase {
        final static public String ACTION_NAME = "accept";
        public WBSocketDataAccept() {
            super(WBSocketDataAccept.ACTION_NAME);
        }
        String from_user_id;
        String to_user_id;
    }


    static public class WBSocketDataHeartBeat extends WBSocketDataBase {
        final static public String ACTION_NAME = "heartbeat";

        public WBSocketDataHeartBeat() {
            super(ACTION_NAME);
        }
    }

    ///收到其他对象的离开信息
    static public class WBSocketDataLeave extends WBSocketDataBase {
        final static public String ACTION_NAME = "leave";
        public String from_user_id;
        int code;
        String message;

        public WBSocketDataLeave(String from_user_id, int code, String message) {
            super(WBSocketDataLeave.ACTION_NAME);
            this.code = code;
            this.message = message;
            this.from_user_id = from_user_id;
        }


    }

    ///发送离开回复
    static public class WBSocketDataLeaveACK extends WBSocketDataACKBase {
        final static public String ACTION_NAME = "leave_ack";

        public WBSocketDataLeaveACK() {
            super(ACTION_NAME);
        }

        String message;
    }


    static public class WBSocketDataMessage extends WBSocketDataBase {
        /**
         * Shares the action name "message" with WBSocketDataTCPMessage; the two differ only in
         * whether message is one String or a list of packet pieces.
         */
        final static public String ACTION_NAME = "message";

        public WBSocketDataMessage(String message) {
            super(ACTION_NAME);
            this.message = message;
        }

        public String message;

    }

    //TCP传输时message数据
    static public class WBSocketDataTCPMessage extends WBSocketDataBase {
        final static public String ACTION_NAME = "message";

        public WBSocketDataTCPMessage() {
            super(ACTION_NAME);
        }

        /**
         * Appends in call order with no duplicate or range check. Pieces are kept in the order
         * they were added.
         */
        public void addDataMessage(WBSocketDataUdpMessage msg) {
            this.message.add(msg);
        }

        /**
         * Initialised at declaration, so addDataMessage works straight after construction.
         */
        public ArrayList<WBSocketDataUdpMessage> message = new ArrayList<WBSocketDataUdpMessage>();
    }


    //UDP传输时message数据
    static public class WBSocketDataUdpMessage {


        /**
         * Sets begin_id and end_id to packet_id. Since end_id - begin_id is then 0, isSplitPackage
         * is false and the piece counts as a single packet.
         */
        public WBSocketDataUdpMessage(String message, int packet_id) {
            this.message = message;
            this.packet_id = packet_id;
            this.begin_id = packet_id;
            this.end_id = packet_id;
        }

        /**
         * Ranges are stored as given; no check ties packet_id to begin_id and end_id.
         */
        public WBSocketDataUdpMessage(String message, int packet_id, int begin_id, int end_id) {
            this.message = message;
            this.packet_id = packet_id;
            this.begin_id = begin_id;
            this.end_id = end_id;
        }


        public String message;
        public int begin_id;
        public int end_id;
        public int packet_id;

        /**
         * True only when both ends are non-negative and end_id is above begin_id. For example,
         * begin 4 and end 6 give true, while begin 5 and end 5, or begin -1 and end 3, give false.
         */
        public boolean isSplitPackage() {
            return begin_id >= 0 && end_id >= 0 && end_id - begin_id > 0;
        }

        /**
         * Counts the inclusive range for split pieces. For example, begin 4 and end 6 give 6 - 4 +
         * 1 = 3, and any non-split piece gives 1.
         */
        public int getPackageCount() {
            return isSplitPackage() ? end_id - begin_id + 1 : 1;
        }

        /**
         * For a non-split piece this returns packet_id even when begin_id holds another value. For
         * example, begin -1, end 3 and packet 2 return 2.
         */
        public int getBeginId() {
            return isSplitPackage() ? begin_id : packet_id;
        }


        /**
         * Passes whenever begin_id or end_id is 0, otherwise only when packet_id lies inside the
         * inclusive range. For example, begin 0, end 2 and packet 9 pass, while begin 3, end 5 and
         * packet 7 fail.
         */
        public boolean checkMessage() {
            return begin_id == 0 || end_id == 0 || (packet_id >= begin_id && packet_id <= end_id);
        }


    }

    //断开连接
    static public class WBSocketDataDisconnect extends WBSocketDataBase {
        final static public String ACTION_NAME = "disconnect";
        public int code;
        public String message;

        public WBSocketDataDisconnect() {
            super(ACTION_NAME);

        }
    }


    static public class WBSocketDataNotify extends WBSocketDataBase {
        final static public String ACTION_NAME = "notify";
        public int code;
        public String message;
        /**
         * Package-private, unlike code and message, which are public.
         */
        String to_user_id;///将该消息通知给指定用户

        public WBSocketDataNotify() {
            super(ACTION_NAME);
        }

    }

    static public class WBMessageOperation extends WBMessageBase {
        final static private String TYPE_NAME = "operation";

        public WBMessageOperation(int operation) {
            super(WBMessageOperation.TYPE_NAME);
            // The operation code is stored as given, with no validation.
            this.operation = operation;
        }

        public int operation;


    }

    static public class WBMessageImage extends WBMessageBase {
        final static private String TYPE_NAME = "image";

        public WBMessageImage(String image_id, String url, RectF rect) {
            super(WBMessageImage.TYPE_NAME);
            // The RectF corners are turned into x/y/width/height by WBMessageRect.
            this.image = new WBMessageImageDetail(image_id, url, rect);
        }

        public WBMessageImage(String image_id, String url, WBMessageCanvasSize size) {
            super(WBMessageImage.TYPE_NAME);
            // The canvas size becomes a rectangle at the origin that is 0.618 of the canvas width
            // wide and the full canvas height tall.
            this.image = new WBMessageImageDetail(image_id, url, size);
        }

        WBMessageImageDetail image;
    }

    static public class WBMessageText extends WBMessageBase {
        final static private String TYPE_NAME = "txt";

        public WBMessageText(String txt_id, String color, float size, String
                text, RectF rect) {
            super(WBMessageText.TYPE_NAME);
            // The text rectangle is converted from RectF corners in the same way as for images.
            this.txt = new WBMessageTextDetail(txt_id, color, size, text, rect);
        }

        WBMessageTextDetail txt;
    }

    static public class WBMessageJoin extends WBMessageBase {
        final static private String TYPE_NAME = "join_info";

        public WBMessageJoin(int tutor_record_id, String image_url) {
            super(WBMessageJoin.TYPE_NAME);
            // The record id here is an int, whereas the socket requests carry tutor_record_id as a
            // String.
            join_info = new WBMessageJoinDetail(tutor_record_id, image_url);

        }

        WBMessageJoinDetail join_info;
    }

    static public class WBMessageLine extends WBMessageBase {
        final static private String TYPE_NAME = "line";

        public WBMessageLine(WBMessageLineDetail line) {
            super(WBMessageLine.TYPE_NAME);
            // Keeps the given detail object itself, so later changes to it also show in this
            // message.
            this.line = line;
        }

        WBMessageLineDetail line;
    }

    static public class WBMessageSize extends WBMessageBase {
        final static private String TYPE_NAME = "size";

        public WBMessageSize(WBMessageCanvasSize canvas) {
            super(WBMessageSize.TYPE_NAME);
            this.canvas = canvas;
        }

        WBMessageCanvasSize canvas;
    }

    static public class WBMessageJoinDetail {
        public int terminal_type = 2;
        public int tutor_record_id;
        public String image_url;

        public WBMessageJoinDetail(int tutor_record_id) {
            this(tutor_record_id, "");
        }

        public WBMessageJoinDetail(int tutor_record_id, String image_url) {
            this.tutor_record_id = tutor_record_id;
            // A null URL becomes the empty string, and the one-argument constructor passes the
            // empty string directly, so image_url is never null after construction.
            this.image_url = image_url != null ? image_url : "";
        }

    }

    static public class WBMessageCanvasSize {

        public WBMessageCanvasSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float width;
        public float height;
    }

    /**
     * PointTemp and WBMessageLineDetailTemp are non-static inner classes, so creating one needs an
     * enclosing WhiteBoardSocketData instance.
     */
    public class PointTemp {
        public float x;
        public float y;
    }


    public class WBMessageLineDetailTemp {

        public String color;
        public float width;
        public boolean eraser;
        public ArrayList<PointTemp> points;
    }

    static public class WBMessageLineDetail implements Serializable {
        public String color;
        public float width;
        public ArrayList<Point> points;
        public boolean eraser = false;

        /**
         * Stores the given list reference rather than a copy, and eraser starts false.
         */
        public WBMessageLineDetail(ArrayList<Point> points, String color, float
                width) {
            this.color = color;
            this.width = width;
            this.points = points;
        }

        public void setEraser(boolean eraser) {
            this.eraser = eraser;
        }

        /**
         * Clears and refills the list already held rather than replacing it, so the list handed to
         * the constructor is the one changed. Passing that same list back would empty it before
         * addAll runs.
         */
        public void setPoints(ArrayList<Point> points) {
            this.points.clear();
            this.points.addAll(points);
        }
    }

    static public class WBMessageTextDetail implements Serializable {
        public WBMessageTextDetail(String txt_id, String color,
                                   float fontsize, String text, RectF rect) {
            this.txt_id = txt_id;
            this.color = color;
            this.fontsize = fontsize;
            this.text = text;
            // Converts the corner-based RectF into x/y/width/height form when the object is built.
            this.rect = new WBMessageRect(rect);

        }

        public String txt_id;
        public float fontsize;
        public String text;
        public String color;

        public WBMessageRect rect;


    }

    static public class WBMessageImageDetail implements Serializable {
        public String image_id;
        public String url;
        public WBMessageRect rect;

        /**
         * Defaults to 0 through every constructor that takes no rotation argument.
         */
        public float rotation;


        /**
         * Each constructor chains down to the four-argument one. RectF and canvas-size inputs are
         * converted into a WBMessageRect on the way.
         */
        public WBMessageImageDetail(String image_id, String url, WBMessageCanvasSize size) {
            this(image_id, url, new WBMessageRect(size));
        }


        public WBMessageImageDetail(String image_id, String url, WBMessageRect rect) {
            this(image_id, url, rect, 0);
        }


        public WBMessageImageDetail(String image_id, String url, WBMessageRect rect, float rotation) {
            this.url = url;
            this.rect = rect;
            this.image_id = image_id;
            this.rotation = rotation;
        }

        public WBMessageImageDetail(String image_id, String url, RectF rect) {
            this(image_id, url, new WBMessageRect(rect));
        }

        public WBMessageImageDetail(String image_id, String url, RectF rect,
                                    float rotation) {
            this(image_id, url, new WBMessageRect(rect), rotation);
        }

    }

    static public class WBMessageRect implements Serializable {
        public float x;
        public float y;
        public float w;
        public float h;

        public WBMessageRect() {
            this(0, 0, 0, 0);
        }

        public WBMessageRect(float w, float h) {
            this(0, 0, w, h);
        }

        public WBMessageRect(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        //以左上角和右下角的坐标來構建Rect
        public WBMessageRect(RectF rect) {
            // Width and height come from the corner differences. For example, left 10, top 20,
            // right 110 and bottom 70 give (10, 20, 100, 50).
            this(rect.left, rect.top, rect.right - rect.left,
                    rect.bottom - rect.top);
        }

        public WBMessageRect(WBMessageCanvasSize size) {
            // The rectangle sits at the origin with width scaled by 0.618 and height unchanged.
            // For example, a canvas of 1000 by 800 gives (0, 0, 618, 800).
            this(0, 0, (float) (size.width * 0.618), size.height);
        }

        public RectF toRect() {
            // Inverse of the RectF constructor: (10, 20, 100, 50) becomes left 10, top 20, right
            // 110 and bottom 70.
            return new RectF(x, y, x + w, y + h);
        }

        public String toString() {
            // Produces text such as rect[x,y,w,h](10.0, 20.0, 100.0, 50.0), with floats in Java's
            // default string form.
            return "rect[x,y,w,h](" + x + ", " + y + ", " + w + ", " + h + ")";
        }

    }


}
