/*
 * Reports the device id, a status text and the app version to the panel server and applies its
 * answer on the main thread: an OtaUiUpdater with the subscription state, message, toast and
 * update offer, or, for an active device with nothing to show, a CallbackRunner. A request that
 * fails or is refused counts as an inactive subscription. The panel server is one setting, the
 * system property kronos.panel.url, which defaults to this machine.
 */
package tasks;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.core.content.pm.PackageInfoCompat;

import app.core.AppUtils;
import app.core.CallbackRunner;
import app.core.OtaUiUpdater;
import app.core.StreamFetcher;

import cc.solsavia.tv.util.OtaInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import functions.Operation;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ContextTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String status;
    /**
     * Gets the subscription state and message once the answer is applied; may be null.
     */
    public final Operation callback;

    public ContextTask(Context context, String status, Operation callback, int kind) {
        this.kind = kind;
        this.context = context;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Runnable result;
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            JsonObject report = new JsonObject();
            report.addProperty("device_id", AppUtils.deviceId(this.context));
            report.addProperty("status", this.status);
            report.addProperty("version", info.versionName);
            report.addProperty("version_code", PackageInfoCompat.getLongVersionCode(info));
            Request request = new Request.Builder()
                .url(System.getProperty("kronos.panel.url", "http://localhost:8091") + "/device")
                .post(RequestBody.create(report.toString(), MediaType.get("application/json")))
                .build();
            try (Response response = AppUtils.httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                boolean active = answer.has("active") && answer.get("active").getAsBoolean();
                String message = text(answer, "message");
                String toast = text(answer, "toast");
                OtaInfo otaInfo = StreamFetcher.gson.fromJson(answer.get("update"), OtaInfo.class);
                result = active && message == null && toast == null && otaInfo == null
                    ? new CallbackRunner(this.callback, 0)
                    : new OtaUiUpdater(this.callback, active, message, toast, otaInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new OtaUiUpdater(this.callback, false, null, null, null);
        }
        AppUtils.mainHandler.post(result);
    }

    private static String text(JsonObject answer, String name) {
        JsonElement value = answer.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
