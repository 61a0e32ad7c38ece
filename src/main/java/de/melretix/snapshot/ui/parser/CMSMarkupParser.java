/*
 * Extracts two headings, an image source and a link target from CMS markup by regular expressions,
 * then builds an HTML image snippet from them. The constructor parses once, so the getters only
 * return cached strings. wrapImage puts the configured URL prefix in front of the source, wraps
 * the image in a link when one was found, and puts a style block ahead of it.
 */
package de.melretix.snapshot.ui.parser;

import android.annotation.SuppressLint;

import de.melretix.core.configuration.CBConfigHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMSMarkupParser
{
    private String content = "";

    private String heading1;

    private String heading2;

    private String imageSrc;

    private String linkHref;

    public CMSMarkupParser(String content)
    {
        if (content != null)
        {
            this.content = content;
        }

        // Must run after content is assigned, because it parses that field. A null argument is
        // therefore parsed as empty text, and every extracted field becomes "".
        extractFields();
    }

    private String wrapImage(String stylesheet)
    {
        if (getImageSrc().trim().isEmpty())
        {
            return "";
        }

        final StringBuilder html = new StringBuilder();

        String prefiXurlCmsImgSrc01 = CBConfigHelper.getInstance()
                .getHandshakeValue("CMS_PREFIX_URL_IMG_SRC_01");

        html.append(stylesheet).append("<img src=\"").append(prefiXurlCmsImgSrc01).append(getImageSrc()).append("\"/>");

        if (!getLinkHref().trim().isEmpty())
        {
            // Inserting at the stylesheet length puts the opening anchor just before the img tag,
            // and append closes it afterwards, giving style, then a, img, /a.
            html.insert(stylesheet.length(), "<a href=\"" + getLinkHref() + "\">").append("</a>");
        }

        return html.toString();
    }

    private void extractFields()
    {
        // Headings are matched in their HTML-escaped form (&lt;...&gt;), not as raw tags.
        heading1 = extractBetween("&lt;cms_h1&gt;", "&lt;/cms_h1&gt;");
        heading2 = extractBetween("&lt;cms_h2&gt;", "&lt;/cms_h2&gt;");
        imageSrc = extractBetween("src=\"", "\"");
        linkHref = extractBetween("href=\"", "\"");
    }

    private String extractBetween(String start, String end)
    {
        final StringBuilder result = new StringBuilder();
        // Every match is appended, so markup with two src attributes yields both values run
        // together.
        final Matcher matcher = Pattern.compile(start + "(.*?)" + end).matcher(content);

        while (matcher.find())
        {
            if (matcher.groupCount() >= 1)
            {
                result.append(matcher.group(1));
            }
        }
        return result.toString()
                .replace("<p>", "")
                .replace("</p>", "")
                .trim();
    }

    public String getFullWidthImageHtml()
    {
        final String stylesheet = "<style>img{display: block; margin-left: auto; margin-right: auto; height: auto; max-width: 100%;}</style>";
        return wrapImage(stylesheet);
    }

    @SuppressLint("DefaultLocale")
    public String getMaxHeightImageHtml(int maxHeightInDP)
    {
        // %1$d inserts the number without a unit and %% gives a literal percent sign; for example,
        // 120 produces "max-height: 120; max-width: 100%".
        final String stylesheet = String.format("<style>img{display: block; margin-left: auto; margin-right: auto; max-height: %1$d; max-width: 100%%;}</style>", maxHeightInDP);
        return wrapImage(stylesheet);
    }

    public String getImageSrc()
    {
        return imageSrc;
    }

    public String getLinkHref()
    {
        return linkHref;
    }
}
