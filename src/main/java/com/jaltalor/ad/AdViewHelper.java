/*
 * Inspects ad views before they are used. One depth-first walk looks for keyword text in any
 * TextView of a view tree, and another looks for any clickable view. Two further checks test a
 * view's type and whether a reward ad is present. No state is shared beyond the keyword array,
 * which is built once when the class loads.
 */
package com.jaltalor.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.StringDecoder;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

/**
 * 广告视图检查
 */
public final class AdViewHelper {
    private static final String[] KEYWORDS = {StringDecoder.decode(new byte[]{}, "")};

    private AdViewHelper() {
    }

    /** Whether a text in the view tree holds one of the keywords. */
    public static boolean hasKeywordText(ViewGroup group) {
        if (group == null) return false;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                CharSequence text = ((TextView) child).getText();
                for (String k : KEYWORDS) {
                    // Empty keywords are skipped because any text contains the empty string and
                    // would otherwise always match; a null text is skipped too.
                    if (!TextUtils.isEmpty(k) && text != null && text.toString().contains(k)) return true;
                }
            } else if (child instanceof ViewGroup && hasKeywordText((ViewGroup) child)) {
                // Nested groups are searched recursively, and the first match anywhere ends the
                // whole walk.
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedExpressView(View view) {
        return view instanceof ViewGroup;
    }

    /** Whether the view or one of its children takes clicks. */
    public static boolean canClick(View view) {
        if (view == null) return false;
        // A clickable view ends the search at once. Otherwise its children are checked depth
        // first, so one clickable descendant at any depth is enough.
        if (view.isClickable()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canClick(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    public static boolean isRewardAdAllowed(UnifiedVivoRewardVideoAd ad) {
        return ad != null;
    }
}
