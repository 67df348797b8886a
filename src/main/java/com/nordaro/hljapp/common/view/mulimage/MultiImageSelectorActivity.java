/*
 * Lists device photos from MediaStore in a grid of square cells, optionally headed by a camera
 * cell, and returns the chosen file paths to the caller. Intent extras set camera visibility, the
 * cap and single or multi mode. In single mode the first tap returns at once; in multi mode taps
 * toggle entries in resultList and the done button returns them. images holds grid order and
 * resultList selection order, which the adapter shows as numbered marks.
 */
package com.nordaro.hljapp.common.view.mulimage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.mulimage.Provide.ProviderUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择：列出本机相册图片（MediaStore），可拍照。
 * 传入 show_camera（是否显示拍照）、max_select_count（最多张数）、select_count_mode（0 单选，1 多选）、
 * flag（头像修改时为 true，张数由 max_select_count 限定）；
 * 返回 select_result：所选图片的文件路径 ArrayList&lt;String&gt;。
 */
@ContentView(R.layout.common_activity_mulimage)
public class MultiImageSelectorActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    @ViewInject(R.id.grid_mulimage)
    private GridView gridView;

    private boolean showCamera;
    private int maxCount;
    private int mode;
    /**
     * Readable photo paths, newest first; grid position p maps to images[p - 1] when the camera
     * cell is shown, else to images[p].
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Selected paths in tap order; its size drives the done label and its order the numbers on the
     * marks.
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    /**
     * Target of the pending capture, kept between openCamera and onActivityResult so the file can
     * be returned or deleted.
     */
    private File cameraFile;
    private ImageAdapter adapter;

    @Override
    public void init() {
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // Defaults when extras are absent: camera shown, up to 9 images, multi mode.
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        setTitle("选择图片");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        // Only multi mode has a done button; single mode returns on the first tap instead.
        if (mode == MODE_MULTI) {
            setRightText(doneText(), new rightI() {
                @Override
                public void onClick() {
                    // An empty selection is not returned from this button.
                    if (resultList.isEmpty()) {
                        TUtils.showShort(mContext, "请选择图片");
                    } else {
                        finishWithResult();
                    }
                }
            });
        }
        loadImages();
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    // Example: with the camera cell shown, grid position 3 is images.get(2).
                    selectImage(images.get(showCamera ? position - 1 : position));
                }
            }
        });
    }

    /**
     * 从 MediaStore 读取相册图片，新的在前
     */
    private void loadImages() {
        // Only the DATA column (the file path) is read, sorted by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, so the grid holds only the camera cell, if it is
        // shown.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone from disk, are skipped.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void selectImage(String path) {
        if (mode == MODE_SINGLE) {
            resultList.add(path);
            finishWithResult();
            return;
        }
        // Multi mode toggles: a selected path is removed, a new one is refused at the cap with a
        // toast and no redraw. After a change the view with id tv_title_right gets the new count.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            TUtils.showShort(mContext, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            resultList.add(path);
        }
        ((TextView) findViewById(R.id.tv_title_right)).setText(doneText());
        // Redrawing renumbers the marks; e.g. removing the first of three selections turns "2" and
        // "3" into "1" and "2".
        adapter.notifyDataSetChanged();
    }

    private String doneText() {
        // Example: two selected with the default cap gives "完成(2/9)".
        return "完成(" + resultList.size() + "/" + maxCount + ")";
    }

    /**
     * 拍照：照片存到 存储卡/应用名/camera 下，7.0 以上经 ImagePickerProvider 授权给相机
     */
    private void openCamera() {
        // In multi mode a new photo would exceed a full selection, so the camera is not opened
        // then.
        if (mode == MODE_MULTI && resultList.size() >= maxCount) {
            TUtils.showShort(mContext, "最多只能选择" + maxCount + "张图片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles ACTION_IMAGE_CAPTURE, so there is nothing to launch.
        if (intent.resolveActivity(getPackageManager()) == null) {
            TUtils.showShort(mContext, "没有可用的相机");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp in the name gives each capture its own file.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // A zero-length file means nothing was written even if OK was reported; in that case, or
        // on cancel, the prepared file is deleted.
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            // 拍好的照片加入所选结果并返回
            resultList.add(cameraFile.getAbsolutePath());
            finishWithResult();
        } else {
            cameraFile.delete();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 正方形格子
     */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both dimensions makes each cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep camera and photo cells from being recycled into each other.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    SquareLayout cell = new SquareLayout(mContext);
                    cell.setBackgroundColor(Color.parseColor("#555555"));
                    TextView tv = new TextView(mContext);
                    tv.setText("拍照");
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    cell.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    convertView = cell;
                }
                return convertView;
            }
            if (convertView == null) {
                SquareLayout cell = new SquareLayout(mContext);
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(mContext);
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(Color.parseColor("#1AAD19"));
                // 24dp in pixels; e.g. density 3 gives a 72px mark.
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
                convertView = cell;
            }
            String path = images.get(showCamera ? position - 1 : position);
            FrameLayout cell = (FrameLayout) convertView;
            // Children are fetched by index, so they must stay in the order added above: image
            // first, mark second.
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            x.image().bind(iv, path);
            int index = resultList.indexOf(path);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            // The mark shows the 1-based selection order and index -1 hides it; e.g. the third
            // chosen photo shows "3".
            mark.setText(String.valueOf(index + 1));
            // A tint over the cell, not the ImageView: xUtils' loading drawable can't take a colour filter.
            cell.setForeground(new ColorDrawable(index >= 0 ? Color.parseColor("#66000000") : Color.TRANSPARENT));
            return convertView;
        }
    }
}
