/*
 * Converts Markdown text to a styled Spanned. MarkdownParser produces HTML, fixCodeBlocks reshapes
 * the code markup, and Html.fromHtml builds the spans using a SpannedTagHandler. The input and the
 * intermediate HTML are both written to the debug log.
 */
package markdown;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.IOException;

import parser.MarkdownParser;

public abstract class Markdown {
    public static Spanned toSpanned(String markdown) {
        Log.d("md2s", "md: " + markdown);
        try {
            if (false) {
                throw (IOException) null;
            }
            String html = fixCodeBlocks(new MarkdownParser().toHtml(markdown));
            Log.d("md2s", "html: " + html);
            return Html.fromHtml(html, null, new SpannedTagHandler());
        } catch (IOException e) {
            SentryLogcatAdapter.d("md2s", "error: " + e.getMessage());
            // A parse failure yields null, so callers must handle a null result.
            return null;
        }
    }

    // Turns <pre> blocks into paragraphs and splits code spans at line breaks so they survive Html.fromHtml.
    private static String fixCodeBlocks(String html) {
        String paragraphs = html.replaceAll("<pre>", "<p>").replaceAll("</pre>", "</p>");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            int codeStart = paragraphs.indexOf("<code>", i);
            if (codeStart != -1) {
                int codeEnd = paragraphs.indexOf("</code>", codeStart);
                if (codeEnd != -1) {
                    sb.append(paragraphs.substring(i, codeStart));
                    // Example: <code>a\nb</code> becomes <code>a</code><br /><code>b</code>.
                    sb.append(paragraphs.substring(codeStart, codeEnd).replaceAll("\n", "</code><br /><code>"));
                    // Resuming at the closing tag keeps that tag in the next copied chunk; an
                    // unclosed code tag and the text after the last complete span are appended
                    // unchanged.
                    i = codeEnd;
                    continue;
                }
            }
            sb.append(paragraphs.substring(i));
            return sb.toString();
        }
    }
}
