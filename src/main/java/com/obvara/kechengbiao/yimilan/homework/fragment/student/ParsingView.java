/*
 * Renders one question's analysis: the homework name, 1-based number and count, the question HTML,
 * the right answer and the student's answer, the class rate, the analysis HTML, and the student's
 * answer images in a list. Callers call setData first and then setView, which reads only the
 * fields that setData stored.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.adapter.CommonAdapter;
import com.obvara.kechengbiao.yimilan.adapter.ViewHolder;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.entity.QuestionStatistics;
import com.obvara.kechengbiao.yimilan.widgets.MathWebView;

import java.util.ArrayList;

/**
 * des:一道题的解析: 题目、正确答案、我的答案、正确率、解析和我的图片. 由 QuestionParsingActivity 缓存复用
 */
public class ParsingView extends LinearLayout {

    private Question mQuestion;
    private Answer mAnswer;
    private HomeWork mHomework;
    private QuestionStatistics mStatistics;
    private int position;
    private int count;

    public ParsingView(Context context) {
        super(context);
        // Inflates view_parsing into this layout, so each findViewById below searches this view's
        // own children.
        inflate(context, R.layout.view_parsing, this);
    }

    public void setData(Question question, Answer answer, HomeWork homeWork, QuestionStatistics statistics, int position, int count) {
        mQuestion = question;
        mAnswer = answer;
        mHomework = homeWork;
        mStatistics = statistics;
        this.position = position;
        this.count = count;
    }

    public void setView() {
        ((TextView) findViewById(R.id.work_title)).setText(mHomework.getName());
        ((TextView) findViewById(R.id.work_number)).setText(position + 1 + "");
        ((TextView) findViewById(R.id.work_count)).setText(count + "");
        MathWebView content = (MathWebView) findViewById(R.id.wv_content);
        content.setHasFormula(mQuestion.hasContentFormula());
        content.loadDataWithBaseURL(null, mQuestion.getContent(), "text/html", "utf-8", "");
        ((TextView) findViewById(R.id.tv_right_answer)).setText("正确答案：" + mQuestion.getAnswer());
        // A null text answer is shown as nothing after the label, not as the word null.
        String myAnswer = mAnswer.getMyAnswer() == null ? "" : mAnswer.getMyAnswer();
        ((TextView) findViewById(R.id.tv_my_answer)).setText("我的答案：" + myAnswer);
        ((TextView) findViewById(R.id.tv_rate)).setText("正确率：" + (mStatistics == null ? "" : mStatistics.getRightRate() + "%"));
        ((WebView) findViewById(R.id.wv_analysis)).loadDataWithBaseURL(null, mQuestion.getAnalysis(), "text/html", "utf-8", "");
        // Uses the answer's attachmentList, so it must have been parsed from attachmentAnswer
        // before setView is called.
        refreshNote(mAnswer.getAttachmentList());
    }

    public void refreshNote(ArrayList<Attachment> list) {
        ((ListView) findViewById(R.id.lv_note)).setAdapter(new CommonAdapter<Attachment>(getContext(), list, R.layout.item_question_image) {
            @Override
            public void convert(ViewHolder helper, Attachment item, int position) {
                helper.setImageUri(R.id.iv_image, item.getUrl());
            }
        });
    }
}
