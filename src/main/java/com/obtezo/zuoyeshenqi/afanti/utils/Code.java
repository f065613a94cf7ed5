/*
 * Builds the three request signing values as md5 hashes of the time, install id, platform and
 * version. Each later value also hashes the earlier ones.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

/**
 * 请求签名: A 为随机参数名, B 为其值, C 为签名; 每一步都用到前面的结果, 须按 A、B、C 的顺序计算。
 */
public class Code {

    public String getA(long time, String installId, String platform, String version) {
        // The name is "p" followed by the hash's first eight characters.
        return "p" + ObtezoUtils.md5(time + installId + platform + version).substring(0, 8);
    }

    public String getB(long time, String installId, String platform, String version, String a) {
        return ObtezoUtils.md5(a + time + installId);
    }

    public String getC(long time, String installId, String platform, String version, String a, String b) {
        return ObtezoUtils.md5(time + installId + platform + version + a + b);
    }
}
