package com.obtezo.common.utils;

/**
 * 卸载监听, 由本地库 libuninstall-jni.so 实现; 只在该库已安装时调用 (见 UninstallHelper)
 */
public class UninstallListener {

    static {
        System.loadLibrary("uninstall-jni");
    }

    public static native void listen();
}
