// Stand-in for LyricViewX's com.dirror.lyricviewx.OnSingleClickListener: a tap on the lyrics without dragging.
package com.dirror.lyricviewx;

public interface OnSingleClickListener {
    void onClick();
}
