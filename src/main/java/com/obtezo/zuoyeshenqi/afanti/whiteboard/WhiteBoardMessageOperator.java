/*
 * Carries whiteboard messages over a socket model in one of two framings, chosen by tcpMode. In
 * the first, each message is sent and dispatched as a single JSON object. In the second, a message
 * is cut into numbered packets that are forwarded one by one and also queued for a batched TCP
 * flush. Incoming packets, whether from receiveUdpMessage or unpacked from a TCP batch, go through
 * handleUdpMessage into SplitPackage groups keyed by begin id, and each receive path then wakes a
 * background MergeThread that joins complete groups and hands the text to the listener. Receive
 * state is guarded by lock, the outgoing batch by sendLock.
 */
package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.app.Activity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import unnamed.IdGenerator;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.WhiteBoardConnection;
import unnamed.JsonSocketMessage;

/**
 * Sends and receives whiteboard messages, splitting long messages into udp packets
 * and merging received packets back into whole messages.
 */
public class WhiteBoardMessageOperator {
    /**
     * Outgoing packets, TCP batches and plain messages are all handed to this model.
     */
    private WhiteBoardSocketModel socketModel;
    private WhiteBoardConnectInfo connectInfo;
    /**
     * Receives every whole message, either directly in plain mode or after the merge thread joins
     * its packets.
     */
    private WhiteBoardConnection.SocketListener listener;
    private Activity activity;
    private final int maxPackets = 400;
    private final int pollInterval = 1000;
    private final int splitSize = 200;
    private int counter = 0;
    private final Gson gson=new Gson();
    /**
     * When false, messages travel as single JSON objects and the split/merge path is bypassed on
     * both send and receive.
     */
    private boolean tcpMode=false;
    public WhiteBoardMessageOperator(Activity activity, WhiteBoardConnectInfo connectInfo, WhiteBoardConnection.SocketListener listener,WhiteBoardSocketModel socketModel){
        this.activity=activity;
        this.connectInfo=connectInfo;
        this.listener=listener;
        this.socketModel=socketModel;
        startMergeThread();
    }

    private ArrayList<Integer> pendingBeginIds=new ArrayList<>();
    /**
     * Begin ids of groups the merge thread still has to check; an id leaves the queue once its
     * group is dispatched or has expired.
     */
    private ArrayList<Integer> mergeQueue=new ArrayList<>();
    /**
     * Packet groups keyed by begin id. Entries stay here after being merged, so a later packet
     * with the same begin id is never grouped again.
     */
    private HashMap<Integer,SplitPackage> splitPackages=new HashMap<>();
    private MergeThread mergeThread=null;
    /**
     * Guards splitPackages, mergeQueue and closed, and is also the monitor the merge thread waits
     * on.
     */
    private final Object lock=new Object();

    /**
     * Must be called while holding lock. It opens a group holding the first packet seen for a
     * begin id and queues that id for merging.
     */
    private void newSplitPackage(WhiteBoardSocketData.WBSocketDataUdpMessage message){
        List<WhiteBoardSocketData.WBSocketDataUdpMessage> packages=new ArrayList<>();
        packages.add(message);
        SplitPackage splitPackage=new SplitPackage(message.begin_id,message.end_id,message.getPackageCount(),packages);
        splitPackages.put(message.getBeginId(),splitPackage);
        pendingBeginIds.add(message.getBeginId());
        mergeQueue.add(message.getBeginId());
    }

    /**
     * Runs from the constructor, so the thread is already waiting on lock before any packet
     * arrives.
     */
    private void startMergeThread(){
        mergeThread=new MergeThread();
        mergeThread.start();
        closed=false;
    }

    /**
     * Once set by close, handleUdpMessage drops every packet.
     */
    private boolean closed=false;


    /**
     * Interrupting wakes the merge thread from wait(). running is cleared first, so its loop
     * ends once the resulting InterruptedException is caught. Setting closed makes
     * handleUdpMessage ignore later packets.
     */
    public void close(){
        try {
            try {
                if (mergeThread != null && mergeThread.isAlive()) {
                    mergeThread.setRunning(false);
                    mergeThread.interrupt();;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mergeThread = null;
            }
            synchronized (lock) {
                closed = true;
                pendingBeginIds.clear();
                mergeQueue.clear();
                splitPackages.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On the merge thread this runs while lock is held, so packet handling blocks until the
     * listener returns.
     */
    public void dispatchMessage(WhiteBoardSocketData.WBSocketDataMessage message){
        if(listener!=null) {
            listener.onData(message);
        }
    }

    /**
     * Files one packet into its group without merging; callers must notify lock afterwards so the
     * merge thread rescans.
     */
    public void handleUdpMessage(WhiteBoardSocketData.WBSocketDataUdpMessage udpMessage){
        synchronized (lock) {
        if(!closed) {
            // Packets failing checkMessage are only logged, never stored.
            if(udpMessage.checkMessage()) {
                if (udpMessage.isSplitPackage()) {
                    if (splitPackages.containsKey(udpMessage.getBeginId())) {
                        //old exist
                        SplitPackage old = splitPackages.get(udpMessage.getBeginId());
                        // Packets arriving after a group is already complete are ignored;
                        // addMessage also drops repeats of a packet_id.
                        if (!old.isReady()) {
                            old.addMessage(udpMessage);
                        }
                    } else {
                        //new package
                        newSplitPackage(udpMessage);
                    }
                } else {
                    // A single packet becomes a one-entry group, which isReady accepts immediately
                    // when its begin and end ids match or either is 0.
                    if (!splitPackages.containsKey(udpMessage.getBeginId())) {
                        newSplitPackage(udpMessage);
                    }
                }
            }else{
                Logger.verbose("Udp receive","udp msg format is not current,package_id:"+udpMessage.packet_id+",begin_id:"+udpMessage.begin_id+",end_id:"+udpMessage.end_id);
            }
        }
        }
    }

    /**
     * In TCP mode the text is a batch of packets rather than one message.
     */
    public void handleTcpMessage(String jsonmsg)throws JSONException {
        if(!tcpMode){
            WhiteBoardSocketData.WBSocketDataMessage message=gson.fromJson(jsonmsg, WhiteBoardSocketData.WBSocketDataMessage.class);
            dispatchMessage(message);
        }
        else{
            try {
                Logger.verbose("--shower--","receive tcp message:"+jsonmsg);
                WhiteBoardSocketData.WBSocketDataTCPMessage message=gson.fromJson(jsonmsg, WhiteBoardSocketData.WBSocketDataTCPMessage.class);
                if(message!=null&&message.message!=null&&message.message.size()>0) {
                    for(WhiteBoardSocketData.WBSocketDataUdpMessage dataMessage:message.message) {
                        handleUdpMessage(dataMessage);
                    }
                    // One wake-up after the whole batch lets the merge thread see every packet in
                    // a single scan.
                    synchronized (lock){
                        lock.notifyAll();
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void setTcpMode(boolean tcpMode){
        this.tcpMode=tcpMode;
    }

    /**
     * Guards pendingUdpMessages between sendMessage and flushTcpMessages.
     */
    private final Object sendLock=new Object();

    /**
     * Packets already forwarded singly, kept so flushTcpMessages can resend them together as one
     * TCP message.
     */
    private ArrayList<WhiteBoardSocketData.WBSocketDataUdpMessage> pendingUdpMessages=new ArrayList<>();


    /**
     * Only acts in TCP mode with a non-empty queue. Every queued packet goes into one
     * WBSocketDataTCPMessage, which is sent as JSON, and the queue is then cleared, so each packet
     * is flushed at most once.
     */
    public void flushTcpMessages(){
        if(this.tcpMode&&pendingUdpMessages.size()>0){
            synchronized (sendLock){
                WhiteBoardSocketData.WBSocketDataTCPMessage tcpMessage=new WhiteBoardSocketData.WBSocketDataTCPMessage();
                for(WhiteBoardSocketData.WBSocketDataUdpMessage udpMessage:pendingUdpMessages){
                    tcpMessage.addDataMessage(udpMessage);

                }
                String tempString=gson.toJson(tcpMessage);

                JsonSocketMessage whiteBoardTextMessage = new JsonSocketMessage(tempString);
                socketModel.sendMessage(whiteBoardTextMessage);
                Logger.verbose("--shower--","send tcp message:"+gson.toJson(tcpMessage));
                pendingUdpMessages.clear();
            }
        }
    }

    public void receiveUdpMessage(String jsonmsg)throws JSONException{
        Logger.verbose("--shower--","receive udp message:"+jsonmsg);
        try {
            WhiteBoardSocketData.WBSocketDataUdpMessage udpMessage=gson.fromJson(jsonmsg,WhiteBoardSocketData.WBSocketDataUdpMessage.class);
            handleUdpMessage(udpMessage);
            // Notifying under lock wakes the merge thread to check the group this packet touched.
            synchronized (lock){
                lock.notifyAll();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Repeats a scan, then waits on lock until a receive path calls notifyAll or close interrupts
     * it.
     */
    public class MergeThread extends Thread{
        private boolean running=true;
        /**
         * Milliseconds a group may wait for its packets; after that its id is dropped from
         * mergeQueue without being dispatched.
         */
        private final int timeout=60000;

        public void setRunning(boolean running) {
            this.running = running;
        }


        @Override
        public void run(){
            while(running){
                try {
                    synchronized (lock) {
                    // Ids to drop are collected and removed after the loop, because removing from
                    // mergeQueue while iterating it would throw ConcurrentModificationException.
                    ArrayList<Integer> retry=new ArrayList<>();
                    for(Integer id:mergeQueue) {
                        if(splitPackages.containsKey(id)){
                            SplitPackage splitPackage = splitPackages.get(id);
                            if (splitPackage.age()>timeout) {
                                retry.add(id);
                                continue;
                            }
                            // For example, a group with begin id 10, end id 12 and packageCount 3
                            // stays queued at two packets and is joined and dispatched when the
                            // third arrives.
                            if (splitPackage.isReady()) {
                                String message = splitPackage.merge();
                                Logger.verbose("--shower--","merge message:"+gson.toJson(message));
                                WhiteBoardSocketData.WBSocketDataMessage formalMessage = new WhiteBoardSocketData.WBSocketDataMessage(message);
                                dispatchMessage(formalMessage);
                                retry.add(id);
                            }
                        }
                    }
                    for(Integer id:retry){
                        // id is an Integer, so remove(Object) drops the value; with an int it
                        // would remove by index instead.
                        mergeQueue.remove(id);
                    }
                        // wait releases lock so receivers can add packets; an interrupt raises
                        // InterruptedException, caught below, after which the loop checks running
                        // again.
                        lock.wait();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Orders packets by ascending packet_id so merge joins the text in send order.
     */
    public static class PacketIdComparator implements Comparator{

        public int compareByPacketId(WhiteBoardSocketData.WBSocketDataUdpMessage o1, WhiteBoardSocketData.WBSocketDataUdpMessage o2) {
            return o1.packet_id>o2.packet_id?1:-1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByPacketId((WhiteBoardSocketData.WBSocketDataUdpMessage)o1,(WhiteBoardSocketData.WBSocketDataUdpMessage)o2);
        }
    }
    /**
     * Thrown by merge when a group is incomplete; the merge thread checks isReady first.
     */
    public static class UnReadyMessageException extends Exception{

        public UnReadyMessageException(String message) {
            super(message);
        }
    }


    /**
     * Packets sharing one begin id, to be joined into a single message.
     */
    public static class SplitPackage{
        public int beginId;
        public int endId;
        public int packageCount;
        public List<WhiteBoardSocketData.WBSocketDataUdpMessage> messages;
        public boolean merged;
        /**
         * Set when the first packet arrives; age measures from here for the merge thread's
         * timeout.
         */
        public long createdAt;

        public SplitPackage(int beginId, int endId, int packageCount, List<WhiteBoardSocketData.WBSocketDataUdpMessage> messages){
            this.beginId=beginId;
            this.endId=endId;
            this.packageCount=packageCount;
            this.messages=messages;
            this.merged=false;
            this.createdAt=System.currentTimeMillis();
        }

        public long age(){
            return System.currentTimeMillis()-createdAt;
        }

        /**
         * Skips a packet whose packet_id is already held, so a resent packet does not duplicate
         * text.
         */
        public void addMessage(WhiteBoardSocketData.WBSocketDataUdpMessage newMessage){
            boolean okay=true;
            for(WhiteBoardSocketData.WBSocketDataUdpMessage oldMessage:messages){
                if(newMessage.packet_id==oldMessage.packet_id){
                    okay=false;
                    break;
                }
            }
            if(okay){
                this.messages.add(newMessage);
            }
        }

        /**
         * Complete when at least one packet is held and packageCount is non-zero, and either the
         * group has a single id (begin equals end, or either is 0) or as many packets as
         * packageCount have arrived.
         */
        public boolean isReady(){
            return (packageCount!=0&&messages!=null&&messages.size()!=0&&(beginId==0||endId==0||beginId==endId||packageCount<=messages.size()));
        }

        public String merge() throws UnReadyMessageException{
            if(!isReady()){
                throw new UnReadyMessageException("Message is not ready.");
            }
            // Sorts the list in place, so the stored order changes too.
            Collections.sort(messages, new PacketIdComparator());
            StringBuilder sb=new StringBuilder();
            for(WhiteBoardSocketData.WBSocketDataUdpMessage message:messages){
                sb.append(message.message);
            }
            return sb.toString();
        }
    }


    /**
     * Any exception is printed and the message is dropped.
     */
    public void sendMessage(String message) {
        try {
            if (!this.tcpMode) {
                WhiteBoardSocketData.WBSocketDataMessage simpleMessage = new WhiteBoardSocketData.WBSocketDataMessage(message);
                String temp1 = this.gson.toJson(simpleMessage);

                JsonSocketMessage whiteBoardTextMessage = new JsonSocketMessage(temp1);
                this.socketModel.sendMessage(whiteBoardTextMessage);
            } else {
                byte[] pendingBytes = message.getBytes(Charset.forName("UTF-8"));
                // The limit is splitSize*3/2 = 300 UTF-8 bytes; a 250-character ASCII message (250
                // bytes) goes out as one packet under a fresh id.
                if (pendingBytes.length <= (splitSize * 3 / 2)) {

                    String text = message;
                    WhiteBoardSocketData.WBSocketDataUdpMessage simpleMessage = new WhiteBoardSocketData.WBSocketDataUdpMessage(text,IdGenerator.next());
                    this.socketModel.forwardUdpMessage(simpleMessage);
                    Logger.verbose("--shower--", "send udp message:" + this.gson.toJson(simpleMessage));
                    Logger.verbose("--shower--", "send udp message count:" + pendingBytes.length);
                    // Forwarded at once and also queued for the next TCP flush.
                    synchronized (sendLock) {
                        pendingUdpMessages.add(simpleMessage);
                    }
                }
                else {
                    // Counts characters, not bytes, in chunks of splitSize*2/3 = 133 (integer
                    // division). A 400-character message gives 400/133 = 3 remainder 1, so 4
                    // packets.
                    int total = message.length() % (splitSize * 2 / 3) == 0 ? message.length() / (splitSize * 2 / 3) : message.length() / (splitSize * 2 / 3) + 1;
                    // The value returned is used as the first packet id, so ids beginId..endId
                    // give each packet its own number, as endId shows.
                    int beginId = IdGenerator.advance(total);
                    int endId = beginId + total - 1;

                    for(int i=0,size=total;i<size;i++){
                        int packageId = beginId + i;
                        if(i!=size-1){
                            // Every chunk but the last is 132 characters, or 131 when moved back
                            // below, so the last chunk carries the rest: 400 - 3*132 = 4
                            // characters in the example.
                            int p = (int)(splitSize*2/3) - 1;
                            char[] chars = message.toCharArray();
                            int count = 0;
                            // count the backslashes right before the split point so an escape is not cut in half
                            while (count < p && chars[p-1-count]=='\\'){
                                count++;
                            }
                            // An odd run of trailing backslashes means the last one opens an
                            // escape, so it is moved to the next chunk. For example, a chunk
                            // ending in one backslash after a letter shrinks from 132 to 131.
                            if (count%2 ==1) {
                                p--;
                            }
                            String text = message.substring(0, p);
                            // The rest becomes the message for the next round, and chars is
                            // rebuilt from it on each pass.
                            message = message.substring(p);

                            WhiteBoardSocketData.WBSocketDataUdpMessage simpleMessage = new WhiteBoardSocketData.WBSocketDataUdpMessage(text,
                                    packageId,
                                    beginId,
                                    endId);
                            this.socketModel.forwardUdpMessage(simpleMessage);
                            Logger.verbose("--shower--", "send udp message:" + this.gson.toJson(simpleMessage));
                            synchronized (sendLock) {
                                pendingUdpMessages.add(simpleMessage);
                            }
                        }
                        else{
                            // The last packet takes whatever text remains after the earlier chunks
                            // were cut off.
                            WhiteBoardSocketData.WBSocketDataUdpMessage simpleMessage = new WhiteBoardSocketData.WBSocketDataUdpMessage(message,
                                    packageId,
                                    beginId,
                                    endId);
                            this.socketModel.forwardUdpMessage(simpleMessage);
                            Logger.verbose("--shower--", "send udp message:" + this.gson.toJson(simpleMessage));
                            synchronized (sendLock) {
                                pendingUdpMessages.add(simpleMessage);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
