/*
 * One page of Bonus items and one instruction string, with no logic. Both may be null.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;

import java.util.List;

/**
 * data of /pay_interface/red_packets/: one page of red packets and an optional instruction text.
 */
public class GetRedPackets {
    public List<Bonus> items;
    public String instruction;
}
