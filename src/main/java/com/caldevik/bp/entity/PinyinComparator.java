package com.caldevik.bp.entity;

import java.util.Comparator;

/**
 * Orders brands by the first letter of their pinyin; "#" (no letter) sorts after Z.
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        String a = o1.getSortLetters(), b = o2.getSortLetters();
        if ("#".equals(a) && !"#".equals(b)) {
            return 1;
        } else if ("#".equals(b) && !"#".equals(a)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
