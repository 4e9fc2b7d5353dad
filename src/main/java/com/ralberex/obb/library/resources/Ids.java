/*
 * Holds fixed integer resource identifiers as compile-time constants, so they must match the
 * identifiers in the packaged resources they are used with.
 */
package com.ralberex.obb.library.resources;

public final class Ids {

    public static final int appIcon = 2131362019;
    public static final int description = 2131362024;
    public static final int notificationLayout = 2131362018;
    public static final int progress_bar = 2131362023;
    public static final int progress_bar_frame = 2131362022;
    public static final int progress_text = 2131362020;
    public static final int time_remaining = 2131362021;
    public static final int title = 2131361856;

}
