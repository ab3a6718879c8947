/*
 * Lets the student answer one question with photos and keeps the saved answer in step with them.
 * After the view is created, it binds the AttachmentView2 and saves again whenever an image is
 * deleted. It then offsets the photo tip by a fifth of the screen width and loads the saved
 * answer, showing its images or the tip before dismissing the activity's loading dialog. Gallery,
 * camera and crop results are applied to the attachment view on a background task, after which
 * answer() stores the whole list, toggles the tip on the UI thread and asks a WorkActivity host to
 * update its buttons.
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

import bolts.Continuation;
import bolts.Task;

import com.obvara.kechengbiao.yimilan.App;
import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.common.StringUtils;
import com.obvara.kechengbiao.yimilan.common.bolts.LContinuation;
import com.obvara.kechengbiao.yimilan.entity.Answer;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;
import com.obvara.kechengbiao.yimilan.homework.task.student.HomeworkTask;
import com.obvara.kechengbiao.yimilan.widgets.AttachmentView2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Photo-answer page for one question; mHomework, no, activity and onViewCreated() come from
 * WorkFragment.
 */
public class WorkAnswerFragment extends WorkFragment {

    AttachmentView2 attachment;
    View photo_tip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the returned view is attached by the fragment
        // machinery.
        return inflater.inflate(R.layout.fragment_work_answer,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
        attachment = (AttachmentView2) getView().findViewById(R.id.m_attachment_view);
        // Deleting an image saves the remaining list at once; onClickAdd does nothing.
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
        //参数:左,上,右,下
        ViewGroup.MarginLayoutParams  layoutParams = (ViewGroup.MarginLayoutParams) photo_tip.getLayoutParams();
        // The left margin is one fifth of the screen width, for example 216 for a width of 1080;
        // the other margins are zero.
        layoutParams.setMargins(App.getScreenWidth()/5, 0, 0, 0);

        // Must run after attachment and photo_tip are assigned, because showAnswer uses both.
        getList();
    }

    public void getList(){
        HomeworkTask task = new HomeworkTask();
        task.getAnswer(App.getUserId_2(),mHomework.getHomeworkId(),no)
        .continueWith(new LContinuation<Answer, Object>() {
            @Override
            public Object then2(bolts.Task<Answer> task) throws Exception {
                Answer answer = task.getResult();
                if (answer != null) {
                    showAnswer(answer);
                }

                if (activity != null) {
                    activity.loadingDialog.dismiss();
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * An answer with at least one attachment hides the tip and shows the images; otherwise the tip
     * is shown.
     */
    private void showAnswer(Answer answer) {
        String attachment_answer = answer.getAttachmentAnswer();
        ArrayList<Attachment> list = StringUtils.string2attachments(attachment_answer);
        if (list != null && list.size() > 0) {
            photo_tip.setVisibility(View.GONE);
            attachment.setAnswers(list);
        }else{
            photo_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 100: picked from gallery, 200: taken with camera, 300: cropped
            if(requestCode == 100){
                // Each result is processed in a background task, so answer() may run off the UI
                // thread.
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        attachment.addPicFromLocal(data);
                        answer();
                        return null;
                    }
                });
            }else if(requestCode == 200){
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        attachment.addPicFromCamera();
                        answer();
                        return null;
                    }
                });
            }else if(requestCode == 300){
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
     * Called from background tasks and from the delete callback, so tip visibility is always
     * changed through runOnUiThread, and getActivity() must not be null. The stored values match
     * DoHomeWorkView.answer: attachments with status 0, or an empty string with -1, and isHanded
     * false.
     */
    public void answer(){
        List<Attachment> mAnswers = attachment.getAnswers();
        ContentValues values = new ContentValues();
        if(mAnswers.size()>0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_tip.setVisibility(View.GONE);
                }
            });
            values.put("attachmentAnswer", StringUtils.attachments2string(mAnswers));
            values.put("homeworkStatus", 0);
            values.put("isHanded", false);
        }else{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_tip.setVisibility(View.VISIBLE);
                }
            });
            values.put("attachmentAnswer","");
            values.put("homeworkStatus", -1);
            values.put("isHanded", false);
        }

        HomeworkTask task = new HomeworkTask();
        task.saveAnswer(values,App.getUserId_2(),mHomework.getHomeworkId(),no)
            .continueWith(new Continuation<Integer, Object>() {
                @Override
                public Object then(bolts.Task<Integer> task) throws Exception {
                    // After the save, a WorkActivity host receives the homework id and question
                    // number through checkButton; other hosts are skipped.
                    if(activity != null && activity instanceof WorkActivity){
                        activity.checkButton(mHomework.getHomeworkId(), no);
                    }
                    return null;
                }
            });
    }

    /**
     * Usable only after onViewCreated has bound the attachment view.
     */
    public ArrayList<Attachment> getAnswers() {
        return attachment.getAnswers();
    }
}
