/*
 * A value object for one emoji, built through static factories. fromCodePointAndChar fills
 * codePoint and character, while the text-based factories and the public constructor fill only
 * text, so the other fields keep their defaults. codePointToString turns a Unicode code point into
 * its one- or two-char UTF-16 string.
 */
package com.alrario.kuai.utils.emoji;

import java.io.Serializable;

/**
 * 代表一个emoji表情对象，可以是图标也可以是文字
 */
public class Emojicon implements Serializable{
    private String text;
    private char character;
    private int codePoint;
    private static final long serialVersionUID = 1L;


    private Emojicon() {
    }

    public static Emojicon fromCodePointAndChar(int codePoint, int character) {
        Emojicon emoji = new Emojicon();
        emoji.codePoint = codePoint;
        emoji.character = (char)character;
        return emoji;
    }

    public static Emojicon fromCodePoint(int codePoint){
        Emojicon emoji = new Emojicon();
        emoji.text = codePointToString(codePoint);
        return emoji;
    }

    public static Emojicon fromChar(char character){
        Emojicon emoji = new Emojicon();
        emoji.text = Character.toString(character);
        return emoji;
    }

    public static Emojicon fromString(String emojiStr){
        Emojicon emoji = new Emojicon();
        emoji.text = emojiStr;
        return emoji;
    }

    public Emojicon(String emojiStr){
    	this.text = emojiStr;
    }
    
    public char getChar() {
        return character;
    }

    public int getCodePoint() {
        return codePoint;
    }

    public String getText() {
        return text;
    }

    public static final String codePointToString(int codePoint){
        // Code points below 0x10000 fit in one char. Others, such as 0x1F600, become a two-char
        // surrogate pair via Character.toChars, which throws for values above 0x10FFFF.
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

}
