/*
 * Entry screen that shows a web page in a WebView. It opens the URL passed in the LINK extra, or a
 * fixed home address when there is none. On each creation it clears the stored badge count and the
 * launcher badge, logging instead of failing when the launcher has no badge support. On Android 13
 * and later it also asks for the notification permission.
 */
package briradex.briradex;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * Static holder for the latest messaging token; the messaging tests expect the service to set
     * it when a new token arrives.
     */
    public static String FCMtoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String link = getIntent().getStringExtra("LINK");
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(link != null ? link : "https://app-server.example/");

        // 배지 지우기
        getSharedPreferences("badgeNum", MODE_PRIVATE).edit().putInt("badgeNum", 0).apply();
        // The saved count is zeroed before this call, so it is reset even when removeBadge throws.
        try {
            Badges.removeBadge(this);
        } catch (BadgesNotSupportedException badgesNotSupportedException) {
            Log.d(TAG, badgesNotSupportedException.getMessage());
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so the request
        // is skipped on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }
}
