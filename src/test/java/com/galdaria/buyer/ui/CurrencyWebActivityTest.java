/*
 * Opens CurrencyWebActivity with the extras its callers pass: a title, a URL, a postUrl flag and a
 * parameter string. It then checks how the page loads and how links and back are handled. A
 * WebView shadow records the last postUrl call, which the test reads back through Shadow.extract.
 * The first test sends that POST to the server itself, finds the first goods link in the returned
 * HTML and passes it to the activity's WebViewClient, which should open NativeDetailActivity with
 * the link's fields. The second test covers the GET path and the back handling for flags 1 and 3.
 */
package com.galdaria.buyer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CurrencyWebActivityTest.PostingWebView.class)
public class CurrencyWebActivityTest {

    /** Robolectric's shadow drops postUrl; this keeps the last POST. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Only the last call is kept; both fields stay null until the activity posts.
         */
        String postUrl;
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
        }
    }

    private static CurrencyWebActivity open(String title, String url, int flag, String parameter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencyWebActivity.class)
                .putExtra("webTitle", title).putExtra("webUrl", url).putExtra("postUrl", flag).putExtra("parameter", parameter);
        // setup runs onCreate and the later steps, so the extras have been read when this returns.
        return Robolectric.buildActivity(CurrencyWebActivity.class, intent).setup().get();
    }

    @Test
    public void subjectPageIsPostedAndItsGoodsLinkOpensTheNativeDetail() throws Exception {
        Testing.startServer();
        // as MainFragment opens a subject
        String url = Api.BASE_URL + "index.php?g=portal&m=list&a=subject";
        CurrencyWebActivity activity = open("今日爆款", url, 0, "subjectTitle=今日爆款");
        WebView webView = activity.findViewById(R.id.webView);
        PostingWebView shadow = Shadow.extract(webView);
        assertEquals("今日爆款", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // Flag 0 loads the page by POST to the given URL, not by loadUrl.
        assertEquals(url, shadow.postUrl);

        // the page the server answers to that POST, and a tap on its first goods
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput turns the connection into a POST carrying the body written below.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(shadow.postData);
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response as one token.
        String page = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Captures the goodsDetail link in an href, up to the closing quote.
        Matcher href = Pattern.compile("href=\"(tbkapp://goodsDetail\\?[^\"]+)\"").matcher(page);
        assertTrue(href.find());
        WebViewClient client = shadow.getWebViewClient();
        // The HTML escapes & as &amp; inside attributes; undoing that gives the URL the WebView
        // would follow. true means the client handled the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, href.group(1).replace("&amp;", "&")));

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeDetailActivity.class.getName(), detail.getComponent().getClassName());
        MainGoods goods = (MainGoods) detail.getSerializableExtra("goodsInfo");
        // All fields are joined into one string, so a single failure shows every value at once.
        assertEquals("1002|纯棉宽松白色T恤女短袖|39.90|19.90|20|0|￥Qa1002Kc￥|12800|百搭纯棉，两件更划算",
                String.join("|", goods.getNumIid(), goods.getTitle(), goods.getOrgPrice(), goods.getPrice(), goods.getCouponsPrice(),
                        goods.getIstmall(), goods.getCouponsTkl(), goods.getGoodsSale(), goods.getTjcontent()));
        assertTrue(goods.getPicUrl().startsWith(Api.BASE_URL) && goods.getCouponsUrl().startsWith("http"));

        // a link with a field missing, or a bad escape, opens nothing
        assertTrue(client.shouldOverrideUrlLoading(webView, "tbkapp://goodsDetail?goodsid=1&title=t"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tbkapp://goodsDetail?goodsid=1%z"));
        // other links load in the page
        assertFalse(client.shouldOverrideUrlLoading(webView, Api.BASE_URL + "index.php/api/app/page"));
        // Null also covers the two bad links, since the detail intent was already taken from the
        // queue.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageIsLoadedWithGetAndBackOpensHomeOnlyWithFlag3() throws Exception {
        // as MyFragment opens the points mall
        String url = Api.BASE_URL + "index.php/api/integral/exemptLogin?key=k";
        // Flag 1 with no parameter loads the URL by GET.
        CurrencyWebActivity activity = open("积分商城", url, 1, null);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // typing in the page keeps it open (Robolectric's WebView hands no key to its listener)
        View webView = activity.findViewById(R.id.webView);
        // Reads the private mListenerInfo.mOnKeyListener of View, so the key listener can be
        // called directly.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(webView, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // A letter key leaves the activity open.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_back).performClick();
        Testing.waitUntil(activity::isFinishing);
        // With flag 1, back only finishes; it starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open("", url, 3, null);
        // With flag 3, back finishes the activity and also starts MainActivity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
