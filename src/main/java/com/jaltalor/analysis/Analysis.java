package com.jaltalor.analysis;

import android.content.Context;

/** An analytics SDK that the app starts once. */
public interface Analysis {
    void init(Context context);
}
