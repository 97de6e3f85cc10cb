package com.jaltalor.ad.config;

import com.StringDecoder;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.StringUtils;

/**
 * Time-seeded round-robin pool.
 * Each pool keeps its own index.
 */
public class RotatingPool {
    public final String name;

    private String[] items = new String[0];
    private int index = 0;

    protected RotatingPool(String name) {
        this.name = name;
    }

    protected void updateItems(String[] newItems) {
        LogUtils.verbose(name + StringDecoder.decode(new byte[]{},"") + StringUtils.join(newItems));
        this.items = newItems;
        resetIndex();
    }

    private void resetIndex() {
        if (items.length != 0) {
            index = (int) (System.currentTimeMillis() % items.length);
        }
    }

    public int size() {
        return items.length;
    }

    protected boolean isEmpty() {
        return items.length == 0;
    }

    protected String next() {
        if (items.length == 0) {
            return null;
        }
        return itemAt(nextIndex());
    }

    protected int nextIndex() {
        if (items.length == 0) {
            return 0;
        }
        int current = index;
        index = (index + 1) % items.length;
        return current;
    }

    private String itemAt(int i) {
        return items[i];
    }
}
