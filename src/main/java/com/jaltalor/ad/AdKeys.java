package com.jaltalor.ad;

import static com.StringDecoder.decode;

public class AdKeys {
    public static final String key01 = decode(new byte[]{}, "");
    public static final String key02 = decode(new byte[]{}, "");
    public static final String key03 = decode(new byte[]{}, "");
    public static final String key04 = decode(new byte[]{}, "");
    public static final String key05 = decode(new byte[]{}, "");
    public static final String key06 = decode(new byte[]{}, "");
    public static final String key07 = decode(new byte[]{}, "");
    public static final String key08 = decode(new byte[]{}, "");
    public static final String key09 = decode(new byte[]{}, "");
    public static final String key10 = decode(new byte[]{}, "");
    public static final String key11 = decode(new byte[]{}, "");
    public static final String key12 = decode(new byte[]{}, "");
    public static final String key13 = decode(new byte[]{}, "");
    public static final String key14 = decode(new byte[]{}, "");
    public static final String key15 = decode(new byte[]{}, "");
    public static final String key16 = decode(new byte[]{}, "");
    public static final String key17 = decode(new byte[]{}, "");
    public static final String key18 = decode(new byte[]{}, "");
    public static final String key19 = decode(new byte[]{}, "");
    public static final String key20 = decode(new byte[]{}, "");
    public static final String KEY_LAUNCH_COUNT = decode(new byte[]{}, "");
    public static final String key22 = decode(new byte[]{}, "");
    public static final String key23 = decode(new byte[]{}, "");
    public static final String key24 = decode(new byte[]{}, "");
    public static final String key25 = decode(new byte[]{}, "");
    public static final String key26 = decode(new byte[]{}, "");
    public static final String key27 = decode(new byte[]{}, "");
    public static final String key28 = decode(new byte[]{}, "");
    public static final String key29 = decode(new byte[]{}, "");
    public static final String key30 = decode(new byte[]{}, "");
    public static final String KEY_PRIVACY_AGREED = decode(new byte[]{}, "");
    public static final String key32 = decode(new byte[]{}, "");
    public static final String key33 = decode(new byte[]{}, "");
    public static final String key34 = decode(new byte[]{}, "");
    public static final String key35 = decode(new byte[]{}, "");
    public static final String key36 = decode(new byte[]{}, "");
    public static final String key37 = decode(new byte[]{}, "");
    public static final String key38 = decode(new byte[]{}, "");
    public static final String KEY_UFROM = "ufrom";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_ID_TYPE = "id_type";
    public static final String KEY_ACTIVE_REPORTED = "active_reported";
}
