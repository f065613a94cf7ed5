/*
 * Plain holder of the offered red packet. Implementing Serializable lets it be written with Java
 * serialization, for example into a Bundle.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.io.Serializable;

/**
 * data of /white_board/red_packet_activity/: the red packet on offer (id, title, content).
 */
public class RedPacketPojo implements Serializable {
    public String id;
    public String title;
    public String content;
}
