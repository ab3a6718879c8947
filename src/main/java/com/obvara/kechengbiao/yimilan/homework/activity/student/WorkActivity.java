/*
 * Lets a student work through a homework page by page: pages 0 to n-1 are questions and page n is
 * an answer card. onCreate builds one numbered round button per question in a GridLayout, wires
 * the previous and next buttons, and opens page 0. showPage removes the current fragment. It then
 * either shows the card and asks HomeworkTask for each question's stored status, or picks a
 * fragment by question origin and type and adds it. Activity results are passed on to the current
 * fragment.
 */
package com.obvara.kechengbiao.yimilan.homework.activity.student;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.HomeWorkFragment;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.WorkAnswerFragment;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.WorkChoiceFragment;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.WorkOtherAnswerFragment;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;

import java.util.ArrayList;

/**
 * des:做作业: 第 0..n-1 页是题目, 第 n 页是答题卡
 */
public class WorkActivity extends Activity {

    public Dialog loadingDialog;
    HomeWork mHomework;
    ArrayList<Question> mQuestions;
    /**
     * The single question fragment currently added, or null while the card is shown; activity
     * results are forwarded to it.
     */
    Fragment mFragment;
    GridLayout mCard;
    int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        mHomework = getIntent().getParcelableExtra("homework");
        mQuestions = getIntent().getParcelableArrayListExtra("questions");
        loadingDialog = new ProgressDialog(this);
        mCard = (GridLayout) findViewById(R.id.gl_card);
        // 40dp in pixels, e.g. at density 2.0 each button is 80px with a 20px margin on every
        // side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mQuestions.size(); i++) {
            final int position = i;
            TextView button = new TextView(this);
            // Buttons show 1-based numbers, while the page each one opens is the 0-based index.
            button.setText(i + 1 + "");
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundResource(R.drawable.circle);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            mCard.addView(button, params);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(position);
                }
            });
        }
        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition > 0) {
                    showPage(mPosition - 1);
                }
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows moving up to index size, which is the answer card; with 3 questions, next
                // works from pages 0, 1 and 2.
                if (mPosition < mQuestions.size()) {
                    showPage(mPosition + 1);
                }
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        mPosition = position;
        if (mFragment != null) {
            // The old page is removed before a new one is added, so fragments do not pile up in
            // fl_content.
            getFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
        if (position == mQuestions.size()) {
            //答题卡
            mCard.setVisibility(View.VISIBLE);
            // Card children were added in question order, so question number i is child i - 1.
            for (int i = 1; i <= mQuestions.size(); i++) {
                checkButton(mHomework.getHomeworkId(), i);
            }
            return;
        }
        mCard.setVisibility(View.GONE);
        Question question = mQuestions.get(position);
        // Types "0" and "1" count as choice questions; any other value, null included, is treated
        // as non-choice.
        boolean choice = "0".equals(question.getQuestionType()) || "1".equals(question.getQuestionType());
        // Origin 1 uses HomeWorkFragment for choices and WorkOtherAnswerFragment otherwise; every
        // other origin uses WorkChoiceFragment or WorkAnswerFragment.
        if (question.getQuestionFrom() == 1) {
            mFragment = choice ? new HomeWorkFragment() : new WorkOtherAnswerFragment();
        } else {
            mFragment = choice ? new WorkChoiceFragment() : new WorkAnswerFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("question", question);
        bundle.putParcelable("homework", mHomework);
        bundle.putInt("mPosition", position);
        // The count includes the answer card page, e.g. 5 questions give 6.
        bundle.putInt("count", mQuestions.size() + 1);
        mFragment.setArguments(bundle);
        loadingDialog.show();
        getFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
    }

    /**
     * 答题卡上第 no 题: 已答(homeworkStatus 0)为选中
     */
    public void checkButton(String homeworkId, final int no) {
        new HomeworkTask().getAnswer(App.getUserId_2(), homeworkId, no).continueWith(new Continuation<Answer, Object>() {
            @Override
            public Object then(Task<Answer> task) throws Exception {
                // Selected only for status 0; a question with no stored row comes back as -1 and
                // stays unselected.
                mCard.getChildAt(no - 1).setSelected(task.getResult().getHomeworkStatus() == 0);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * no 为刚答完的题号(从 1 开始), 所以打开的是下一页
     */
    public void moveToQuestion(int no) {
        // The 1-based number just answered equals the next page's 0-based index, e.g. with three
        // questions, finishing number 3 opens index 3, the answer card.
        showPage(no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // Passed on so the current question fragment receives picked, captured or cropped
            // images.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
