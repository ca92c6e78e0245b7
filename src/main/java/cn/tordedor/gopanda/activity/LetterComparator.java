/*
 * Used to sort PointsItem lists: "#" items go last, and all other items compare by
 * String.compareTo on their letters.
 */
package cn.tordedor.gopanda.activity;

import java.util.Comparator;

/**
 * Orders items by index letter, with "#" after A-Z.
 */
public class LetterComparator implements Comparator<PointsItem> {

    @Override
    public int compare(PointsItem lhs, PointsItem rhs) {
        boolean lhsOther = "#".equals(lhs.getLetter());
        boolean rhsOther = "#".equals(rhs.getLetter());
        // When exactly one side is "#", that side sorts last; for example, "#" against "B" returns
        // 1.
        if (lhsOther != rhsOther) {
            return lhsOther ? 1 : -1;
        }
        return lhs.getLetter().compareTo(rhs.getLetter());
    }
}
