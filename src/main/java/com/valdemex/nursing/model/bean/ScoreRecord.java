package com.valdemex.nursing.model.bean;

/**
 * Describes one score entry with an id, a user id, a title, a type string, a time string, a score
 * and an AddCount. Every value is stored as given, with no parsing or checks.
 */
public class ScoreRecord {

    /**
     * AddCount and Score are ints, so unset values read as 0. The String fields read as null when
     * unset.
     */
    private int AddCount;
    private String ID;
    private int Score;
    private String Time;
    private String Title;
    private String Type;
    private String UserId;

    public int getAddCount() {
        return AddCount;
    }

    public String getID() {
        return ID;
    }

    public int getScore() {
        return Score;
    }

    public String getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setAddCount(int AddCount) {
        this.AddCount = AddCount;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
