/*
 * Collects tooth condition and habit choices as integer sets and encodes each set as a digit
 * string. It also holds device, sex, birthday and whitening fields. The add methods treat 0 as a
 * choice that excludes all others. The get...Num methods build their strings from the sets and
 * keep the result in fields.
 */
package com.valdemex.nursing.model.bean;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ToothSettingInfo {

    private String TeethConditionNum = "";
    private String PersonalLikeNum = "";
    private String DeviceName;
    private String DeviceMac;
    private String UserSex;
    private String TeethWhiteningNum = "";
    private String UserBirthday = "1982-12-12";

    private Set<Integer> toothTypes = new HashSet<>();
    private Set<Integer> userHabit = new HashSet<>();

    public Set<Integer> getToothTypes() {
        return toothTypes;
    }

    public Set<Integer> getUserHabit() {
        return userHabit;
    }

    public void resetTeethConditionNum() {
        this.TeethConditionNum = "";
    }

    public void resetPersonalLikeNum() {
        this.PersonalLikeNum = "";
    }

    public String getDeviceMac() {

        return DeviceMac;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * Appends each habit's digits unless that text already occurs in PersonalLikeNum, then returns
     * the field, or "0" when it is empty. The field is kept between calls, so a removed habit
     * stays until resetPersonalLikeNum is called. For example, {1,3} gives "13", and after
     * removing 3 the result is still "13".
     */
    public String getPersonalLikeNum() {
        for (int a : userHabit) {
            String habit = String.valueOf(a);
            if (!PersonalLikeNum.contains(habit)) {
                PersonalLikeNum += habit;
            }
        }

        if (TextUtils.isEmpty(PersonalLikeNum)) {
            return "0";
        }
        return PersonalLikeNum;
    }

    /**
     * Builds and keeps its string the same way as getPersonalLikeNum, and is cleared by
     * resetTeethConditionNum.
     */
    public String getTeethConditionNum() {
        for (int a : toothTypes) {
            String tooth = String.valueOf(a);
            if (!TeethConditionNum.contains(tooth)) {
                TeethConditionNum += tooth;
            }
        }

        if (TextUtils.isEmpty(TeethConditionNum)) {
            return "0";
        }
        return TeethConditionNum;
    }

    /**
     * Integer.parseInt on the default "" throws NumberFormatException, so setTeethWhiteningNum
     * must store a number first.
     */
    public int getTeethWhiteningNum() {
        return Integer.parseInt(TeethWhiteningNum);
    }

    public String getUserBirthday() {
        return UserBirthday;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setDeviceMac(String DeviceMac) {
        this.DeviceMac = DeviceMac;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public void setTeethWhiteningNum(String teethWhiteningNum) {
        TeethWhiteningNum = teethWhiteningNum;
    }



    public void setUserBirthday(String userBirthday) {
        UserBirthday = userBirthday;
    }

    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    /**
     * 0 excludes all other types: adding 0 clears the set first, and adding a non-zero type
     * removes 0. For example, {0} plus 2 gives {2}, and {1,2} plus 0 gives {0}.
     */
    public void addToothType(int type) {
        if (type != 0 && toothTypes.contains(0)) {
            toothTypes.remove(0);
        } else if (type == 0) {
            toothTypes.removeAll(toothTypes);
        }
        toothTypes.add(type);
    }


    public void removeToothType(int type) {
        toothTypes.remove(type);
    }


    /**
     * Applies the same 0 rule as addToothType to userHabit.
     */
    public void addUserHabit(int type) {
        if (type != 0 && userHabit.contains(0)) {
            userHabit.remove(0);
        } else if (type == 0) {
            userHabit.removeAll(userHabit);
        }
        userHabit.add(type);
    }


    public void removeUserHabit(int type) {
        userHabit.remove(type);
    }


}
