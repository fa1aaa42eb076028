/*
 * Pairs a numeric level id with its display name.
 */
package com.caldevik.bp.entity;

import java.io.Serializable;

public class LevelItem implements Serializable {

    public int levelId;

    public String levelName;

    public LevelItem() {

    }

    public LevelItem(int levelId, String levelName) {
        this.levelId = levelId;
        this.levelName = levelName;
    }

    /**
     * Returns only the name, so any view that renders the item through toString shows levelName
     * alone.
     */
    @Override
    public String toString() {

        return levelName;
    }
}
