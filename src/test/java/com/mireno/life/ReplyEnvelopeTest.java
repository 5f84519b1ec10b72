/*
 * Robolectric tests of how the app reads replies. The test class registers itself on EventBus for
 * the length of each test, so every ResponseMessage the parsers post is added to messages, and
 * await waits for the one with a given code. Activation goes through HttpHelper.postEntity with
 * ActiveConfigCallback and posts code 1; fetchConfig posts code 13. The tests cover an encrypted
 * reply, a plain JSON reply, an errcode reply and a stopped server, each judged by the posted
 * status and message.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.bean.ActiveBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ActiveConfigCallback;
import com.mireno.life.request.CashierUrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The reply envelope, through the app's request builders, HttpHelper and parsers against
 * the stand-in server.
 */
public class ReplyEnvelopeTest extends AppTestCase {

    /**
     * Filled by onEvent and read by await; listen and stopListening bracket each test, so messages
     * from another test are never seen.
     */
    private final List<ResponseMessage> messages = new ArrayList<ResponseMessage>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * onEvent without a suffix is delivered on the posting thread, so a message can be seen before
     * the main looper has applied it.
     */
    public void onEvent(ResponseMessage message) {
        messages.add(message);
    }

    /**
     * Returns the first message with that code, or null; later messages with the same code are
     * never returned.
     */
    private ResponseMessage posted(int code) {
        for (ResponseMessage message : messages) {
            if (message.code == code) {
                return message;
            }
        }
        return null;
    }

    /** Idles the main looper until a ResponseMessage with this code is posted. */
    private ResponseMessage await(int code) throws InterruptedException {
        waitFor("ResponseMessage " + code, () -> posted(code) != null);
        // Looks the message up again, because waitFor only reports that one exists.
        return posted(code);
    }

    /** The device activation call as SplashActivity makes it. */
    private ResponseMessage activate() throws InterruptedException {
        LiftApplication app = LiftApplication.getInstance();
        HttpHelper.postEntity(app, new CashierUrlBuilder().buildUrl(AppConstants.activeUrl),
                CashierUrlBuilder.deviceActiveEntity(app), new ActiveConfigCallback());
        // The activation reply is posted with code 1.
        return await(1);
    }

    @Test
    public void encryptedReplyReachesTheParserAndTheNextCallReadsItsState() throws Exception {
        ResponseMessage message = activate();
        assertEquals(200, message.status);
        // The first argument carries the parsed ActiveBean.
        ActiveBean bean = (ActiveBean) message.args[0];
        assertFalse(bean.deviceid.isEmpty());
        // The appsecret in the reply must be the one the server generated for this device id.
        assertEquals(server.appSecretOf(bean.deviceid), bean.appsecret);
        assertEquals("http://localhost:18080/img/", bean.imgserver);
        assertEquals(2, bean.roleList.size());

        // the config call of the activated device
        PreferenceHelper.getInstance().putString(AppConstants.deviceIdKey, bean.deviceid);
        LiftApplication.getInstance().fetchConfig();
        message = await(13);
        assertEquals(200, message.status);
        assertEquals("http://localhost:18080/points/", ((ActiveBean) message.args[0]).pointurl);
        // the message is taken here as it is posted, before the application is told of it on the main looper
        waitFor("the config applied", () -> LiftApplication.getInstance().cancelReasons != null);
        // cancelReasons is null until the config is applied and then holds the server's three
        // reasons.
        assertEquals(3, LiftApplication.getInstance().cancelReasons.size());
    }

    @Test
    public void plainJsonResultIsReadAsSuch() throws Exception {
        // The server now answers with unencrypted JSON, which the same parser must still read.
        server.setPlainReplies(true);
        ResponseMessage message = activate();
        assertEquals(200, message.status);
        ActiveBean bean = (ActiveBean) message.args[0];
        assertNotNull(server.appSecretOf(bean.deviceid));
        assertEquals(server.appSecretOf(bean.deviceid), bean.appsecret);
    }

    @Test
    public void errcodePostsTheErrorWithItsErrmsg() throws Exception {
        // no device has been activated: the server refuses the config call
        LiftApplication.getInstance().fetchConfig();
        ResponseMessage message = await(13);
        // The reply's errcode becomes the status and its errmsg the message.
        assertEquals(10002, message.status);
        assertEquals("设备未激活", message.message);
    }

    @Test
    public void networkFailurePostsTheNetworkError() throws Exception {
        // With the server stopped the request fails before any reply; the status is only required
        // not to be 200.
        server.stop();
        ResponseMessage message = activate();
        assertFalse(message.status == 200);
        assertEquals("网络异常", message.message);
    }
}
