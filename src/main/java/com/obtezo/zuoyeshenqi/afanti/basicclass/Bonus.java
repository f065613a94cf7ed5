/*
 * Public-field holder for one red packet, with no logic. Any formatting of show_account by type is
 * done by whoever displays it. A missing numeric key stays 0.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

/**
 * 红包. Filled by Gson from the server's red packet items, so the field names are the JSON keys.
 * type: 1 现金, 2 折扣, 3 文字, 4 高级现金. For types 1, 2 and 4 show_account holds an integer
 * string (fen for cash, tenths for a discount).
 */
public class Bonus {
    public int type;
    public String show_account;
    public String category;
    public String deadline;
    public String instruction;
    /**
     * Expiry time in seconds; the last item's value is sent back to fetch the next page.
     */
    public int expire_time;
}
