/*
 * Shows a subjective question whose answer is a set of attached pictures, restores any stored
 * pictures and saves the set after every change. onViewCreated sets up the attachment view and the
 * photo tip, then getList fetches the stored Answer, and showAnswer fills the view with it.
 * onActivityResult adds the returned picture in a background task and then calls answer. Deleting
 * a picture also calls answer. answer stores the pictures as a string, toggles the tip and calls
 * checkButton on the activity.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.common.bolts.LContinuation;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;
import com.obvara.kechengbiao.yimilan.widgets.AttachmentView2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * des:主观题
 */
public class WorkOtherAnswerFragment extends WorkOtherFragment {

    AttachmentView2 attachment;
    /**
     * Hint shown while no picture is attached and hidden once one is.
     */
    View photo_tip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_other, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreate();
        attachment = (AttachmentView2) getView().findViewById(R.id.m_attachment_view);
        // Deleting a picture saves the reduced set at once; the add click needs no handling here.
        attachment.setCallback(new AttachmentView2.Callback() {
            @Override
            public void onDel() {
                answer();
            }

            @Override
            public void onClickAdd() {
            }
        });
        photo_tip = getView().findViewById(R.id.photo_tip);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) photo_tip.getLayoutParams();
        // Indents the tip by a fifth of the screen width, e.g. a width of 1080 gives a left margin
        // of 216.
        layoutParams.setMargins(App.getScreenWidth() / 5, 0, 0, 0);
        getList();
    }

    public void getList() {
        HomeworkTask task = new HomeworkTask();
        // Uses the same key as the save: user, homework id and the 1-based number no.
        task.getAnswer(App.getUserId_2(), mHomework.getHomeworkId(), no)
                .continueWith(new LContinuation<Answer, Object>() {
                    @Override
                    public Object then2(Task<Answer> task) throws Exception {
                        Answer answer = task.getResult();
                        if (answer != null) {
                            showAnswer(answer);
                        }
                        // Dismissed whether or not a stored answer was found.
                        activity.loadingDialog.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void showAnswer(Answer answer) {
        String attachmentStr = answer.getAttachmentAnswer();
        // A null or empty list parsed from the stored string shows the tip instead of pictures.
        ArrayList<Attachment> attachments = StringUtils.string2attachments(attachmentStr);
        if (attachments != null && attachments.size() > 0) {
            photo_tip.setVisibility(View.GONE);
            attachment.setAnswers(attachments);
        } else {
            photo_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Each handled request code runs its picture step and then
        // the save in a background task; any other code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Adding and saving run off the UI thread; answer posts its view changes
                        // back with runOnUiThread.
                        attachment.addPicFromLocal(data);
                        answer();
                        return null;
                    }
                });
            } else if (requestCode == 200) {
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        attachment.addPicFromCamera();
                        answer();
                        return null;
                    }
                });
            } else if (requestCode == 300) {
                //来自裁剪
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        attachment.cropImageBack();
                        answer();
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Saves the current picture set. A non-empty set is stored as the attachments2string value
     * with homeworkStatus 0, and an empty one as "" with -1; isHanded is false either way. It can
     * run on a background thread, which is why the tip changes are posted to the UI thread.
     */
    public void answer() {
        List<Attachment> answers = attachment.getAnswers();
        ContentValues contentValues = new ContentValues();
        if (answers.size() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_tip.setVisibility(View.GONE);
                }
            });
            contentValues.put("attachmentAnswer", StringUtils.attachments2string(answers));
            contentValues.put("homeworkStatus", 0);
            contentValues.put("isHanded", false);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_tip.setVisibility(View.VISIBLE);
                }
            });
            contentValues.put("attachmentAnswer", "");
            contentValues.put("homeworkStatus", -1);
            contentValues.put("isHanded", false);
        }
        HomeworkTask homeworkTask = new HomeworkTask();
        homeworkTask.saveAnswer(contentValues, App.getUserId_2(), mHomework.getHomeworkId(), no);
        // checkButton is called as soon as saveAnswer returns, without waiting on its task.
        activity.checkButton(mHomework.getHomeworkId(), no);
    }

    /**
     * Returns the list held by the attachment view, so it needs onViewCreated to have run first.
     */
    public ArrayList<Attachment> getAnswers() {
        return attachment.getAnswers();
    }
}
