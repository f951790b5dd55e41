// Stand-in for LyricViewX's com.dirror.lyricviewx.OnPlayClickListener: the play indicator was tapped while dragging.
package com.dirror.lyricviewx;

public interface OnPlayClickListener {
    /** time: the chosen line's start in ms; return true when playback was moved there. */
    boolean onPlayClick(long time);
}
