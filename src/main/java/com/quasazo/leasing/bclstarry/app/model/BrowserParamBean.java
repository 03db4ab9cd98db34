/*
 * Serializable holder for the settings of an in-app page: its title, the path to open, the share
 * title, text and image, and a phone number. It has no logic. The getters and setters only read
 * and write the public fields, so code may use either.
 */
package com.quasazo.leasing.bclstarry.app.model;

import java.io.Serializable;

/**
 * There is no constructor and there are no defaults, so every field is null until it is set.
 */
public class BrowserParamBean implements Serializable {

    /**标题*/
    public String title;
    /**分享标题*/
    public String shareTitle;
    /**分享内容*/
    public String shareDescription;


    /**跳转路径*/
    public String path;
    /**分享图片*/
    public String sharePicUrl;


    /**电话号**/
    public String tel;

    public String getPath() {
        return path;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
