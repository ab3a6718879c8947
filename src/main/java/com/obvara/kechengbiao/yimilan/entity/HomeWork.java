/*
 * Parcelable pair of homework id and display name, carried between screens in Intent extras and
 * fragment arguments.
 */
package com.obvara.kechengbiao.yimilan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des:作业
 */
public class HomeWork implements Parcelable {

    private String homeworkId;
    private String name;

    public HomeWork() {
    }

    /**
     * Reads the id and then the name, matching writeToParcel; a change to the order on one side
     * only would swap the two strings.
     */
    protected HomeWork(Parcel in) {
        homeworkId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeworkId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeWork> CREATOR = new Creator<HomeWork>() {
        @Override
        public HomeWork createFromParcel(Parcel in) {
            return new HomeWork(in);
        }

        @Override
        public HomeWork[] newArray(int size) {
            return new HomeWork[size];
        }
    };

    /**
     * The id is part of the key under which HomeworkTask stores and looks up each answer.
     */
    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
