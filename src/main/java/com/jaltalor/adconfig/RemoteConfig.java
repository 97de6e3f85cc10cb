package com.jaltalor.adconfig;

import com.StringDecoder;

public class RemoteConfig {
    public int code;

    public ConfigData data = new ConfigData();
    public AdIdSet adData = new AdIdSet();  //广告id
    public String ufrom;

    public static class ConfigData {
        public String ds;
        public int c00 = 0;
        public int c01 = 0;
        public int c02 = 0;
        public int c03 = 0;
        public int c04 = 1;
        public int c05 = 60;
        public int c06 = 0;
        public int c07 = 0;
        public int c08 = 0;
        public int c09 = 0;
        public int c10 = 0;
        public int c11 = 0;
        public int c12 = 0;
        public int c13 = 0;
        public int c14 = 0;
        public int b01 = 0;
    }

    public RemoteConfig copy() {
        RemoteConfig copy = new RemoteConfig();
        copy.code = code;
        copy.data.c00 = data.c00;
        copy.data.c01 = data.c01;
        copy.data.c02 = data.c02;
        copy.data.c03 = data.c03;
        copy.data.c04 = data.c04;
        copy.data.c05 = data.c05;
        copy.data.c06 = data.c06;
        copy.data.c07 = data.c07;
        copy.data.c08 = data.c08;
        copy.data.c09 = data.c09;
        copy.data.c10 = data.c10;
        copy.data.c11 = data.c11;
        copy.data.c12 = data.c12;
        copy.data.c13 = data.c13;
        copy.data.c14 = data.c14;
        copy.data.ds = data.ds;
        copy.data.b01 = data.b01;
        copy.ufrom = ufrom;
        copy.adData = adData.copy();
        return copy;
    }

    public static String dataToString(ConfigData data) {
        return StringDecoder.decode(new byte[]{}, "") + data.c00
                + StringDecoder.decode(new byte[]{}, "") + data.c01
                + StringDecoder.decode(new byte[]{}, "") + data.c02
                + StringDecoder.decode(new byte[]{}, "") + data.c03
                + StringDecoder.decode(new byte[]{}, "") + data.c04
                + StringDecoder.decode(new byte[]{}, "") + data.c05
                + StringDecoder.decode(new byte[]{}, "") + data.c06
                + StringDecoder.decode(new byte[]{}, "") + data.c07
                + StringDecoder.decode(new byte[]{}, "") + data.c08
                + StringDecoder.decode(new byte[]{}, "") + data.c09
                + StringDecoder.decode(new byte[]{}, "") + data.c10
                + StringDecoder.decode(new byte[]{}, "") + data.c11
                + StringDecoder.decode(new byte[]{}, "") + data.c12
                + StringDecoder.decode(new byte[]{}, "") + data.c13
                + StringDecoder.decode(new byte[]{}, "") + data.c14
                + StringDecoder.decode(new byte[]{}, "") + data.ds
                + StringDecoder.decode(new byte[]{}, "") + data.b01 + "";
    }

    public boolean isDataEqual(ConfigData data) {
        if (data != null) {
            return dataToString(this.data).equals(dataToString(data));
        }
        return false;
    }
}
