package cn.tordedor.gopanda.sortview;

/**
 * Told which index letter the finger is on in a SideBar.
 */
public interface TouchingLetterListener {

    void onTouchingLetterChanged(String letter);
}
