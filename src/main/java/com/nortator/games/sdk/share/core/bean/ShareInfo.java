/*
 * Plain holder for one share request, filled through setters and read by DLShare.share. Which
 * fields matter depends on shareContentType: text shares use text; image shares use imagePath when
 * it is non-empty, else imageUrl; web shares use url, title, text and imageUrl; mini-program
 * shares also use userName and path.
 */
package com.nortator.games.sdk.share.core.bean;

/**
 * 分享内容；shareContentType：1 文本，2 图片，3 网页，4 小程序
 */
public class ShareInfo {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /**
     * For image shares it takes priority over imageUrl whenever it is non-empty.
     */
    private String imagePath;
    /**
     * Zero by default, which DLShare.share treats like any other unknown type.
     */
    private int shareContentType;
    private String userName;
    private String path;
    private int miniProgramType;
    private boolean withShareTicket;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }
}
