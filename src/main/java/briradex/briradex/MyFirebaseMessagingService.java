/*
 * Turns incoming Firebase data messages into a system notification that opens MainActivity with
 * the message's link. It can also show a downloaded picture, and it raises a badge counter kept in
 * preferences. onMessageReceived reads the title, body, url and imgurl keys from the data payload
 * and passes them to sendNotification. onNewToken posts each new registration token to the app
 * server and then stores it in MainActivity.FCMtoken.
 */
package briradex.briradex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Holds the bitmap decoded for the latest picture message. It is reset to null before each
     * download, so a failed download never shows an older image.
     */
    Bitmap bigPicture;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 메시지 받았을 때
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("title") + " / "
                + remoteMessage.getData().get("body") + " / " + remoteMessage.getData().get("url"));
        Log.d(TAG, "Notification Imgurl: " + remoteMessage.getData().get("imgurl"));
        // A key missing from the payload arrives as null, and a null imgurl selects the text-only
        // layout.
        sendNotification(remoteMessage.getData().get("title"),
                remoteMessage.getData().get("body"),
                remoteMessage.getData().get("url"),
                remoteMessage.getData().get("imgurl"));
    }

    private void sendNotification(String title, String body, String url, String imgurl) {
        Intent changeAct = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it,
        // rather than stacking another copy. The LINK extra carries the url there.
        changeAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        changeAct.putExtra("LINK", url);


        // Pending intent is a token that you give to a foreign application (e.g. the notification manager, the alarm manager, home screen
        // launcher, etc.) and allows the foreign application to use your
        // application's permissions to execute a predefined piece of code.
        PendingIntent pIntent;
        // Request code 0 is reused for every message, so FLAG_UPDATE_CURRENT overwrites the extras
        // of the earlier pending intent. The intent always carries the newest LINK.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 이상 => PendingIntent 가변성 플래그 필요
            pIntent = PendingIntent.getActivity(this, 0, changeAct,
                    PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);
        } else {
            // 그 외
            pIntent = PendingIntent.getActivity(this, 0, changeAct, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        // From Android 8 a notification needs a channel. Creating the channel again with the same
        // id on each message does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            final NotificationChannel channel = new NotificationChannel("briradex", "briradex", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channel.getId());
        } else{
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        if(imgurl!=null){
            bigPicture = null;
            // The download runs inside this call. Any failure, including a malformed URL, is only
            // printed and leaves bigPicture null, so the notification is still posted.
            try (InputStream in = new URL(imgurl).openConnection().getInputStream()) {
                bigPicture = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationBuilder.setSmallIcon(R.drawable.icon_push)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicture)
                            .setBigContentTitle(title)
                            .setSummaryText(body))
                    .setContentIntent(pIntent)
                    .setColor(0x18BDC1);
        } else{
        notificationBuilder.setSmallIcon(R.drawable.icon_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(sound)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(body))
                .setContentIntent(pIntent)
                .setColor(0x18BDC1);
        }
        // The notification id is always 0, so each message replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());
        try{
            // 배지 표시
            SharedPreferences badgePreferences = getSharedPreferences("badgeNum", MODE_PRIVATE);
            // The count defaults to 0, so the first message shows 1. It is saved only after
            // setBadge succeeds, so on launchers without badge support the stored count stays
            // unchanged.
            int num = badgePreferences.getInt("badgeNum", 0);
            num+=1;
            Badges.setBadge(this, num);
            Log.d(TAG, "읽기 번호 표시 성공");
            SharedPreferences.Editor editor = badgePreferences.edit();
            editor.putInt("badgeNum", num); // 키값으로 저장
            editor.apply();
        } catch (BadgesNotSupportedException badgesNotSupportedException){
            Log.d(TAG, badgesNotSupportedException.getMessage());
        }
    }

    /**
     * Posts the token and a fixed id field as a form to the registration endpoint, then closes the
     * response without reading it.
     */
    private void sendRegistrationToServer(String token) {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("Token", token)
                .add("id", "busan")
                .build();
        Request request = new Request.Builder()
                .url("https://app-server.example/fcm_register.php")
                .post(body)
                .build();

        try {
            client.newCall(request).execute().close();
            Log.d(TAG, "ID: busan / token: " + token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("Firebase", "FirebaseInstanceIDService : " + token);
        // 등록한다
        OkHttpClient client = new OkHttpClient();
        // Only the Token field is sent here, with no id field.
        FormBody body = new FormBody.Builder()
                .add("Token", token)
                .build();
        Request request = new Request.Builder()
                .url("https://app-server.example/fcm_register.php")
                .post(body)
                .build();
        Log.d(TAG, "https://app-server.example/fcm_register.php 토큰 넣기");

        try {
            // execute blocks until the server answers. An IOException is only printed, so the
            // token is stored below whether or not the post succeeded.
            client.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MainActivity.FCMtoken = token;
    }
}
