/*
 * Starts the web page screen with a page address and a title in its intent extras, then checks
 * that the title bar shows the title and that the web view was told to load the address.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page viewer shows the page and title it is started with. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void showsTheUrlAndTitleItIsStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "http://localhost:18080/agreement");
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "服务条款");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("服务条款", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.titleview).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // Robolectric's shadow web view records the address last passed to loadUrl without
        // fetching it, so the local address needs no running server.
        assertEquals("http://localhost:18080/agreement", shadowOf(webView).getLastLoadedUrl());
    }
}
