/*
 * Holds one user's profile and session values as a mutable Serializable bean with a plain getter
 * and setter for each field. There is no logic beyond storing and returning values, so whatever
 * fills it decides which fields are set.
 */
package com.valdemex.nursing.model.db.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * Serialized instances record this value, so changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    private String Address;
    private String Avatar;
    private String Birthday;
    private String Email;
    private String NickName;
    private String Phone;
    private String Qqid;
    /**
     * The int fields default to 0 when never set, while the String fields default to null, so
     * callers cannot tell "unset" from zero here.
     */
    private int Score;
    private int Sex;
    private String SingleLoginNum;
    private String Time;
    private String Token;
    private String UserId;
    private int Wallpaper;
    private String Wxid;

    public String getAddress() {
        return this.Address;
    }

    public String getAvatar() {
        return this.Avatar;
    }

    public String getBirthday() {
        return this.Birthday;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getNickName() {
        return this.NickName;
    }

    public String getPhone() {
        return this.Phone;
    }

    public String getQqid() {
        return this.Qqid;
    }

    public int getScore() {
        return this.Score;
    }

    public int getSex() {
        return this.Sex;
    }

    public String getSingleLoginNum() {
        return this.SingleLoginNum;
    }

    public String getTime() {
        return this.Time;
    }

    public String getToken() {
        return this.Token;
    }

    public String getUserId() {
        return this.UserId;
    }

    public int getWallpaper() {
        return this.Wallpaper;
    }

    public String getWxid() {
        return this.Wxid;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.Birthday = birthday;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public void setQqid(String qqid) {
        this.Qqid = qqid;
    }

    public void setScore(int score) {
        this.Score = score;
    }

    public void setSex(int sex) {
        this.Sex = sex;
    }

    public void setSingleLoginNum(String singleLoginNum) {
        this.SingleLoginNum = singleLoginNum;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setWallpaper(int wallpaper) {
        this.Wallpaper = wallpaper;
    }

    public void setWxid(String wxid) {
        this.Wxid = wxid;
    }

    /**
     * Returns the literal 2L rather than reading serialVersionUID, so the two must be changed
     * together or they will disagree.
     */
    public static long getSerialVersionUID() {
        return 2L;
    }
}
