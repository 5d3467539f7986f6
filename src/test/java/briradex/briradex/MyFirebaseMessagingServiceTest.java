/*
 * Tests the messaging service under Robolectric by feeding it RemoteMessages built from key/value
 * data and inspecting the notification it posts with id 0. That notification's intent is then
 * opened in MainActivity. A picture URL should give a big-picture notification, and a plain body a
 * big-text one. The token test routes the service's HTTPS call through a local mock server acting
 * as a proxy, so the registration POST can be read back.
 */
package briradex.briradex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * As a rule, the server is started before each test and shut down after it.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    /**
     * Arguments are read as key, value pairs, so push("title", "News") sets title=News; an odd
     * count throws ArrayIndexOutOfBoundsException. Each message is handled by a freshly created
     * service instance.
     */
    static Notification push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void messageWithPictureShowsItAndOpensTheLink() throws Exception {
        // The picture is a file URI to a drawable inside the project, so loading it needs no
        // network.
        Notification notification = push("title", "News", "body", "Read on", "url", "https://app-server.example/news",
                "imgurl", Paths.get("src/main/res/drawable/icon_push.png").toUri().toString());

        assertEquals("briradex", notification.getChannelId());
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read on", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The notification's saved content intent should carry the url as LINK and open
        // MainActivity at that address.
        MainActivity activity = MainActivityTest.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("https://app-server.example/news", MainActivityTest.shownUrl(activity));
    }

    @Test
    public void messageWithoutPictureShowsBigTextWithNoBadgeOnThisLauncher() {
        // No HOME launcher is registered in this test, so the stored badge count is expected to
        // stay 0 instead of rising.
        Notification notification = push("title", "News", "body", "Read on");

        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Read on", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("badgeNum", 0).getInt("badgeNum", 0));
    }

    @Test
    public void newTokenIsPostedToTheAppServerAndKept() throws Exception {
        // A self-signed certificate for app-server.example goes into a PKCS12 trust store file.
        // The JVM's default SSL setup is pointed at that file, so the service's HTTPS connection
        // accepts the mock server.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("app-server.example").build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("app-server", certificate.certificate());
        File file = File.createTempFile("truststore", ".p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        // The HTTPS proxy properties send the connection to the mock server, which therefore first
        // receives a CONNECT request.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // The first response answers CONNECT and then switches the socket to TLS using the
        // certificate above; the second, an empty 200, answers the tunnelled POST.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
        server.enqueue(new MockResponse());

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");

        server.takeRequest(5, TimeUnit.SECONDS); // the proxy's CONNECT
        // The tunnelled request should be a form POST of Token=<token> to /fcm_register.php.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /fcm_register.php HTTP/1.1", request.getRequestLine());
        assertEquals("Token=token-1", request.getBody().readUtf8());
        assertEquals("token-1", MainActivity.FCMtoken);
    }
}
