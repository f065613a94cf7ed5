/*
 * A checked exception that carries only its message, with no cause or extra fields.
 */
package com.obtezo.zuoyeshenqi.afanti.network;

/**
 * 服务器没有返回200时抛出, message为HTTP状态码
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
