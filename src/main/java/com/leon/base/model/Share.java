/*
 * Mutable record of one invitation: title, body text, image name, uid, link and route strings,
 * plus an apk route and two timestamps. Every field has a plain getter and setter with no parsing
 * of links or times, so values come back exactly as set and unset fields read as null.
 */
package com.leon.base.model;

public class Share {

    /**
     * Typed as Object, unlike the String create time, so it accepts any value, null included;
     * callers must check the runtime type before casting it.
     */
    private Object tsInvitationUpdateTime;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String tsInvitationCreateTime;
    private String tsInvitationContext;
    private String tsInvitationImgName;
    private String tsInvitationTitle;
    private String tsInvitationUId;
    private String tsInvitationLink;
    private String tsInvitationRoute;
    /**
     * apkRoute sits outside the tsInvitation group but is set and read the same way.
     */
    private String apkRoute;

    public String getApkRoute() {
        return apkRoute;
    }

    public String getTsInvitationContext() {
        return tsInvitationContext;
    }

    public String getTsInvitationCreateTime() {
        return tsInvitationCreateTime;
    }

    public String getTsInvitationImgName() {
        return tsInvitationImgName;
    }

    public String getTsInvitationLink() {
        return tsInvitationLink;
    }

    public String getTsInvitationRoute() {
        return tsInvitationRoute;
    }

    public String getTsInvitationTitle() {
        return tsInvitationTitle;
    }

    public String getTsInvitationUId() {
        return tsInvitationUId;
    }

    public Object getTsInvitationUpdateTime() {
        return tsInvitationUpdateTime;
    }

    public void setApkRoute(String apkRoute) {
        this.apkRoute = apkRoute;
    }

    public void setTsInvitationContext(String tsInvitationContext) {
        this.tsInvitationContext = tsInvitationContext;
    }

    public void setTsInvitationCreateTime(String tsInvitationCreateTime) {
        this.tsInvitationCreateTime = tsInvitationCreateTime;
    }

    public void setTsInvitationImgName(String tsInvitationImgName) {
        this.tsInvitationImgName = tsInvitationImgName;
    }

    public void setTsInvitationLink(String tsInvitationLink) {
        this.tsInvitationLink = tsInvitationLink;
    }

    public void setTsInvitationRoute(String tsInvitationRoute) {
        this.tsInvitationRoute = tsInvitationRoute;
    }

    public void setTsInvitationTitle(String tsInvitationTitle) {
        this.tsInvitationTitle = tsInvitationTitle;
    }

    public void setTsInvitationUId(String tsInvitationUId) {
        this.tsInvitationUId = tsInvitationUId;
    }

    public void setTsInvitationUpdateTime(Object tsInvitationUpdateTime) {
        this.tsInvitationUpdateTime = tsInvitationUpdateTime;
    }
}
