/*
 * Small helpers for random three-digit strings and single-digit checks.
 */
package unnamed;

import java.util.Random;

/**
 * 随机数工具类
 *
 */
public class RandomUtils {

	public static String randomThreeDigits() {
		int num = new Random().nextInt(1000);
		String numStr = "";

		// Pads to three characters: 7 gives 007, and 42 gives 042.
		if (num < 10) {
			numStr = "00" + num;
		} else if (num < 100) {
			numStr = "0" + num;
		} else {
			numStr = num + "";
		}

		return numStr;
	}

    /**判断字符串是否是0到9之间的整数*/
    public static boolean isSingleDigit(@MaybeNull String str){
        if(str == null || str.isEmpty()){
            return false;
        }
        try {
            // Parsing accepts leading zeros, so 05 counts as 5 and passes; non-numbers fall into
            // the catch and return false.
            int result = Integer.valueOf(str);
            if((result >= 0) && (result <= 9)){
                return true;
            }
        }catch (Exception e){};
        return false;
    }
}
