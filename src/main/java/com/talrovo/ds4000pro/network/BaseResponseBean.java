package com.talrovo.ds4000pro.network;

/**
 * The envelope every API answer comes in: code 200 means success, msg (or message) explains any other code,
 * data carries the payload. Java fields, so Kotlin callers see msg both as nullable and as a String.
 */
public class BaseResponseBean<T> {
    public int code;
    public String msg;
    public String message;
    public T data;
}
