/*
 * Counter that hands out int ids from one static value shared by the whole process.
 */
package unnamed;

public class IdGenerator {

    /**
     * 全局序列值
     */
    private static int id = 0;

    /**
     * 取下一个序列值
     */
    public static int next() {
        return advance(1);
    }

    /**
     * 取下一组序列值的第一个，async-safe
     *
     * @param count 后续值的组数
     */
    synchronized
    public static int advance(int count) {
        // Returns the value before adding, so with id 5, advance(3) returns 5 and leaves 8, which
        // reserves 5, 6 and 7.
        int last = id;
        id = id + count;
        return last;
    }
}
