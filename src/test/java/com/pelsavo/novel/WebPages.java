package com.pelsavo.novel;

import android.webkit.WebView;

import com.renlemex.common.http.ServerSetting;

import org.robolectric.Shadows;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command's part for in-app web pages, which Robolectric's WebView does not load: the
 * page the WebView was last asked for is read from the local server; its texts are printed; its
 * body's onload and a tapped button's onclick calls (android.name(args);...) reach the page's JS
 * bridge; a tapped link, or a form's submit button with the fields typed, loads its address.
 */
class WebPages {
    private static final Pattern CONTROL = Pattern.compile("<(a|button)([^>]*)>([^<]*)</\\1>");
    private final Map<String, String> fields = new HashMap<>();
    private String loaded;

    /**
     * The page; only the local server's pages are read (runs reach no other host). The hosts in the
     * setting novel.hosts (comma-separated) point at the local server, as a hosts entry would.
     */
    private static String html(String url) throws Exception {
        for (String host : System.getProperty("novel.hosts", "res.novel.example").split(",")) {
            url = url.replaceFirst("^https?://" + Pattern.quote(host.trim()) + "/", System.getProperty(ServerSetting.PROPERTY));
        }
        if (!url.startsWith("http://127.0.0.1:")) return "<p>(not read: " + url + ")</p>";
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            return "<p>(not served: " + url + ")</p>";
        }
    }

    private static String attr(String attrs, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    /** A page newly loaded in the web view runs its body's onload. */
    void settle(WebView web) throws Exception {
        String url = web == null ? null : Shadows.shadowOf(web).getLastLoadedUrl();
        if (url == null || url.equals(loaded)) return;
        loaded = url;
        String onload = attr(html(url).replaceFirst("(?s).*<body([^>]*)>.*", "$1"), "onload");
        if (onload != null) call(web, onload);
    }

    String texts(WebView web) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String text : html(Shadows.shadowOf(web).getLastLoadedUrl()).replaceAll("(?s)<title>.*</title>", "").split("<[^>]*>")) {
            if (!text.trim().isEmpty()) sb.append(" [").append(text.trim().replace("&amp;", "&")).append(']');
        }
        return sb.toString();
    }

    void type(String name, String value) {
        fields.put(name, value);
    }

    /** Taps the page's control with that text; false when there is none. */
    boolean tap(WebView web, String text) throws Exception {
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        String page = html(url);
        Matcher m = CONTROL.matcher(page);
        while (m.find()) {
            if (!m.group(3).trim().equals(text)) continue;
            String onclick = attr(m.group(2), "onclick");
            if (onclick != null) {
                call(web, onclick);
            } else if (attr(m.group(2), "href") != null) {
                web.loadUrl(URI.create(url).resolve(attr(m.group(2), "href")).toString());
            } else {
                String form = page.substring(page.lastIndexOf("<form", m.start()), m.start());
                StringBuilder query = new StringBuilder("?");
                Matcher input = Pattern.compile("<input([^>]*)>").matcher(form);
                while (input.find()) {
                    String name = attr(input.group(1), "name");
                    String value = fields.getOrDefault(name, attr(input.group(1), "value"));
                    query.append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8)).append('&');
                }
                web.loadUrl(URI.create(url).resolve(attr(form, "action") + query).toString());
            }
            return true;
        }
        return false;
    }

    /** Calls "android.name(arg, 'text');..." on the bridge the page sees as window.android. */
    private static void call(WebView web, String calls) throws Exception {
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("android");
        for (String one : calls.split(";")) {
            Matcher m = Pattern.compile("\\s*android\\.(\\w+)\\((.*)\\)\\s*").matcher(one);
            if (!m.matches()) throw new IllegalArgumentException("not a bridge call: " + one);
            String[] args = m.group(2).trim().isEmpty() ? new String[0] : m.group(2).split(",");
            for (Method method : bridge.getClass().getMethods()) {
                if (!method.getName().equals(m.group(1)) || method.getParameterCount() != args.length) continue;
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    String a = args[i].trim();
                    values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(a) : a.replaceAll("^'|'$", "");
                }
                method.invoke(bridge, values);
            }
        }
    }
}
