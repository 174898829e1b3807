// Stand-in for the maker's activity web SDK (see ActivitySDK): a "share" JS action's "url",
// "title" and "content".
package com.tortatix.activity.models;

public class ShareInfo {
    private String url, title, content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
