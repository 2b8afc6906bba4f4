/*
 * Holds process-wide state shared by the screens: the session, a busy flag, a short-timeout HTTP
 * client, a main-thread handler, the current status text and the registry of live activities. It
 * also provides helpers that build a device code and publish status changes. setStatus stores the
 * new text before starting the background task, so currentStatus already holds the new value when
 * that task begins.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import functions.Operation;
import runtime.Checks;
import ranges.NumberProgression;
import ranges.NumberRange;
import tasks.ActivityRunnable;
import tasks.ContextTask;
import text.Strings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class AppUtils {
    public static ActivityRunnable session;
    public static boolean busy;
    /**
     * Uses 5-second connect and read timeouts, shorter than the 15 seconds used by StreamFetcher's
     * client.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so Runnables posted to it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String currentStatus = "Menú Principal";
    /**
     * Holds the ActivityHolder entries that OtaUiUpdater iterates over.
     */
    public static final ArrayList activities = new ArrayList();

    /**
     * Builds a display code from ANDROID_ID: uppercase it, keep only letters and digits, take the
     * last eight, left-pad with zeros to eight, then split into two groups of four. For example,
     * "a1b2-c3d4e5" becomes "A1B2C3D4E5", then "B2C3D4E5", giving "KRN-B2C3-D4E5".
     */
    public static final String deviceId(Context context) {
        Checks.checkParameter(context, "context");
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // A missing ID falls back to a fixed placeholder, so every such device gets the same code.
        if (androidId == null) {
            androidId = "000000000000";
        }
        String upperCase = androidId.toUpperCase(Locale.ROOT);
        Checks.checkExpression(upperCase, "toUpperCase(...)");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < upperCase.length(); i++) {
            char charAt = upperCase.charAt(i);
            if (Character.isLetterOrDigit(charAt)) {
                sb.append(charAt);
            }
        }
        String alphanumeric = sb.toString();
        Checks.checkExpression(alphanumeric, "toString(...)");
        String tail = Strings.takeLast(8, alphanumeric);
        CharSequence padded = tail;
        // Left-pads the ID to eight characters with zeros.
        if (8 > tail.length()) {
            StringBuilder sb2 = new StringBuilder(8);
            // Appends one zero for each value in 1..(8 - length). For example, the input "ab-12"
            // leaves "AB12", length 4, so the range is 1..4 and the result is "0000AB12". The
            // guard above ensures the range is never empty.
            NumberProgression range = new NumberRange(1, 8 - tail.length(), 1);
            int last = range.last;
            int step = range.step;
            int hasNext = (step > 0 ? 1 <= last : 1 >= last) ? 1 : 0;
            int next = hasNext == 0 ? last : 1;
            while (hasNext != 0) {
                if (next != last) {
                    next += step;
                } else {
                    if (hasNext == 0) {
                        throw new NoSuchElementException();
                    }
                    hasNext = 0;
                }
                sb2.append('0');
            }
            sb2.append(tail);
            padded = sb2;
        }
        String code = padded.toString();
        // padded always has exactly eight characters here, so both substrings are in range; the
        // code is "KRN-0000-AB12" for the example above.
        String firstGroup = code.substring(0, 4);
        Checks.checkExpression(firstGroup, "substring(...)");
        String secondGroup = code.substring(4, 8);
        Checks.checkExpression(secondGroup, "substring(...)");
        return "KRN-" + firstGroup + "-" + secondGroup;
    }

    /**
     * Starts a new thread on every call to run a ContextTask with kind 6. operation may be null,
     * as it is when called from setStatus.
     */
    public static final void runInBackground(Context ctx, String status, Operation operation) {
        Checks.checkParameter(status, "status");
        new Thread(new ContextTask(ctx, status, operation, 6)).start();
    }

    /**
     * The task receives the application context rather than ctx itself, so the new thread doesn't
     * hold the calling activity.
     */
    public static final void setStatus(Context ctx, String status) {
        Checks.checkParameter(ctx, "context");
        Checks.checkParameter(status, "status");
        currentStatus = status;
        Context applicationContext = ctx.getApplicationContext();
        Checks.checkExpression(applicationContext, "getApplicationContext(...)");
        runInBackground(applicationContext, currentStatus, null);
    }
}
