/*
 * Hosts one DoHomeWorkView per question inside a WorkActivity. onAttach reads the question,
 * homework, position and count from the arguments. onViewCreated hands them to the view, renders
 * it and dismisses the activity's loading dialog, and image-picker results are forwarded to the
 * same view.
 */
package com.obvara.kechengbiao.yimilan.homework.fragment.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvara.kechengbiao.yimilan.activities.BaseFragment;
import com.obvara.kechengbiao.yimilan.entity.HomeWork;
import com.obvara.kechengbiao.yimilan.entity.Question;
import com.obvara.kechengbiao.yimilan.homework.activity.student.WorkActivity;

public class HomeWorkFragment extends BaseFragment {

    protected Question mQuestion;
    protected HomeWork mHomework;
    protected int no;
    private int count;
    WorkActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a WorkActivity: the cast fails otherwise, and onViewCreated uses its
        // loading dialog.
        this.activity = (WorkActivity) activity;
        Bundle bundle = getArguments();
        mQuestion = bundle.getParcelable("question");
        mHomework = bundle.getParcelable("homework");
        // The zero-based position becomes a one-based question number and count is reduced by one,
        // so position 0 with count 6 gives no 1 and count 5.
        no = bundle.getInt("mPosition")+1;
        count = bundle.getInt("count")-1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return new DoHomeWorkView(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        DoHomeWorkView homeworkView = (DoHomeWorkView) view;
        homeworkView.setData(mHomework, mQuestion, no, count);
        homeworkView.setView();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the view can add the returned image and save the answer.
        super.onActivityResult(requestCode, resultCode, data);
        ((DoHomeWorkView) getView()).onActivityResult(requestCode, resultCode, data);
    }

}
