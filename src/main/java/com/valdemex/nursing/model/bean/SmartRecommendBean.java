/*
 * Keeps the selected habit ids, dental ids and a whitening level, and turns them into one line of
 * text through three id-to-label maps. The constructor fills the maps and sets defaults, and the
 * add, remove and update calls change the selection. getDetail joins the habit and dental labels
 * in set iteration order, each followed by "+", and ends with the whitening label.
 */
package com.valdemex.nursing.model.bean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SmartRecommendBean {

    private Set<Integer> habitsSet;
    private Set<Integer> dentalSet;
    private int whitening_degree;

    private Map<Integer, String> habitsMap = new HashMap<>();
    private Map<Integer, String> dentalMap = new HashMap<>();
    private Map<Integer, String> whiteningMap = new HashMap<>();

    public SmartRecommendBean() {

        habitsMap.put(0, "抽烟");
        habitsMap.put(1, "咖啡");
        habitsMap.put(2, "甜品");
        habitsMap.put(3, "饮料");

        dentalMap.put(0, "牙套");
        dentalMap.put(1, "种植牙");
        dentalMap.put(2, "烟渍牙");
        dentalMap.put(3, "牙结石");

        whiteningMap.put(0, "美白程度1级");
        whiteningMap.put(1, "美白程度2级");
        whiteningMap.put(2, "美白程度3级");
        whiteningMap.put(3, "美白程度4级");
        whiteningMap.put(4, "美白程度5级");

        // Defaults are habit 0, dental 1 and 2, and whitening level 2. On a new instance,
        // getDetail joins the habitsMap 0 label, the dentalMap 1 and 2 labels and the whiteningMap
        // 2 label.
        habitsSet = new HashSet<>();
        habitsSet.add(0);
        dentalSet = new HashSet<>();
        dentalSet.add(1);
        dentalSet.add(2);

        whitening_degree = 2;
    }

    public void updateWhitening(int level) {
        whitening_degree = level;
    }

    public void addHabits(int type) {
        habitsSet.add(type);
    }

    public void removeHabits(int type) {
        habitsSet.remove(type);
    }

    public void addAental(int type) {
        dentalSet.add(type);
    }

    public void removeAental(int type) {
        dentalSet.remove(type);
    }

    public Set<Integer> getHabitsSet() {
        return habitsSet;
    }

    public Set<Integer> getDentalSet() {
        return dentalSet;
    }

    public int getWhiteningDegree() {
        return whitening_degree;
    }

    public void setWhiteningDegree(int whitening_degree) {
        this.whitening_degree = whitening_degree;
    }

    /**
     * An id with no map entry makes get return null, and StringBuffer then appends the text
     * "null". HashSet iteration order decides the label order, and that is not insertion order.
     */
    public String getDetail() {
        StringBuffer sb = new StringBuffer();
        for (int a : habitsSet) {
            sb.append(habitsMap.get(a));
            sb.append("+");
        }
        for (int a : dentalSet) {
            sb.append(dentalMap.get(a));
            sb.append("+");
        }
        String wd = whiteningMap.get(whitening_degree);
        sb.append(wd);
        return sb.toString();
    }
}
