package com.leon.base.utils;

import android.content.Context;

import com.leon.base.listener.OnDownLoadGuideImagesListener;
import com.leon.base.model.Guide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * 下载引导页图片到 Utils.getGuideImagePath + md5(url) + ".jpg"，完成（含失败）后在下载线程回调
 */
public class DownLoadUtils {
    private static DownLoadUtils utils;

    public static DownLoadUtils getInstance() {
        if (utils == null) {
            synchronized (DownLoadUtils.class) {
                utils = new DownLoadUtils();
            }
        }
        return utils;
    }

    public void downLoadGuideImages(final List<Guide> list, final Context context, final OnDownLoadGuideImagesListener listener) {
        new Thread(() -> {
            // The path is joined directly to the file name, so it must end with a separator.
            String dir = Utils.getInstance().getGuideImagePath(context);
            new File(dir).mkdirs();
            for (Guide guide : list) {
                // Named by the MD5 of the link, so the same URL maps to one file and is fetched
                // only once.
                File file = new File(dir + MD5Utils.stringToMD5(guide.getBootPageLink()) + ".jpg");
                if (file.exists()) {
                    continue;
                }
                try (InputStream in = new URL(guide.getBootPageLink()).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    AdDebugLog.e("download_guide", guide.getBootPageLink() + " " + e);
                    // The partial file is removed so that the next run downloads it again.
                    file.delete();
                }
            }
            // Runs on this worker thread after all items, even if some of them failed.
            listener.onDownloadGuideComplete();
        }).start();
    }
}
