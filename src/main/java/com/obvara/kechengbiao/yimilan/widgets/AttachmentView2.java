/*
 * Horizontal editor for a list of answer images. refresh rebuilds every child: one 80dp thumbnail
 * per attachment, then an add button. Tapping a thumbnail starts a crop into a new file, a long
 * press deletes it, and the add button offers the camera or the gallery. The hosting Activity gets
 * the results and calls back into this view, which updates mAnswers and redraws on the UI thread.
 * The context must be an Activity, because it is cast to start activities and to post work.
 */
package com.obvara.kechengbiao.yimilan.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvara.kechengbiao.yimilan.R;
import com.obvara.kechengbiao.yimilan.entity.Attachment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * des:拍照作答: 图片加一个"添加"按钮. 添加时从相册(100)或相机(200)取图, 点图片裁剪(300), 长按删除.
 * 结果由页面交回 addPicFromLocal / addPicFromCamera / cropImageBack, 它们可在后台线程调用
 */
public class AttachmentView2 extends LinearLayout {

    public interface Callback {
        void onDel();

        void onClickAdd();
    }

    /**
     * Starts empty, so refresh in the constructor draws only the add button; setAnswers swaps in
     * the caller's list itself, so edits here change that list.
     */
    private ArrayList<Attachment> mAnswers = new ArrayList<>();
    private Callback mCallback;
    /**
     * Set when the camera item is chosen and read by addPicFromCamera, so that call has to follow
     * a camera pick.
     */
    private File mCameraFile;
    private File mCropFile;
    /**
     * Index of the tapped thumbnail, paired with mCropFile when cropImageBack writes the new URL.
     */
    private int mCropIndex;

    public AttachmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setAnswers(ArrayList<Attachment> answers) {
        mAnswers = answers;
        refresh();
    }

    public ArrayList<Attachment> getAnswers() {
        return mAnswers;
    }

    public void addPicFromLocal(Intent data) {
        // Stores the returned URI string as it is; no image is copied.
        add(data.getData().toString());
    }

    public void addPicFromCamera() {
        add(Uri.fromFile(mCameraFile).toString());
    }

    public void cropImageBack() {
        mAnswers.get(mCropIndex).setUrl(Uri.fromFile(mCropFile).toString());
        redraw();
    }

    private void add(String url) {
        Attachment attachment = new Attachment();
        attachment.setUrl(url);
        mAnswers.add(attachment);
        redraw();
    }

    /**
     * Posts refresh to the UI thread because the add and crop callbacks may arrive on another
     * thread.
     */
    private void redraw() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private File newFile() {
        return new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
    }

    private void refresh() {
        // All children are rebuilt on each call, so every listener captures a current index.
        removeAllViews();
        // 80dp, e.g. at density 2.0 each tile is 160px with a 16px gap on its right.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, size / 10, 0);
        for (int i = 0; i < mAnswers.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFE0E0E0);
            Picasso.with(getContext()).load(mAnswers.get(i).getUrl()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCropIndex = index;
                    mCropFile = newFile();
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.parse(mAnswers.get(index).getUrl()), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
                    ((Activity) getContext()).startActivityForResult(intent, 300);
                }
            });
            image.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press already runs on the UI thread, so the item is removed and the
                    // view redrawn at once; onDel is told only after that.
                    mAnswers.remove(index);
                    refresh();
                    if (mCallback != null) {
                        mCallback.onDel();
                    }
                    return true;
                }
            });
            addView(image, params);
        }
        TextView add = new TextView(getContext());
        add.setText("添加");
        add.setGravity(Gravity.CENTER);
        add.setTextColor(0xFFFFFFFF);
        add.setBackgroundColor(0xFF1E88E5);
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // onClickAdd is notified before the source dialog opens.
                    mCallback.onClickAdd();
                }
                new AlertDialog.Builder(getContext()).setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity activity = (Activity) getContext();
                        // Item 0 is the camera and item 1 the gallery, following the array order.
                        if (which == 0) {
                            mCameraFile = newFile();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The full image is saved to mCameraFile, which addPicFromCamera later
                            // turns into the new attachment's URL.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                            activity.startActivityForResult(intent, 200);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 100);
                        }
                    }
                }).show();
            }
        });
        addView(add, params);
    }
}
