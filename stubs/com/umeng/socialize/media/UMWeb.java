/*
 * Stand-in for Umeng's shared web page (Umeng share SDK, not available here): title as the subject,
 * description and link as the text, the thumbnail as the stream.
 */
package com.umeng.socialize.media;

import android.content.Intent;
import android.text.TextUtils;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void fill(Intent intent) {
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(description) ? url : description + "\n" + url);
        if (thumb != null) {
            intent.putExtra(Intent.EXTRA_STREAM, thumb.uri);
        }
    }
}
