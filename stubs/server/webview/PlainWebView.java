/*
 * Stand-in for the WebView's page renderer (a whole browser engine, not to be had under Robolectric, which plays Android
 * here): a Robolectric shadow whose capturePicture() draws the loaded page as plain text lines, black on white, so a
 * screen that turns its page into a picture (the receipt printing) runs. The rest is Robolectric's own ShadowWebView.
 * Registered with shadows=webview.PlainWebView (robolectric.properties or @Config).
 */
package webview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class PlainWebView extends ShadowWebView {
    private static final int WIDTH = 384;
    private static final int LINE = 28;
    private static final int MARGIN = 8;

    @Implementation
    protected Picture capturePicture() {
        LoadDataWithBaseURL page = getLastLoadDataWithBaseURL();
        String text = (page == null || page.data == null ? "" : page.data)
                .replaceAll("(?is)<(head|style|script)\\b.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</(p|div|h\\d|tr|li|table)>", "\n")
                .replaceAll("(?i)</t[dh]>", "  ")
                .replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(WIDTH, MARGIN * 2 + LINE * lines.size());
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(22);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), MARGIN, MARGIN + LINE * (i + 1) - 6, paint);
        }
        picture.endRecording();
        return picture;
    }
}
