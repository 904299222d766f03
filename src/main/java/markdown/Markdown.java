package markdown;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import io.sentry.android.core.i0_2;

import java.io.IOException;

import parser.MarkdownParser;

public abstract class Markdown {
    public static Spanned toSpanned(String str) {
        Log.d("md2s", "md: " + str);
        try {
            if (false) {
                throw (IOException) null;
            }
            String fixCodeBlocks = fixCodeBlocks(new MarkdownParser().toHtml(str));
            Log.d("md2s", "html: " + fixCodeBlocks);
            return Html.fromHtml(fixCodeBlocks, null, new SpannedTagHandler());
        } catch (IOException e) {
            i0_2.d("md2s", "error: " + e.getMessage());
            // Callers must handle null when conversion fails.
            return null;
        }
    }

    // Turns <pre> blocks into paragraphs and splits code spans at line breaks so they survive Html.fromHtml.
    private static String fixCodeBlocks(String str) {
        String replaceAll = str.replaceAll("<pre>", "<p>").replaceAll("</pre>", "</p>");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            int indexOf = replaceAll.indexOf("<code>", i);
            if (indexOf != -1) {
                int indexOf2 = replaceAll.indexOf("</code>", indexOf);
                if (indexOf2 != -1) {
                    sb.append(replaceAll.substring(i, indexOf));
                    // Html.fromHtml collapses newlines, so each code line becomes its own code
                    // element. For example, "<code>a\nb</code>" becomes "<code>a</code><br
                    // /><code>b</code>".
                    sb.append(new String(replaceAll.substring(indexOf, indexOf2)).replaceAll("\n", "</code><br /><code>"));
                    // Resumes at the closing tag, so the next pass copies "</code>" unchanged.
                    i = indexOf2;
                    continue;
                }
            }
            // Text after the last closed code span is copied as is, including any unclosed
            // "<code>".
            sb.append(replaceAll.substring(i));
            return sb.toString();
        }
    }
}
