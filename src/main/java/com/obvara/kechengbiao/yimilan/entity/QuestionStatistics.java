/*
 * Parcelable wrapper for one question's class correct rate, passed in a list extra to the analysis
 * screen.
 */
package com.obvara.kechengbiao.yimilan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des:题目统计, rightRate 为班级正确率(百分比)
 */
public class QuestionStatistics implements Parcelable {

    /**
     * Whole-number percentage; ParsingView appends the sign, so 85 is shown as 85%.
     */
    private int rightRate;

    public QuestionStatistics() {
    }

    /**
     * One int is the entire parcel format, read in the same order writeToParcel writes it.
     */
    protected QuestionStatistics(Parcel in) {
        rightRate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rightRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionStatistics> CREATOR = new Creator<QuestionStatistics>() {
        @Override
        public QuestionStatistics createFromParcel(Parcel in) {
            return new QuestionStatistics(in);
        }

        @Override
        public QuestionStatistics[] newArray(int size) {
            return new QuestionStatistics[size];
        }
    };

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }
}
