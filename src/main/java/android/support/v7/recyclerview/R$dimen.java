package android.support.v7.recyclerview;

/**
 * Dimension resource IDs; each must match an entry in the packaged resource table.
 */
public final class R$dimen {
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090085;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090086;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f090087;
}
