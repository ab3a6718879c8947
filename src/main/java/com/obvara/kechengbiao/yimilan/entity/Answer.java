/*
 * Parcelable holder for one student answer as read from local storage. Only the text answer, the
 * attachment string and the status cross a Parcel, in a fixed order. After unparcelling,
 * attachmentList is null and has to be rebuilt from the attachment string.
 */
package com.obvara.kechengbiao.yimilan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * des:学生的答案; homeworkStatus 0 已答, -1 未答. attachmentList 不序列化, 由 attachmentAnswer 解析
 */
public class Answer implements Parcelable {

    private String myAnswer;
    private String attachmentAnswer;
    /**
     * A new object starts at 0, which reads as answered; HomeworkTask.getAnswer sets -1 before
     * looking up the row.
     */
    private int homeworkStatus;
    private ArrayList<Attachment> attachmentList;

    public Answer() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods.
     */
    protected Answer(Parcel in) {
        myAnswer = in.readString();
        attachmentAnswer = in.readString();
        homeworkStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(myAnswer);
        dest.writeString(attachmentAnswer);
        dest.writeInt(homeworkStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getAttachmentAnswer() {
        return attachmentAnswer;
    }

    public void setAttachmentAnswer(String attachmentAnswer) {
        this.attachmentAnswer = attachmentAnswer;
    }

    public int getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(int homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public ArrayList<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
