package com.leon.base.utils;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.leon.base.event.FeedbackResultEvent;
import com.leon.base.event.GuideEvent;
import com.leon.base.event.ProxyEvent;
import com.leon.base.event.SaveUserInfoEvent;
import com.leon.base.event.SplashAdConfigEvent;
import com.leon.base.event.SplashAppInterfaceEvent;
import com.leon.base.event.UploadResultEvent;
import com.leon.base.shield.ShieldCloseAdEvent;
import com.leon.base.shield.ShieldUtils;
import com.leon.stub.OperationServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpUtils and ShieldUtils against the replacement server, reached through operation.base.url. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Chosen once for the class; each test starts a fresh server on it.
     */
    private static int port;
    private final OperationServer server = new OperationServer();
    /**
     * await iterates this list while the subscriber may add to it; a copy-on-write list allows
     * that without ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Context context = ApplicationProvider.getApplicationContext();

    public HttpUtilsTest() throws Exception {
    }

    @BeforeClass
    public static void pointAppAtServer() throws Exception {
        // A free port found by opening and closing a socket, then written into operation.base.url
        // before any test, so every test's server is reached at the same URL.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("operation.base.url", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void setUp() throws Exception {
        server.start(port);
        // Registered per test and unregistered before the server stops.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * With EventBus's default event inheritance, an Object parameter receives every event posted
     * while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 s. Each round idles the main looper so MAIN-mode
     * deliveries run; the first matching event, from anywhere in this test, is returned.
     */
    private <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) return type.cast(event);
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void splashChainStoresWhatTheServerSends() throws Exception {
        HttpUtils.getInstance().appInterface(context);
        await(SplashAppInterfaceEvent.class);
        SPUtils sp = SPUtils.getInstance(context);
        assertEquals("feedback@example.com", sp.getEmail());
        assertEquals("5000001", sp.getGromoreAppId());

        HttpUtils.getInstance().saveAppInfo(context);
        await(SaveUserInfoEvent.class);
        assertFalse(server.received(Const.SAVE_APP_INFO).isEmpty());

        HttpUtils.getInstance().adConfig(context);
        await(SplashAdConfigEvent.class);
        assertTrue(sp.getAdSDKInit());
        assertTrue(sp.getSplashAdShow());
        assertEquals("880000001", sp.getSplashAdId());
        assertEquals("880000003", sp.getBackgroundAd());
        // 3 is the tab-change count in the default data.
        assertEquals(3, sp.getTabChangeAdCount());
    }

    @Test
    public void feedbackWithUploadedImageIsKeptByTheServer() throws Exception {
        File image = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        UploadUtils.getInstance().upload(image.getPath());
        String url = await(UploadResultEvent.class).getUrl();
        // The server keeps the upload under the URL's last path segment; the bytes must come back
        // unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(url.substring(url.lastIndexOf('/') + 1)));

        AppUtils.getInstance().feedback(context, "题目有错", "1", "a@b.c", url);
        assertTrue(await(FeedbackResultEvent.class).isSuccess());
        Map<String, Object> saved = server.received(Const.FEED_BACK).get(0);
        assertEquals("题目有错", saved.get("content"));
        assertEquals(url, saved.get("images"));
    }

    @Test
    public void serverDownStillEndsInFailureEvents() throws Exception {
        // Stopped before any call, so every request fails; each call must still end in its event,
        // and the last three must report failure.
        server.stop();
        HttpUtils.getInstance().appInterface(context);
        HttpUtils.getInstance().saveAppInfo(context);
        HttpUtils.getInstance().adConfig(context);
        HttpUtils.getInstance().guideConfig(context);
        HttpUtils.getInstance().proxyConfig(context, Const.PRIVATE_PROXY);
        AppUtils.getInstance().feedback(context, "x", "0", "", "");
        await(SplashAppInterfaceEvent.class);
        await(SaveUserInfoEvent.class);
        await(SplashAdConfigEvent.class);
        assertFalse(await(GuideEvent.class).isSuccess());
        assertFalse(await(ProxyEvent.class).isSuccess());
        assertFalse(await(FeedbackResultEvent.class).isSuccess());
    }

    @Test
    public void deviceReportReachesServerAndShieldsAds() throws Exception {
        SPUtils.getInstance(context).setUserAgree(true);
        ShieldUtils.getInstance().equipmentShield(context, 1);
        await(ShieldCloseAdEvent.class);
        Map<String, Object> report = server.received("/renren-api/api/equipment/create").get(0);
        // The received body holds the number as a Long, so it is compared with 1L.
        assertEquals(1L, report.get("type"));
        assertTrue(report.containsKey("deviceId"));
        assertTrue(report.containsKey("channel"));
        assertTrue(ShieldUtils.getInstance().getShieldCloseAd());
        // Reset so later tests can show ads.
        ShieldUtils.getInstance().setShieldCloseAd(false);
    }
}
