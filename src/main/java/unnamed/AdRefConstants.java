/*
 * Defines the single string key "ad_ref" for other code to share.
 */
package unnamed;

public class AdRefConstants {
    public static String AD_REF = "ad_ref";
}
