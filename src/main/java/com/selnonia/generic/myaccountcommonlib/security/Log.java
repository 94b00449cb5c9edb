/*
 * Static logging methods taking a tag, a message and optionally a throwable; every body is empty,
 * so calls have no effect.
 */
package com.selnonia.generic.myaccountcommonlib.security;

public final class Log {
    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void println(String msg) {
    }

    public static void w(String tag, String msg, Throwable throwable) {
    }

    public static void v(String tag, String msg) {
    }
}
