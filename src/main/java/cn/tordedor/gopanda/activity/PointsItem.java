package cn.tordedor.gopanda.activity;

/**
 * A contact row: name, detail line and date, with the index letter it is sorted and sectioned by.
 */
public class PointsItem {

    private String detail;
    private String name;
    private String date;
    private String letter;

    public PointsItem(String detail, String name, String date) {
        this.detail = detail;
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return detail;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Same field as setLetter.
     */
    public void setSortLetters(String sortLetters) {
        this.letter = sortLetters;
    }
}
