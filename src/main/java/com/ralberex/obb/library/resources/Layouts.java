/*
 * Holds one fixed integer layout resource identifier as a constant.
 */
package com.ralberex.obb.library.resources;

public final class Layouts {

    public static final int status_bar_ongoing_event_progress_bar = 2130903088;

}
