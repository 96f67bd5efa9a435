/*
 * Input filter for the search field that strips carriage returns and line feeds from typed or
 * pasted text and cuts it to fit a 30-character limit.
 */
package com.ixdarix.knowchat.group.sound.search;

import android.text.InputFilter;
import android.text.Spanned;

/** 搜索词不含换行，最长 30 个字符 */
final class SearchSongInputFilter implements InputFilter {

    private static final int MAX_LENGTH = 30;

    private final SearchSongFragment fragment;

    SearchSongInputFilter(SearchSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString().replaceAll("[\\r\\n]", "");
        // room is the space left once the edit removes the replaced range; for example, 28
        // characters with 2 of them replaced leaves 30 - 26 = 4.
        int room = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (text.length() > room) {
            text = text.substring(0, room);
        }
        // Returning null keeps the source unchanged, as InputFilter defines; otherwise the cleaned
        // text is used in its place.
        return text.contentEquals(source.subSequence(start, end)) ? null : text;
    }
}
