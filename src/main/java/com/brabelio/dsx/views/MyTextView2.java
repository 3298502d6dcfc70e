/*
 * Provides a TextView that can paint parts of its text in one color. setSpecifiedTextsColor finds
 * each of two substrings with indexOf over the full input and keeps each start in a one-element
 * list. It attaches a ForegroundColorSpan over each match to a single SpannableStringBuilder, then
 * sets that builder as the view's text. A later occurrence of either substring is left uncolored.
 */
package com.brabelio.dsx.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyTextView2 extends TextView {

    public MyTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyTextView2(Context context) {
        super(context);
    }

    public MyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

//    指定字符变色的方法2 两个字符串各自只有第一次出现的位置会变色
    /**
     * 指定单词变色
     * @param inputText      文本
     * @param specifiedTexts 要变色的单词
     * @param color          单词变成的颜色值
     */
    //参数依次是匹配的全部字符串，一对字符串中的第一个，一对字符串中的第二个，要设置的颜色
    public void setSpecifiedTextsColor(String inputText, String specifiedTexts,String specifiedTexts2, int color) {
        // If either substring is null, length() throws NullPointerException here, before the
        // view's text changes.
        int sTextLength1 = 0;//特定1文字的长度
        //获取一对字符串的长度
        sTextLength1 = specifiedTexts.length();
        int sTextLength2 = 0;//特定2文字的长度
        sTextLength2 = specifiedTexts2.length();

        List<Integer> sTextsStartList1 = new ArrayList<>();//特定1开始位置的集合
        List<Integer> sTextsStartList2 = new ArrayList<>();//特定2开始位置的集合
        String temp1 = inputText;
        String temp2 = inputText;

        //获取第一个字符串的位置，以及后面的字符串
        int end = 0;
        // A result of -1 (not found) leaves the list empty, so no span is added for this
        // substring. With input "abcab" and "ab", the start is 0 and the span covers [0,2); the
        // second "ab" at 3 keeps the default color.
        int indexOf = temp1.indexOf(specifiedTexts);
        if (indexOf != -1) {
            indexOf += end;
            sTextsStartList1.add(indexOf);
            end = indexOf + sTextLength1;
            temp1 = inputText.substring(end);
        }

        // Built once from the plain input, and both spans are attached to this same builder, so
        // the second pass adds to the first instead of replacing it.
        SpannableStringBuilder styledText = new SpannableStringBuilder(inputText);
        for (Integer start : sTextsStartList1) {
            if (start == sTextsStartList1.get(0)) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range
                // from taking the color.
                styledText.setSpan(new ForegroundColorSpan(color), start, start + sTextLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        //再获取第二个字符串的位置
        int end2 = 0;
        // The second search also starts at index 0 of the full input, whatever the first match
        // was, so the two ranges can overlap. With "abcab", "ab" and "bc", the spans are [0,2) and
        // [1,3).
        indexOf = temp2.indexOf(specifiedTexts2);
        if (indexOf != -1) {
            indexOf += end2;
            sTextsStartList2.add(indexOf);
            end2 = indexOf + sTextLength2;
            temp2 = inputText.substring(end2);
        }

        for (Integer start : sTextsStartList2) {
            if (start == sTextsStartList2.get(0)) {
                styledText.setSpan(new ForegroundColorSpan(color), start, start + sTextLength2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Replaces whatever text the view held before. If neither substring occurs, the input is
        // shown with no color changes.
        setText(styledText);
    }
}
