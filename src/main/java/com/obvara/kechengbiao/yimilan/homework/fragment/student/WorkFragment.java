/*
 * Base for the student homework question screens. When attached it reads the question, homework
 * and position from the fragment arguments. Once a subclass has its view, it fills the shared
 * header and the question body.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.activities.BaseFragment;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;
import com.obvara.kechengbiao.yimilan.widgets.MathWebView;

/**
 * des:公共的fragment,用于作业题目界面展示
 */
public class WorkFragment extends BaseFragment {

    protected Question mQuestion;
    protected HomeWork mHomework;
    /**
     * Value shown as the question total: the "count" argument minus one, e.g. 11 shows 10.
     */
    private int count;
    /**
     * 1-based question number, e.g. "mPosition" 0 gives 1; subclasses use it as the key for
     * loading and saving answers.
     */
    protected int no;
    WorkActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must carry these keys before attaching. A missing int key reads as 0,
        // which makes no 1 and count -1.
        Bundle bundle = getArguments();
        mQuestion = bundle.getParcelable("question");
        mHomework = bundle.getParcelable("homework");
        no = bundle.getInt("mPosition") + 1;
        count = bundle.getInt("count") - 1;
        // Left null for any other host, so every use of activity needs a null check.
        if (activity instanceof WorkActivity) {
            this.activity = (WorkActivity) activity;
        }
    }

    /**
     * Uses getView(), so it may only be called from onViewCreated or later.
     */
    protected void onViewCreated() {
        TextView mQuestionTitle = (TextView) getView().findViewById(R.id.work_title);
        mQuestionTitle.setText(mHomework.getName());
        TextView mQuestionNumber = (TextView) getView().findViewById(R.id.work_number);
        mQuestionNumber.setText(no + "");
        //试卷题目总量
        TextView mQuestionCount = (TextView) getView().findViewById(R.id.work_count);
        mQuestionCount.setText(count + "");
        //富文本
        MathWebView textView = (MathWebView) getView().findViewById(R.id.wv_content);
        //试卷题目
        if (!TextUtils.isEmpty(mQuestion.getContent())) {
            textView.setHasFormula(mQuestion.hasContentFormula());
            // The HTML is loaded with no base URL; empty content leaves the web view as inflated.
            textView.loadDataWithBaseURL(null, mQuestion.getContent(), "text/html", "utf-8", "");
        }
    }
}
