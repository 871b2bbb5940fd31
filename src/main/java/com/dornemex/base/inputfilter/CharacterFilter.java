/*
 * Strips from an EditText every character the configured regex matches, optionally transliterating
 * the text first. allowCharSetWith turns a flag mask into a negated character class, so everything
 * outside the chosen ranges and the extra characters is removed. setFilterRegex sets any removal
 * pattern directly instead. Both write filterRegex, so whichever is called last wins.
 */
package com.dornemex.base.inputfilter;

import android.widget.EditText;

import com.dornemex.utilcode.util.StringUtils;

/**
 * 限制能够输入的字符
 */
public class CharacterFilter extends FilterTextWatcher {
    //只允许输入中文
    public static final int CHINESE_FLAG = 0x01;
    //只允许字母
    public static final int LETTERS_FLAG = 0x02;
    //只允许数字
    public static final int DIGITS_FLAG = 0x04;
    public static final String CHINESE_RANGE = "\u4E00-\u9FA5";
    public static final String LETTERS_RANGE = "a-zA-Z";
    public static final String DIGITS_RANGE = "0-9";
    private boolean transliterate = false;
    private String filterRegex = "";

    public CharacterFilter(EditText editText) {
        super(editText);
    }

    @Override
    protected final String filter(String originalString) {
        String filteredString = originalString;
        if (transliterate) {
            filteredString = StringUtils.transliterate(filteredString);
        }
        // Transliteration runs first, so its output is filtered too; every regex match is replaced
        // with nothing.
        return filteredString.replaceAll(filterRegex, "");
    }

    /**
     * 设置允许输入的字符
     */
    public CharacterFilter allowCharSet(int flag) {
        return allowCharSetWith(flag, "");
    }

    /**
     * 设置允许输入的字符
     *
     * @param extra 额外允许输入的字符
     */
    public CharacterFilter allowCharSetWith(int flag, String extra) {
        // Example: LETTERS_FLAG | DIGITS_FLAG (0x06) builds [^a-zA-Z0-9], so input ab-1 becomes
        // ab1. extra is inserted unescaped, so characters such as ], \ or - keep their regex
        // meaning inside the class.
        String regex = "[^";
        switch (flag) {
            case CHINESE_FLAG:
                regex += CHINESE_RANGE + extra;
                break;
            case LETTERS_FLAG:
                regex += LETTERS_RANGE + extra;
                break;
            case CHINESE_FLAG | LETTERS_FLAG:
                regex += CHINESE_RANGE + LETTERS_RANGE + extra;
                break;
            case DIGITS_FLAG:
                regex += DIGITS_RANGE + extra;
                break;
            case CHINESE_FLAG | DIGITS_FLAG:
                regex += CHINESE_RANGE + DIGITS_RANGE + extra;
                break;
            case LETTERS_FLAG | DIGITS_FLAG:
                regex += LETTERS_RANGE + DIGITS_RANGE + extra;
                break;
            case CHINESE_FLAG | LETTERS_FLAG | DIGITS_FLAG:
                regex += CHINESE_RANGE + LETTERS_RANGE + DIGITS_RANGE + extra;
                break;
            // An unlisted mask, such as 0 or a value above 0x07, adds no range and leaves only
            // extra inside the class.
            default:
                break;
        }
        filterRegex = regex + "]";
        return this;
    }

    public CharacterFilter enableTransliteration() {
        this.transliterate = true;
        return this;
    }

    public CharacterFilter setFilterRegex(String filterRegex) {
        this.filterRegex = filterRegex;
        return this;
    }
}
