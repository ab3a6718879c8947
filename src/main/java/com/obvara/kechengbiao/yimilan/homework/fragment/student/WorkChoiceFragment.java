/*
 * Shows a single- or multiple-choice question, restores the student's stored answer and saves each
 * new pick. onViewCreated fills the shared header through the base class and builds the option
 * labels into list. It then fetches the stored Answer and hands it, on the UI thread, to
 * setChoiceView. setChoiceView reads the question type: "0" gives a single-choice group whose
 * click saves one label and moves on. Any other value gives a multi-choice group that keeps the
 * picked labels in mSelects and saves them joined by commas.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.common.bolts.LContinuation;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;
import com.obvara.kechengbiao.yimilan.widgets.CircleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 选择题（单选、多选）
 */
public class WorkChoiceFragment extends WorkFragment {

    /**
     * Labels picked in the multi-choice case; setChoiceView creates it anew and each click edits
     * it, so it holds the set the next save is built from.
     */
    List<String> mSelects;
    /**
     * Option labels in display order; a click position indexes straight into it, so it must match
     * the order handed to CircleGroup.
     */
    ArrayList<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_choice_work, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the title, number, count and content from the base class; that needs getView(), so
        // it runs only after the view exists.
        onViewCreated();
        // Labels are read from CircleGroup.str by index, so the option count must not exceed that
        // array's length. A count of zero or less falls back to the four options A to D. Cleared
        // first so a view made again for the same fragment does not append the labels twice.
        list.clear();
        int count = mQuestion.getOptionCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                list.add(CircleGroup.str[i]);
            }
        } else {
            list.add("A");
            list.add("B");
            list.add("C");
            list.add("D");
        }
        HomeworkTask task = new HomeworkTask();
        // The answer is looked up by user, homework id and the 1-based question number no.
        task.getAnswer(App.getUserId_2(), mHomework.getHomeworkId(), no)
                .continueWith(new LContinuation<Answer, Object>() {
                    @Override
                    public Object then2(Task<Answer> task) throws Exception {
                        // The result arrives later; setChoiceView's view lookups need an attached
                        // fragment, so nothing is drawn if it was detached meanwhile.
                        if (isAdded()) {
                            Answer answer = task.getResult();
                            if (answer != null) {
                                setChoiceView(answer);
                            }
                            // activity is null when the host is not a WorkActivity.
                            if (activity != null) {
                                activity.loadingDialog.dismiss();
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void setChoiceView(Answer answer) {
        CircleGroup mCircleGroup = (CircleGroup) getView().findViewById(R.id.m_circle_group);
        TextView textView = (TextView) getView().findViewById(R.id.question_type);
        // Only the exact string "0" counts as single choice; any other type string goes to the
        // multi-choice branch.
        if (mQuestion.getQuestionType().equals("0")) {
            textView.setText("【单选题】");
            int select = -1;
            String mSelect = answer.getMyAnswer();
            if (!TextUtils.isEmpty(mSelect)) {
                // Maps the stored label back to its position, e.g. "C" with list [A, B, C, D]
                // gives 2. An unknown label or an empty answer leaves -1, which is passed as the
                // preselection.
                select = list.indexOf(mSelect);
            }
            mCircleGroup.setSingleList(getActivity(), list, new CircleGroup.Callback() {
                @Override
                public void onItemClick(int position) {
                    HomeworkTask homeworkTask = new HomeworkTask();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("myAnswer", list.get(position));
                    contentValues.put("homeworkStatus", 0);
                    // The save task is not awaited: the dialog is dismissed and the activity is
                    // moved on right away.
                    homeworkTask.saveAnswer(contentValues, App.getUserId_2(), mHomework.getHomeworkId(), no);
                    if (activity != null) {
                        activity.loadingDialog.dismiss();
                        if (activity instanceof WorkActivity) {
                            activity.moveToQuestion(no);
                        }
                    }
                }
            }, select);
        } else {
            textView.setText("【多选题】");
            mSelects = new ArrayList<>();
            String mSelect = answer.getMyAnswer();
            if (!TextUtils.isEmpty(mSelect)) {
                // A stored value like "A,,C" splits into A, an empty piece and C; empty pieces are
                // dropped so only labels reach mSelects.
                String[] str = mSelect.split(",");
                for (int i = 0; i < str.length; i++) {
                    if (!TextUtils.isEmpty(str[i])) {
                        mSelects.add(str[i]);
                    }
                }
            }
            mCircleGroup.setMultiList(getActivity(), list, new CircleGroup.Callback() {
                @Override
                public void onItemClick(int position) {
                    // Toggles the clicked label, so a second tap on the same option removes it.
                    // New picks are appended, so the saved order follows the tap order, not A to
                    // D.
                    if (mSelects.contains(list.get(position))) {
                        mSelects.remove(list.get(position));
                    } else {
                        mSelects.add(list.get(position));
                    }
                    HomeworkTask homeworkTask = new HomeworkTask();
                    ContentValues contentValues = new ContentValues();
                    StringBuilder builder = new StringBuilder();
                    for (String str : mSelects) {
                        builder.append(str).append(",");
                    }
                    // Trims the trailing comma, e.g. [B, A] builds "B,A," and saves "B,A". With
                    // nothing selected the answer is saved as an empty string with homeworkStatus
                    // -1 instead of 0.
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                        contentValues.put("myAnswer", builder.toString());
                        contentValues.put("homeworkStatus", 0);
                    } else {
                        contentValues.put("myAnswer", "");
                        contentValues.put("homeworkStatus", -1);
                    }
                    homeworkTask.saveAnswer(contentValues, App.getUserId_2(), mHomework.getHomeworkId(), no)
                            .continueWith(new Continuation<Integer, Object>() {
                                @Override
                                public Object then(Task<Integer> task) throws Exception {
                                    if (activity != null) {
                                        if (activity instanceof WorkActivity) {
                                            // Called only once the save task completes, not right
                                            // after the click.
                                            activity.checkButton(mHomework.getHomeworkId(), no);
                                        }
                                    }
                                    return null;
                                }
                            });
                }
            }, mSelects);
        }
    }
}
