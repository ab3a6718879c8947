/*
 * Parcelable question holding its HTML content, type, origin, attachment string, option count,
 * right answer and analysis. Eight fields are written to a Parcel and read back in the same fixed
 * order, with the boolean sent as an int. attachmentList exists only at runtime and has to be
 * filled from the attachments string, as WorkOtherFragment does through StringUtils.
 */
package com.obvara.kechengbiao.yimilan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * des:题目; questionType "0" 单选, "1" 多选, 其他为拍照解答; questionFrom 1 为其他来源(纯文本加图片).
 * attachmentList 不序列化, 由 attachments 解析
 */
public class Question implements Parcelable {

    private String content;
    /**
     * True when the content needs formula rendering; ParsingView passes this to MathWebView.
     */
    private boolean contentFormula;
    /**
     * Kept as a string, so checks compare with the strings "0" and "1", as WorkActivity does with
     * equals.
     */
    private String questionType;
    private int questionFrom;
    private String attachments;
    private int optionCount;
    /**
     * The right answer text that ParsingView shows after its label.
     */
    private String answer;
    private String analysis;
    /**
     * Null until it is set; AttachmentUtils.showImageBrowser and the image list adapters need it
     * filled first.
     */
    private ArrayList<Attachment> attachmentList;

    public Question() {
    }

    protected Question(Parcel in) {
        content = in.readString();
        // The boolean is sent as an int: 1 means true and any other value false.
        contentFormula = in.readInt() == 1;
        questionType = in.readString();
        questionFrom = in.readInt();
        attachments = in.readString();
        optionCount = in.readInt();
        answer = in.readString();
        analysis = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(contentFormula ? 1 : 0);
        dest.writeString(questionType);
        dest.writeInt(questionFrom);
        dest.writeString(attachments);
        dest.writeInt(optionCount);
        dest.writeString(answer);
        dest.writeString(analysis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean hasContentFormula() {
        return contentFormula;
    }

    public void setContentFormula(boolean contentFormula) {
        this.contentFormula = contentFormula;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getQuestionFrom() {
        return questionFrom;
    }

    public void setQuestionFrom(int questionFrom) {
        this.questionFrom = questionFrom;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public ArrayList<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
