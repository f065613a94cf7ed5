/*
 * Four nested groups: balance, cost, coupon and package. Pay and Consume share the same title,
 * content and money shape, and every amount is an int in fen, so 150 means 1.50 yuan. Any group
 * may be null when the server leaves it out. Formatting the amounts and splitting content is left
 * to the reader.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * data of /post/pre_seek_for_help/: how the seek-teacher post can be paid. Money is in fen.
 */
public class SeekTeacherResult {
    /** The balance. */
    public Pay pay;
    /** What the post costs; content is "text,text" for the two lines. */
    public Consume consume;
    /** A coupon that can be used; money 0 and coupon_id 0 mean none. */
    public Coupon coupon;
    /** The tutoring package, when the user has one. */
    public WhiteboardPackage whiteboard_package;

    public static class Pay {
        public String title;
        public String content;
        public int money;
    }

    public static class Consume {
        public String title;
        public String content;
        public int money;
    }

    public static class Coupon {
        public String content;
        public int money;
        public int coupon_id;
    }

    public static class WhiteboardPackage {
        public String package_content;
        public String remain_content;
        public int remain_num;
        public int need_active;
    }
}
