/*
 * Holds a user's score total, a sign count and a list of RewardItemsBean entries. Each entry is a
 * reward with a title, a score text, and integer state and type codes. The getters return the
 * stored list itself, not a copy.
 */
package com.valdemex.nursing.model.bean;

import java.util.List;

public class MyScoreInfo {

    private int SignCount;
    private int UserScore;
    private List<RewardItemsBean> RewardItems;

    public List<RewardItemsBean> getRewardItems() {
        return RewardItems;
    }

    public int getSignCount() {
        return SignCount;
    }

    public int getUserScore() {
        return UserScore;
    }

    public void setRewardItems(List<RewardItemsBean> RewardItems) {
        this.RewardItems = RewardItems;
    }

    public void setSignCount(int SignCount) {
        this.SignCount = SignCount;
    }

    public void setUserScore(int UserScore) {
        this.UserScore = UserScore;
    }

    public static class RewardItemsBean {

        /**
         * Score is a String here, unlike the int UserScore above, so callers must parse it before
         * doing any arithmetic.
         */
        private String Score;
        private int State;
        private String Title;
        private int Type;

        public String getScore() {
            return Score;
        }

        public int getState() {
            return State;
        }

        public String getTitle() {
            return Title;
        }

        public int getType() {
            return Type;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public void setState(int State) {
            this.State = State;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
    }
}
