/*
 * Lets a customer rate a purchased product and attach photos, or view a rating already given,
 * depending on the doType intent extra (0 edits, anything else views). In edit mode, star taps set
 * pjdengji, and tapping the grid's trailing placeholder tile requests storage and camera
 * permission through MPermissions. A grant opens the multi-image picker, and the returned images
 * are resized into an app folder and tracked in both mData and tempPathList. The submit button
 * checks rating, text and at least one image before confirmRequest uploads JSON plus files. In
 * view mode the widgets are disabled and getContentRequest fills in the stars, the text and up to
 * three server images.
 */
package com.nordaro.hljapp.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProductShelvesPicBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.MyViewHolder;
import com.nordaro.hljapp.common.view.adapter.OnItemClickListener;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.MyAppraiseShowGoodsGson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.c_activity_myappraise_goods_edit)
public class MyAppraiseGoodsEditActivity extends BaseActivity {

    @ViewInject(R.id.checkb_myappraise_edt_sp1)
    private CheckBox checkb_sp1;
    @ViewInject(R.id.checkb_myappraise_edt_sp2)
    private CheckBox checkb_sp2;
    @ViewInject(R.id.checkb_myappraise_edt_sp3)
    private CheckBox checkb_sp3;
    @ViewInject(R.id.checkb_myappraise_edt_sp4)
    private CheckBox checkb_sp4;
    @ViewInject(R.id.checkb_myappraise_edt_sp5)
    private CheckBox checkb_sp5;
    /**
     * Holds the five star boxes in order, index 0 being one star; it is filled by initCheckb and
     * indexed by the click handlers and checkbLiandong.
     */
    private List<CheckBox> checkbSpList = new ArrayList<>();
    @ViewInject(R.id.tv_myappraise_edt_spdengji)
    private TextView tv_spdengji;
    /**
     * Rating labels indexed by grade minus one, so grade 3 shows djData[2].
     */
    private String[] djData = {"非常差", "差", "一般", "好", "非常好"};
    @ViewInject(R.id.edt_myappraise_edt)
    private EditText edt_content;

    @ViewInject(R.id.recyclerv_myappraise_edt)
    private RecyclerView rv_img;

    private RecyclerViewAdapter mAdapter;
    private int scPicNumMax; //图片选取最大数量
    /**
     * Folder on external storage that receives resized picture copies; it is built from the
     * storage root plus the app name and created in initListView if absent.
     */
    private String imgPath;
    private ImageOptions imageOptions;
    /**
     * In edit mode, holds one path per chosen image in the same order as the picture tiles at the
     * front of mData, so a tile position also indexes this list.
     */
    private ArrayList<String> tempPathList = new ArrayList<>();//缓存图片路径
    private List<ProductShelvesPicBean> mData = new ArrayList<>();//显示的数据
    /**
     * 0 means edit and submit; any other value shows a saved rating read-only. The -1 start value
     * is replaced in init.
     */
    private int doType = -1;
    private String storeId = "";
    private String orderId = "";
    private String productId = "";
    /**
     * A tap on star i sets this to i + 1, so a rated form holds 1 to 5.
     */
    private int pjdengji = 0;//评价等级

    @Override
    public void init() {
        Intent intent = getIntent();
        // doType must be read before initCheckb and initListView because both branch on it; a
        // missing extra gives 0, which is edit mode.
        doType = intent.getIntExtra("doType", 0);
        storeId = intent.getStringExtra("storeId");
        orderId = intent.getStringExtra("orderId");
        productId = intent.getStringExtra("productId");

        initCheckb();
        initListView();
        setTitle("我的评价");
        setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        if (doType == 0) {
            setRightText("提交", new rightI() {
                @Override
                public void onClick() {
                    // Checks run in this order, and only the first unmet requirement is shown as a
                    // toast.
                    if (pjdengji == 0) {
                        TUtils.showShort(mContext, "请评价商品");
                    } else if (TextUtils.isEmpty(edt_content.getText())) {
                        TUtils.showShort(mContext, "请输入评价内容");
                    } else if (tempPathList.size() == 0) {
                        TUtils.showShort(mContext, "请选择图片");
                    } else {
                        confirmRequest();
                    }
                }
            });
        } else {
            getContentRequest();
        }
    }

    /**
     * 星级评分，参数初始化
     */
    private void initCheckb() {
        checkbSpList.add(checkb_sp1);
        checkbSpList.add(checkb_sp2);
        checkbSpList.add(checkb_sp3);
        checkbSpList.add(checkb_sp4);
        checkbSpList.add(checkb_sp5);
        checkbListner();
    }

    /**
     * 星级评分，联动监听
     */
    private void checkbListner() {
        // In edit mode each star gets its own listener that captures its index; in view mode the
        // stars and the text box are made non-interactive.
        if (doType == 0) {
            for (int i = 0; i < 5; i++) {
                final int finalI = i;
                checkbSpList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkbLiandong(checkbSpList, finalI);
                        tv_spdengji.setText(djData[finalI]);
                        // Example: tapping the fourth box (finalI 3) checks boxes 0 to 3, shows
                        // djData[3] and sets the grade to 4.
                        pjdengji = finalI + 1;
                    }
                });
            }
        } else {
            checkb_sp1.setClickable(false);
            checkb_sp2.setClickable(false);
            checkb_sp3.setClickable(false);
            checkb_sp4.setClickable(false);
            checkb_sp5.setClickable(false);
            edt_content.setEnabled(false);
        }
    }

    /**
     * 多选联动
     */
    private void checkbLiandong(List<CheckBox> list, int position) {
        // Checks every box up to and including position and clears the rest, so position 2 leaves
        // the first three checked.
        for (int i = 0; i < 5; i++) {
            if (i <= position) {
                list.get(i).setChecked(true);
            } else {
                list.get(i).setChecked(false);
            }
        }
    }

    @Event({R.id.tv_myappraise_edt_spdengji, R.id.edt_myappraise_edt})
    private void Listner(View view){
        switch (view.getId()){
        }
    }

    /**
     * 使用recyclerview显示图片
     */
    private void initListView() {
        scPicNumMax = 3;
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // mData is still empty here, so this appends the add-image placeholder; its nonzero
        // drawable id is what marks it as the placeholder in convert.
        if (mData.size() < 3) {
            mData.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        }
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        rv_img.setLayoutManager(llm);
        mAdapter = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext, mData, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, ProductShelvesPicBean bean, final int position) {
                // A nonzero resource id marks the placeholder tile, which shows the drawable with
                // the delete button hidden. Any other bean holds a path: a local path in edit
                // mode, or one relative to the base_image URL in view mode.
                if (bean.getmPic() != 0) {
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    if (doType == 0) {
                        x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(), imageOptions);
                        helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    } else {
                        x.image().bind((ImageView) helper.getView(R.id.iv_cp), getString(R.string.base_image) + bean.getPicPath(), imageOptions);
                    }
                    //删除图片操作
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting drops the same index from mData and tempPathList. If the
                            // count falls from three to two, the placeholder was absent, so it is
                            // appended again; for example, deleting a from [a,b,c] gives
                            // [b,c,placeholder].
                            if (doType == 0) {
                                mData.remove(position);
                                tempPathList.remove(position);
                                if (tempPathList.size() == 2) {
                                    mData.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
                                }
                                mAdapter.notifyDataSetChangedWrapper();
                            }
                        }
                    });
                }
            }
        };
        if (doType == 0) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(MyViewHolder holder, ViewGroup parent, View view, int position) {
                    // The picker opens only from the last tile, or from tile 0 when nothing is
                    // chosen. With three images the last tile is a photo, so the size check shows
                    // the limit toast instead.
                    if (position == mData.size() - 1 || (position == 0 && tempPathList.size() == 0)) {//点击最后一张进入拍照添加图片
                        if (tempPathList.size() >= scPicNumMax) {
                            TUtils.showShort(mContext, "以选择最大数量");
                        } else {
                            // Request code 0 pairs with @PermissionGrant(0) and
                            // @PermissionDenied(0), which the proxy class dispatches to.
                            MPermissions.requestPermissions(MyAppraiseGoodsEditActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    }
                }
            });
        }
        rv_img.setAdapter(mAdapter.getHeaderAndFooterAdapter());
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();
    }

    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        // The remaining-count extra is scPicNumMax minus the chosen images, counted as
        // mData.size() - 1 because the placeholder sits last while below the cap: one chosen image
        // gives 3 - (2 - 1) = 2.
        Log.i("qsq", "权限已同意");
        //启动多图片选取
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 剩余最大图片选取数量
        intent.putExtra("max_select_count", (scPicNumMax - (mData.size() - 1)));
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        // Request code 1 is the value onActivityResult checks for picker results.
        startActivityForResult(intent, 1);
    }

    @PermissionDenied(0)
    public void requestSdcardFailed() {
        // A denial only logs; no picker opens and no message is shown.
        Log.i("qsq", "权限已拒绝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled, and the grid is refreshed after any OK result whatever its
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 获取返回的图片列表
                List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                for (String path : photoReturnList) {
                    // Takes the text after the last slash as the file name, so /x/y/p.jpg gives
                    // p.jpg, then passes it with imgPath and the pic_width and pic_height sizes to
                    // PicUtils; the returned path is what gets shown and uploaded.
                    String name = path.split("/")[path.split("/").length - 1];
                    String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                    // Each image is inserted just before the placeholder. When the third one
                    // arrives mData is [a,b,c,placeholder], so removing index scPicNumMax (3)
                    // drops the placeholder and no add tile remains.
                    mData.add(mData.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                    tempPathList.add(tempPicPath);
                    if (tempPathList.size() == scPicNumMax) {
                        mData.remove(scPicNumMax);
                    }
                }
            }
            mAdapter.notifyDataSetChangedWrapper();
        }
    }

    /**
     * 提交
     */
    private void confirmRequest() {
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // set.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("storeId", storeId);
            jobj.put("orderId", orderId);
            jobj.put("productId", productId);
            jobj.put("productGrade", pjdengji);
            jobj.put("note", edt_content.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each tempPathList entry becomes a File uploaded under the files part, alongside the JSON
        // string sent as jsonStr.
        List<File> files = new ArrayList<>();
        for (String string : tempPathList) {
            files.add(new File(string));
        }
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                BaseGson gson = new Gson().fromJson(result, BaseGson.class);
                // Flag 1 means success: the activity returns RESULT_OK to its caller and closes.
                // Any other flag shows the server message and keeps the form open.
                if (gson.getFlag() == 1) {
                    TUtils.showShort(mContext, "订单评价成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    TUtils.showShort(mContext, gson.getMsg());
                }
            }
        }).http(getString(R.string.base) + getString(R.string.c_myappraise_goods), new String[]{"jsonStr"}, new String[]{jobj.toString()}, "files", files);
    }

    /**
     * 查看评价
     */
    private void getContentRequest() {
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("dlresult",result);
                // Clearing first removes the placeholder tile added in initListView, so view mode
                // shows only server images.
                mData.clear();
                MyAppraiseShowGoodsGson gson = new Gson().fromJson(result, MyAppraiseShowGoodsGson.class);
                if (gson.getFlag() == 1) {
                    // A grade g checks the first g stars and shows djData[g - 1]; grade 4 checks
                    // four stars and shows the fourth label.
                    checkbLiandong(checkbSpList, gson.getInfo().getProductGrade() - 1);
                    tv_spdengji.setText(djData[gson.getInfo().getProductGrade() - 1]);
                    edt_content.setText(gson.getInfo().getNote());
                    // Only non-empty picture slots are shown, so zero to three tiles appear.
                    if (!TextUtils.isEmpty(gson.getInfo().getPic1())) {
                        mData.add(new ProductShelvesPicBean(0, gson.getInfo().getPic1(), false));
                    }
                    if (!TextUtils.isEmpty(gson.getInfo().getPic2())) {
                        mData.add(new ProductShelvesPicBean(0, gson.getInfo().getPic2(), false));
                    }
                    if (!TextUtils.isEmpty(gson.getInfo().getPic3())) {
                        mData.add(new ProductShelvesPicBean(0, gson.getInfo().getPic3(), false));
                    }
                    mAdapter.notifyDataSetChangedWrapper();
                } else {
                    // On failure the now-empty grid is redrawn before the server message appears.
                    mAdapter.notifyDataSetChangedWrapper();
                    TUtils.showShort(mContext, gson.getMsg());
                }

            }
        }).http(getString(R.string.base) + getString(R.string.c_myappraise_showgoods), new String[]{"orderId", "productId"}, new String[]{orderId, productId});
    }
}
