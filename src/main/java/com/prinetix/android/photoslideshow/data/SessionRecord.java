/*
 * A plain data holder for one slideshow session. SessionDatabase writes and reads it field by
 * field, and a new instance starts with the defaults shown.
 */
package com.prinetix.android.photoslideshow.data;

public final class SessionRecord {

    public int inTime = 2000;

    public int outTime = 1000;

    public int stay = 2000;

    public int sortType = 0;

    /**
     * insertSession never writes this; loadSessions fills it from the _id column.
     */
    public int sessionId = 0;

    public String[] folders = null;

    public String[] tracks = null;

    public String sessionName = null;

    public boolean animateIn = true;

    public boolean animateOut = false;

    public boolean loop = true;

    public boolean tapToNext = false; // whether touch screen to next picture

    public int effect = 0; // transition effect of play. 0 = random
}
