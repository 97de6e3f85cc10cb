package com.jaltalor.ad.pool;

import android.util.Pair;

import com.StringDecoder;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 广告源列表
 * <p>
 * 只保留已知的广告名称; 如果只有一个广告源, 它的权重保存为 singleDelayMillis
 */
public class SourceList {
    private static final SourceList EMPTY = new SourceList();

    private static final Set<String> knownNames = new HashSet<>();

    static {
        knownNames.add(StringDecoder.decode(new byte[]{}, ""));
        knownNames.add(StringDecoder.decode(new byte[]{}, ""));
        knownNames.add(StringDecoder.decode(new byte[]{}, ""));
    }

    private final List<SourceEntry> entries = new LinkedList<>();

    private final String source;
    private int singleDelayMillis = 0;

    public List<SourceEntry> getEntries() {
        return entries;
    }

    public int getSingleDelayMillis() {
        return singleDelayMillis;
    }

    /**
     * 是否有有效的可用广告源
     *
     * @return true 如果没有可用广告源
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    private SourceList() {
        this.source = "";
    }

    private SourceList(String source) {
        this.source = source;
        parse();
    }

    public static SourceList of(String source) {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + source);
        if (source == null) {
            return EMPTY;
        }
        return new SourceList(source);
    }

    private void parse() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + source);
        String[] rawEntries = source.split(StringDecoder.decode(new byte[]{}, ""));

        List<Pair<String, Integer>> rawList = new LinkedList<>();

        for (String entry : rawEntries) {
            String rawName = entry;
            int rawWeight = 0;
            if (entry.contains(StringDecoder.decode(new byte[]{}, ""))) {
                String[] nameAndWeight = entry.split(StringDecoder.decode(new byte[]{}, ""));
                rawName = nameAndWeight[0];
                rawWeight = StringUtils.parseInt(nameAndWeight[1]);
            }
            if (knownNames.contains(rawName)) {
                rawList.add(new Pair<>(rawName, rawWeight));
            }
        }


        if (rawList.size() == 1) {
            Pair<String, Integer> first = rawList.remove(0);
            entries.add(SourceEntry.create(first.first, 0));
            singleDelayMillis = first.second;
            return;
        }

        for (Pair<String, Integer> pair : rawList) {
            entries.add(SourceEntry.create(pair.first, pair.second));
        }
    }
}
