/*
 * Reports whether the stored USER_TYPE is 16 or 26; a missing value defaults to 10 and gives
 * false.
 */
package unnamed;

/**
 * 检查是否是特殊的用户
 */
public class UserTypeChecker
{
    public static boolean isSpecialUserType()
    {
        int userType = PrefsManager.getInstance().getInt("USER_TYPE", 10);
        if (userType == 16 || userType == 26)
            return true;
        else
            return false;
    }
}
