/*
 * Takes Message objects from the shared pool through Message.obtain and fills what, arg1 and an
 * optional obj; the two-argument form leaves obj null.
 */
package com.lantelio.pet.utils;

import android.os.Message;

public class MessageUtil {
    public static Message getMessage(int what, int arg1) {
        return getMessage(what, arg1, null);
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        return message;
    }
}
