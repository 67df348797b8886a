/*
 * Lets the user choose product pictures in a three-column grid, up to the count in the sc_pic_num
 * resource. A drawable tile at the end of the grid acts as the add button. Tapping it requests
 * storage and camera permissions with code 0. A grant opens MultiImageSelectorActivity, and each
 * returned image is downscaled into an app folder on external storage. The scaled path goes at the
 * front of the grid and at the end of tempPathList. Submit sends tempPathList back on the
 * launching intent; the "flag" extra picks the title and the result code.
 */
package com.nordaro.hljapp.business.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProductShelvesPicBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.b_activity_productshelves_pic)
public class ProductShelvesPicActivity extends BaseActivity {

    /**
     * Request code for the image selector; onActivityResult only processes results carrying it.
     */
    private int IMAGESELECTOR = 1;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Grid items. Picture entries come first and the add tile, if present, is last.
     */
    private List<ProductShelvesPicBean> list;
    private int scPicNumMax;
    private RecyclerViewAdapter mAdapter;
    /**
     * Expected to be "1" or "2". With any other value no title is set and submit sets no result.
     */
    private String flag;
    /**
     * Paths returned to the caller; it also starts from the incoming "list" extra and grows with
     * each scaled picture.
     */
    private ArrayList<String> tempPathList;
    /**
     * 图片加载的参数
     */
    private ImageOptions imageOptions;
    private String imgPath;

    @Override
    public void init() {
        initTitle();
        initListView();
    }

    private void initTitle() {
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });

        flag = getIntent().getStringExtra("flag");

        // The intent must carry "flag"; "1" and "2" choose different title resources.
        if (flag.equals("1")) {
            setTitle(getString(R.string.sctp));
        } else if (flag.equals("2")) {
            setTitle(getString(R.string.cpxq));
        }

    }

    private void initListView() {

        // Maximum picture count, parsed from a string resource.
        scPicNumMax = Integer.parseInt(getString(R.string.sc_pic_num));

        // Scaled copies are written to a folder named after the app on external storage, which is
        // created if it does not exist.
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists())
            file.mkdirs();

        list = new ArrayList<>();
        tempPathList = getIntent().getStringArrayListExtra("list");

        for (String path : tempPathList) {
            // An mPic of 0 marks an entry drawn from its path; a non-zero mPic marks the add tile.
            list.add(new ProductShelvesPicBean(0, path, true));
        }

        // The add tile is appended only when fewer than three pictures arrived.
        if (list.size()<3) {
            list.add(new ProductShelvesPicBean(R.drawable.column02_img_01,null,true));
        }


        GridLayoutManager llm = new GridLayoutManager(mContext,3);
        recycler_view.setLayoutManager(llm);


        mAdapter = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext,list,R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, ProductShelvesPicBean bean,int position) {
                if(bean.getmPic()!=0){
                    helper.setBackgrounResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // Stops when the number of chosen pictures has already reached the
                            // maximum.
                            if(tempPathList.size()>=scPicNumMax){
                                TUtils.showShort(mContext,"以选择最大数量");
                                return;
                            }

                            // Code 0 must match the @PermissionGrant and @PermissionDenied
                            // annotations that the permission proxy dispatches on.
                            MPermissions.requestPermissions(ProductShelvesPicActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
                        }
                    });
                }else{
                    // A holder recycled from the add tile would keep its click listener and
                    // background, so both are cleared before the picture is loaded.
                    helper.getView(R.id.iv_cp).setOnClickListener(null);
                    helper.getView(R.id.iv_cp).setBackgroundResource(0);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(),imageOptions);
                }
            }
        };

        recycler_view.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        // Built after the adapter is created; convert reads the field each time it binds, so it
        // takes effect for later bindings.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
    }


    @PermissionGrant(0)
    public void requestSdcardSuccess()
    {
        Log.i("qsq","权限已同意");
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Remaining slots are the maximum minus the pictures in the list, excluding the add tile.
        // For example, with a maximum of 3 and one picture plus the tile, 3 - (2 - 1) = 2.
        intent.putExtra("max_select_count", scPicNumMax - (list.size() - 1));
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        startActivityForResult(intent, IMAGESELECTOR);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed()
    {
        Log.i("qsq","权限已拒绝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == IMAGESELECTOR) {

                    List<String> photoReturnList = data.getStringArrayListExtra("select_result");

                    for (String path : photoReturnList) {
                        // The file name is the last segment of the returned path.
                        String name = path.split("/")[path.split("/").length - 1];
                        // Each image is decoded at the pic_width and pic_height resource sizes
                        // into imgPath, and the returned path is kept.
                        String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                        // Inserting at index 0 keeps the add tile at the end.
                        list.add(0,new ProductShelvesPicBean(0,tempPicPath,false));


                        tempPathList.add(tempPicPath);

                        // Once the maximum is reached, the entry at index 3 is removed; with three
                        // pictures ahead of it, that is the add tile.
                        if(tempPathList.size()==scPicNumMax){
                            list.remove(3);
                        }
                    }

            }
            // The grid refreshes for any OK result, whatever the request code.
            mAdapter.notifyDataSetChangedWrapper();

        }

    }

    @Event(value = R.id.btn_productshelves_sure)
    private void submit(View view){
        // The launching intent is reused as the result, so its original extras go back along with
        // the updated "list".
        Intent data = getIntent();
        data.putStringArrayListExtra("list", tempPathList);

        if (flag.equals("1")) {
            // Flag "1" answers with result code 1 and flag "2" with result code 3.
            setResult(1, data);
        } else if (flag.equals("2")) {
            setResult(3, data);
        }
        goback();
    }

}
