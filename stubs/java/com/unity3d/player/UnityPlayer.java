/* Stand-in for Unity's UnityPlayer, not the real engine: an empty FrameLayout where the game would draw.
   UnitySendMessage prints "gameObject.method: message" to System.out and keeps the line, to be read back with
   getSentMessages() (a copy) and cleared with clearSentMessages(). */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String> SENT_MESSAGES = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        System.out.println(line);
        synchronized (SENT_MESSAGES) {
            SENT_MESSAGES.add(line);
        }
    }

    public static List<String> getSentMessages() {
        synchronized (SENT_MESSAGES) {
            return new ArrayList<>(SENT_MESSAGES);
        }
    }

    public static void clearSentMessages() {
        synchronized (SENT_MESSAGES) {
            SENT_MESSAGES.clear();
        }
    }
}
