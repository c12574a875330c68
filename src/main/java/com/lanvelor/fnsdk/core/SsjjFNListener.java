package com.lanvelor.fnsdk.core;

/**
 * The answer to a call: code 0 is success, 1 is failure.
 */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
