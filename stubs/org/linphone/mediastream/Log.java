/*
 * Stand-in for the Linphone SDK's mediastream Log (org.linphone.mediastream, not served): writes to
 * android.util.Log under the tag "Linphone".
 */
package org.linphone.mediastream;

public final class Log {

    private static final String TAG = "Linphone";

    private Log() {
    }

    public static void w(Object... objects) {
        android.util.Log.w(TAG, join(objects));
    }

    public static void e(Object... objects) {
        android.util.Log.e(TAG, join(objects));
    }

    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o).append(' ');
        }
        return sb.toString().trim();
    }
}
