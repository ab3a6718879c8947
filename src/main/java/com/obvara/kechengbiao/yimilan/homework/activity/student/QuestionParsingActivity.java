/*
 * Shows a homework's analysis one question per page. Homework, questions and statistics come from
 * Intent extras, and the previous and next buttons keep mPosition within the question range. Each
 * page load first reads the stored answer on HomeworkTask's background thread. Then, on the UI
 * thread, it replaces the content with a HomeworkParsingFragment built from the question, the
 * answer and the position.
 */
package com.obvara.kechengbiao.yimilan.homework.activity.student;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.entity.QuestionStatistics;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.HomeworkParsingFragment;
import com.obvara.kechengbiao.yimilan.homework.fragment.student.ParsingView;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * des:作业解析: 每页一道题, ParsingView 在 mViewList 中复用
 */
public class QuestionParsingActivity extends Activity {

    /**
     * Bolts Capture holding the statistics list taken from the Intent; it holds null when that
     * extra is absent.
     */
    public Capture<List<QuestionStatistics>> mStatistics = new Capture<>();
    public List<ParsingView> mViewList = new ArrayList<>();
    HomeWork mHomework;
    ArrayList<Question> mQuestions;
    int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        mHomework = getIntent().getParcelableExtra("homework");
        mQuestions = getIntent().getParcelableArrayListExtra("questions");
        mStatistics.set(getIntent().<QuestionStatistics>getParcelableArrayListExtra("statistics"));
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
                // Stops at the last question, index size - 1; with 3 questions a tap on page 2 is
                // ignored.
                if (mPosition < mQuestions.size() - 1) {
                    showPage(mPosition + 1);
                }
            }
        });
        showPage(0);
    }

    private void showPage(final int position) {
        mPosition = position;
        // Stored answers use 1-based question numbers, so page 0 reads answer number 1.
        new HomeworkTask().getAnswer(App.getUserId_2(), mHomework.getHomeworkId(), position + 1)
                .continueWith(new Continuation<Answer, Object>() {
                    @Override
                    public Object then(Task<Answer> task) throws Exception {
                        Bundle bundle = new Bundle();
                        // Uses the captured position, not mPosition, so each load builds the page
                        // it was started for.
                        bundle.putParcelable("question", mQuestions.get(position));
                        bundle.putParcelable("answer", task.getResult());
                        bundle.putParcelable("homework", mHomework);
                        bundle.putInt("mPosition", position);
                        bundle.putInt("count", mQuestions.size());
                        HomeworkParsingFragment fragment = new HomeworkParsingFragment();
                        fragment.setArguments(bundle);
                        // replace drops whatever fragment was in fl_content, so only one page is
                        // shown at a time.
                        getFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }
}
