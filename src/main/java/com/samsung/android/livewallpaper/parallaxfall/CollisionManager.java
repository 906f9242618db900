/*
 * Keeps a list of boxes that must not overlap and places new boxes among them.
 * getNonCollidingPosition picks a random x, slides the box right until it clears every stored box,
 * and then stores it. collides and addToNonCollidingList test or add boxes directly, and
 * clearNonCollidingList empties the list for a fresh layout.
 */
package com.samsung.android.livewallpaper.parallaxfall;

import android.graphics.RectF;
import android.util.Log;

import java.util.Vector;

public class CollisionManager {
    private static final String TAG = "CollisionManager";
    private Vector<RectF> mvCurrentNonCollidingBBoxes = new Vector<>();

    public boolean collides(RectF aTestBBox) {
        for (int i = 0; i < this.mvCurrentNonCollidingBBoxes.size(); i++) {
            RectF aCompareBBox = this.mvCurrentNonCollidingBBoxes.get(i);
            if (RectF.intersects(aTestBBox, aCompareBBox)) {
                return true;
            }
        }
        return false;
    }

    // Shifts the box right by its own width until it no longer overlaps any stored box.
    private RectF findNextOpenSpace(RectF aFoundBBox) {
        for (int i = 0; i < this.mvCurrentNonCollidingBBoxes.size(); i++) {
            RectF aCompareBBox = this.mvCurrentNonCollidingBBoxes.get(i);
            if (aCompareBBox.intersects(aFoundBBox.left, aFoundBBox.top, aFoundBBox.right, aFoundBBox.bottom)) {
                aFoundBBox.offset(aFoundBBox.width(), 0.0f);
                // Restarts the scan from the first box after every shift, because the moved box
                // may now overlap one that was already checked. For example, a box of width 20 at
                // x 10, against a stored box spanning 15 to 35, moves to 30, still overlaps, then
                // moves to 50 and clears.
                i = -1;
            }
        }
        return aFoundBBox;
    }

    public void addToNonCollidingList(RectF aBBox) {
        if (!collides(aBBox)) {
            this.mvCurrentNonCollidingBBoxes.add(aBBox);
        } else {
            Log.e(TAG, "can't add a bbox that collides with a bbox already in the map");
        }
    }

    public void clearNonCollidingList() {
        this.mvCurrentNonCollidingBBoxes.clear();
    }

    public int getNonCollidingPosition(int aMinX, int aMaxX, RectF aBBox) {
        int aXPos = Globals.mRandomObj.nextInt(aMinX, aMaxX);
        aBBox.offsetTo(aXPos, aBBox.top);
        RectF aSearchBBox = findNextOpenSpace(aBBox);
        // The argument itself, after being moved, is stored, so later changes to that RectF also
        // change the list.
        this.mvCurrentNonCollidingBBoxes.add(aSearchBBox);
        return (int) aSearchBBox.left;
    }
}
