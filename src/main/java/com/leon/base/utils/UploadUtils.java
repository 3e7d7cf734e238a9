package com.leon.base.utils;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.leon.base.event.UploadResultEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传图片，结果以 UploadResultEvent 通知（失败时 url 为 null）
 */
public class UploadUtils {
    private static UploadUtils utils;

    public static UploadUtils getInstance() {
        if (utils == null) {
            synchronized (UploadUtils.class) {
                utils = new UploadUtils();
            }
        }
        return utils;
    }

    /**
     * Reads the whole file into memory and sends it as Base64 with no line breaks. An unreadable
     * file posts a null url at once and makes no request.
     */
    public void upload(String path) {
        File file = new File(path);
        Map<String, Object> params = new HashMap<>();
        params.put("name", file.getName());
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            params.put("data", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            AdDebugLog.e("upload", path + " " + e);
            EventBus.getDefault().post(new UploadResultEvent(null));
            return;
        }
        HttpUtils.getInstance().request(Const.UPLOAD, params, result -> {
            String url = null;
            // A failed request, a non-zero code or a missing url all post a null url.
            JsonObject data = GsonUtil.stringToObject(HttpUtils.data(result), JsonObject.class);
            if (data != null && data.has("url")) {
                url = data.get("url").getAsString();
            }
            EventBus.getDefault().post(new UploadResultEvent(url));
        });
    }
}
