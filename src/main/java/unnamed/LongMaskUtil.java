package unnamed;

public class LongMaskUtil {
    // keeps the low 31 bits, so the result is never negative
    public static int toNonNegativeInt(long l){
        // Example: -1L gives 0x7FFFFFFF, 2147483647.
        return  (int)(0x7FFFFFFFL & l);
    }
}
