package com.jaltalor.adconfig;

import com.StringDecoder;
import com.jaltalor.common.StringUtils;

public class AdIdSet {
    public String[] cpIds = new String[0];
    public String[] hfIds = new String[0];
    public String[] jlIds = new String[0];
    public String[] kpIds = new String[0];
    public String[] qpIds = new String[0];
    public String[] xftbIds = new String[0];
    public String[] ysIds = new String[0];

    public boolean isEqual(AdIdSet data) {
        return toString().equals(data.toString());
    }

    private boolean isIdsEmpty(String[] ids) {
        return ids == null || ids.length == 0;
    }

    public boolean isEmpty() {
        for (String[] ids : new String[][]{cpIds, hfIds, jlIds, kpIds, qpIds, xftbIds, ysIds}) {
            if (!isIdsEmpty(ids)) return false;
        }
        return true;
    }

    public AdIdSet copy() {
        AdIdSet copy = new AdIdSet();
        copy.cpIds = StringUtils.copyArray(cpIds);
        copy.hfIds = StringUtils.copyArray(hfIds);
        copy.jlIds = StringUtils.copyArray(jlIds);
        copy.kpIds = StringUtils.copyArray(kpIds);
        copy.qpIds = StringUtils.copyArray(qpIds);
        copy.xftbIds = StringUtils.copyArray(xftbIds);
        copy.ysIds = StringUtils.copyArray(ysIds);
        return copy;
    }

    // Takes over only the id lists that are non-empty in the given set
    public void merge(AdIdSet data) {
        if (checkArrayIsNotEmpty(data.cpIds)) {
            cpIds = StringUtils.copyArray(data.cpIds);
        }
        if (checkArrayIsNotEmpty(data.hfIds)) {
            hfIds = StringUtils.copyArray(data.hfIds);
        }
        if (checkArrayIsNotEmpty(data.jlIds)) {
            jlIds = StringUtils.copyArray(data.jlIds);
        }
        if (checkArrayIsNotEmpty(data.kpIds)) {
            kpIds = StringUtils.copyArray(data.kpIds);
        }
        if (checkArrayIsNotEmpty(data.qpIds)) {
            qpIds = StringUtils.copyArray(data.qpIds);
        }
        if (checkArrayIsNotEmpty(data.xftbIds)) {
            xftbIds = StringUtils.copyArray(data.xftbIds);
        }
        if (checkArrayIsNotEmpty(data.ysIds)) {
            ysIds = StringUtils.copyArray(data.ysIds);
        }
    }

    private boolean checkArrayIsNotEmpty(String[] data) {
        return data != null && data.length > 0;
    }

    @Override
    public String toString() {
        return "" +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), cpIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), hfIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), jlIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), kpIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), qpIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), xftbIds) +
                StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), ysIds) +
                "";
    }
}
