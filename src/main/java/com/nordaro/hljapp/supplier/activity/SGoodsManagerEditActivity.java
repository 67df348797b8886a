/*
 * Edits an existing product: init builds two three-column picture grids, loads the product by
 * productId and fills the form and grids, and the submit button posts all fields and pictures
 * back. Each grid keeps a bean list and a path list in the same order, and the bean list ends with
 * an add placeholder that is dropped at three pictures and restored after a deletion. Tapping a
 * placeholder stores in flag which grid asked and requests permission with code 0; on grant the
 * image picker opens with request code 1 or 2, and its images are compressed and appended. A
 * category choice comes back through code 3.
 */
package com.nordaro.hljapp.supplier.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.CategroySelectActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProductShelvesParamGson;
import com.nordaro.hljapp.business.bean.ProductShelvesPicBean;
import com.nordaro.hljapp.common.base.BaseActivity;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
import com.nordaro.hljapp.supplier.bean.SGoodsmanagerEditBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.s_activity_goodsmanager_edit)
public class SGoodsManagerEditActivity extends BaseActivity {

    /**
     * Product name; filled from productName on load and sent as productName.
     */
    @ViewInject(R.id.tv_spmc)
    private EditText tv_spmc;
    /**
     * Price field; its text is sent both as base_price and as ordinaryPrice.
     */
    @ViewInject(R.id.tv_spjg)
    private EditText tv_spjg;
    @ViewInject(R.id.tv_spfl)
    private TextView tv_spfl;//商品分类
    @ViewInject(R.id.edt_spgg)
    private EditText edt_spgg;//商品规格
    @ViewInject(R.id.edt_sgoodsedit_pdnum)
    private EditText edt_pdnum;//拼单数量
    @ViewInject(R.id.edt_sgoodsedit_pdprice)
    private EditText edt_pdprice;//拼单价格
    /**
     * Stock field; its text is sent both as productQuanTity and as allNum.
     */
    @ViewInject(R.id.tv_spkc)
    private EditText tv_spkc;//商品库存
    /**
     * Set only from the server on load or from the region list dialog in initCd; sent as place.
     */
    @ViewInject(R.id.tv_cd)
    private TextView tv_cd;//产地地址
    @ViewInject(R.id.tv_bz)
    private EditText edt_bz;//备注

    @ViewInject(R.id.tv_ggcs)
    private EditText tv_ggcs;//规格参数

    /**
     * Stays null until it is loaded from mainCategory or returned by the category picker, and add
     * refuses to submit while it is null.
     */
    private String categoryId = null;//商品分类id
    private String categoryName = null;//商品分类名称
    /**
     * Paired by index with ggnamelist when productModelList is built, so it must hold at least as
     * many entries; a null entry is sent as an empty string.
     */
    private List<String> ggcontentlist = new ArrayList<String>();//商品自定义属性内容集合
    /**
     * Each entry becomes one object in productModelList on submit.
     */
    private List<ProductShelvesParamGson.InfoBean> ggnamelist = new ArrayList<ProductShelvesParamGson.InfoBean>();//商品自定义属性名字集合

    @ViewInject(R.id.recycler_productshelves_spzt)
    private RecyclerView rv_spzt;//商品主图组件
    @ViewInject(R.id.recycler_productshelves_spxq)
    private RecyclerView rv_spxq;//商品详情组件
    /**
     * Beans shown in the main-picture grid: the pictures in display order, then the add
     * placeholder while fewer than three pictures exist.
     */
    private List<ProductShelvesPicBean> mData1;
    private List<ProductShelvesPicBean> mData2;
    private RecyclerViewAdapter mAdapter1, mAdapter2;
    /**
     * Folder on external storage where compressed copies of picked images are written.
     */
    private String imgPath;
    /**
     * Same order as the picture beans in mData1, so an adapter position indexes both lists;
     * entries are local file paths or http URLs loaded from the server.
     */
    private ArrayList<String> spztPathList = new ArrayList<>();//商品主图的图片路径集合
    private ArrayList<String> spxqPathList = new ArrayList<>();//商品详情的图片路径集合
    /**
     * Cap per grid; it also decides when the placeholder is dropped and how many images the picker
     * may return.
     */
    private int scPicNumMax = 3;//可添加几张图片
    private String storeId = null;
    private String productId = null;
    /**
     * 1 means the main grid asked for pictures and 2 the detail grid; it is read after the shared
     * permission code 0 comes back, to choose the picker's limit and request code.
     */
    private int flag = 0;//判断是哪张图片发出的请求


    /**
     * initList must run before getContent, because the load callback inserts before the
     * placeholders and notifies the adapters that initList creates.
     */
    @Override
    public void init() {
        this.setTitle("商品编辑");
        this.setLeft(R.mipmap.navbar_icon_return, new leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });
        //组件初始化的集合
        initList();
        //获取传过来的参数 id和商家id
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        storeId = intent.getStringExtra("storeId");
        //网络获取数据
        getContent();
    }

    /**
     * Builds both grids and their adapters. Picture beans have mPic 0 and a path, while the
     * placeholder has a drawable id in mPic and no path; convert uses this difference to tell them
     * apart.
     */
    private void initList() {
        mData1 = new ArrayList<ProductShelvesPicBean>();//集合
        mData2 = new ArrayList<ProductShelvesPicBean>();
        //sd卡上创建app专用文件夹
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (mData1.size() < 3) {
            mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        }
        if (mData2.size() < 3) {
            mData2.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        }
        // Three columns match the three-picture cap, so a full grid fits in one row.
        final GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        rv_spzt.setLayoutManager(llm);//商品主图
        mAdapter1 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext, mData1, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final ProductShelvesPicBean bean, final int position) {
                //条目显示
                if (bean.getmPic() != 0) {
                    // A non-zero mPic marks the add placeholder: it shows the drawable, hides the
                    // delete button and starts the picking flow when tapped.
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stops the user from going past the cap; normally the placeholder is
                            // already gone once three pictures exist.
                            if (spztPathList.size() >= scPicNumMax) {
                                TUtils.showShort(mContext, "以选择最大数量");
                                return;
                            }
                            // flag must be set before the request, because both grids share
                            // permission code 0 and the grant handler reads flag to know which
                            // grid to fill.
                            flag = 1;
                            MPermissions.requestPermissions(SGoodsManagerEditActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    });
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    // A real picture: clearing the background and the click keeps it from acting
                    // as the add button when a holder is reused, and its path, either a local file
                    // or a server URL, is loaded through the xUtils image loader.
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    //item的删除按钮
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the same index from both lists keeps them aligned, since
                            // the pictures occupy the first positions in the same order as
                            // spztPathList.
                            mData1.remove(position);
                            spztPathList.remove(position);
                            // A count of 2 after removal means the grid was full and had no
                            // placeholder, so one is appended again; at lower counts the
                            // placeholder is still present. Example: with 3 pictures, deleting one
                            // leaves 2, and the placeholder is restored, giving 3 beans.
                            if (spztPathList.size() == 2) {
                                mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
                            }
                            mAdapter1.notifyDataSetChangedWrapper();
                        }
                    });
                }
            }
        };
        rv_spzt.setAdapter(mAdapter1.getHeaderAndFooterAdapter());
        final GridLayoutManager llm2 = new GridLayoutManager(mContext, 3);
        rv_spxq.setLayoutManager(llm2);//商品详情
        // Detail-picture grid; it works like the main grid but uses mData2, spxqPathList, flag 2
        // and request code 2.
        mAdapter2 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext, mData2, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final ProductShelvesPicBean bean, final int position) {
                //条目显示
                if (bean.getmPic() != 0) {
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (spxqPathList.size() >= scPicNumMax) {
                                TUtils.showShort(mContext, "以选择最大数量");
                                return;
                            }
                            flag = 2;
                            MPermissions.requestPermissions(SGoodsManagerEditActivity.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    });
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    //item的删除按钮
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mData2.remove(position);
                            spxqPathList.remove(position);
                            if (spxqPathList.size() == 2) {
                                mData2.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
                            }
                            mAdapter2.notifyDataSetChangedWrapper();
                        }
                    });
                }
            }
        };
        rv_spxq.setAdapter(mAdapter2.getHeaderAndFooterAdapter());
    }

    /**
     * Called through the permission proxy when code 0 is granted; it opens the multi-image picker
     * for whichever grid set flag.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        if (flag == 1) {
            // The limit is the cap minus the pictures already shown. mData1 holds the placeholder
            // at this point, so its size minus one counts the pictures. Example: 1 picture gives a
            // size of 2 and a limit of 3 - 1 = 2.
            intent.putExtra("max_select_count", scPicNumMax - (mData1.size() - 1));
        } else if (flag == 2) {
            intent.putExtra("max_select_count", scPicNumMax - (mData2.size() - 1));
        }
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        // Request code 1 or 2 routes the result back to the matching grid in onActivityResult; for
        // any other flag value nothing is started.
        if (flag == 1) {
            startActivityForResult(intent, 1);
        } else if (flag == 2) {
            startActivityForResult(intent, 2);
        }
    }

    /**
     * A denial only logs, so the user can tap the placeholder again to retry.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://spzt
                    //获取选择器返回的数据
                    List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                    for (String path : photoReturnList) {
                        // The file name is the last path segment; it names the compressed copy
                        // that PicUtils writes into imgPath, and that copy's path is what gets
                        // stored.
                        String name = path.split("/")[path.split("/").length - 1];
                        String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));//压缩图片
                        // Inserting at size minus one keeps the placeholder last.
                        mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                        spztPathList.add(tempPicPath);
                        // When the third picture arrives, mData1 holds three pictures plus the
                        // placeholder, so index 3 is the placeholder and gets removed. Example: 1
                        // picture, then 2 more are picked; after the second insert the path list
                        // has 3 entries and there are 4 beans, so bean 3 is removed.
                        if (spztPathList.size() == scPicNumMax) {
                            mData1.remove(3);
                        }
                    }
                    mAdapter1.notifyDataSetChangedWrapper();
                    break;
                case 2://spxq
                    List<String> photoReturnList2 = data.getStringArrayListExtra("select_result");
                    for (String path : photoReturnList2) {
                        String name = path.split("/")[path.split("/").length - 1];
                        String tempPicPath2 = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path, Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));//压缩图片
                        mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, tempPicPath2, false));
                        spxqPathList.add(tempPicPath2);
                        if (spxqPathList.size() == scPicNumMax) {
                            mData2.remove(3);
                        }
                    }
                    mAdapter2.notifyDataSetChangedWrapper();
                    break;
                // Category picker result; both the id and the name are kept because submit sends
                // both.
                case 3://商品分类
                    tv_spfl.setText(data.getStringExtra("selectName"));
                    categoryId = data.getStringExtra("selectId");
                    categoryName = data.getStringExtra("selectName");
                    break;
                default:
                    break;
            }
        }
    }

    //商品分类
    @Event(R.id.tv_spfl)
    private void initTypes(View view) {
        // Request code 3 brings the selection back to onActivityResult.
        Intent intent = new Intent(mContext, CategroySelectActivity.class);
        startActivityForResult(intent, 3);
    }

    //产地
    @Event(R.id.tv_cd)
    private void initCd(View view) {
        // Fixed list of regions; the chosen entry's text goes into tv_cd.
        final String[] cds = new String[]{"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省",
                "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "台湾省", "内蒙古自治区", "广西壮族自治区",
                "西藏自治区", "宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择商品产地");
        builder.setItems(cds, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_cd.setText(cds[i]);
            }
        });
        builder.create().show();
    }

    //获取网络内容
    private void getContent() {
        // Loads the product by productId. If the reply's flag is 1 it fills every field and both
        // grids; otherwise it shows the server message and closes the screen on confirm.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                SGoodsmanagerEditBean gson = new Gson().fromJson(result, SGoodsmanagerEditBean.class);
                if (gson.getFlag() == 1) {
                    tv_spmc.setText(gson.getInfo().getProductName());
                    edt_spgg.setText(gson.getInfo().getUnit());//规格
                    edt_pdprice.setText("" + gson.getInfo().getAgent_price());//拼单价格
                    edt_pdnum.setText("" + gson.getInfo().getBookings());//拼单数量
                    tv_spjg.setText("" + gson.getInfo().getBase_price());//价格
                    tv_spfl.setText(gson.getInfo().getCategoryName());//商品分类
                    // A categoryId loaded from the server counts as a chosen category, so an edit
                    // that leaves the category unchanged still passes the null check in add.
                    categoryId = gson.getInfo().getMainCategory();//分类id
                    categoryName = gson.getInfo().getCategoryName();//分类名称
                    tv_spkc.setText("" + gson.getInfo().getQuanTity());//库存
                    tv_cd.setText(gson.getInfo().getProductsArea());//产地
                    edt_bz.setText(gson.getInfo().getNote());//备注
                    tv_ggcs.setText(gson.getInfo().getGuige());//自定义规格参数
                    //主图数组集合
                    if (gson.getInfo().getPopPicture() != null && !"".equals(gson.getInfo().getPopPicture())) {
                        mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture(), false));
                        spztPathList.add(gson.getInfo().getPopPicture());
                    }
                    if (gson.getInfo().getPopPicture1() != null && !"".equals(gson.getInfo().getPopPicture1())) {
                        mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture1(), false));
                        spztPathList.add(gson.getInfo().getPopPicture1());
                    }
                    if (gson.getInfo().getPopPicture2() != null && !"".equals(gson.getInfo().getPopPicture2())) {
                        mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture2(), false));
                        spztPathList.add(gson.getInfo().getPopPicture2());
                    }
                    // A size above 3 means three pictures were loaded and the placeholder sits at
                    // index 3, so the placeholder is removed.
                    if (mData1.size() > 3) {
                        mData1.remove(3);//不显示添加图片按钮
                    }
                    //详情数组集合
                    if (gson.getInfo().getPopPicture3() != null && !"".equals(gson.getInfo().getPopPicture3())) {
                        mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture3(), false));
                        spxqPathList.add(gson.getInfo().getPopPicture3());
                    }
                    if (gson.getInfo().getPopPicture4() != null && !"".equals(gson.getInfo().getPopPicture4())) {
                        mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture4(), false));
                        spxqPathList.add(gson.getInfo().getPopPicture4());
                    }
                    if (gson.getInfo().getPopPicture5() != null && !"".equals(gson.getInfo().getPopPicture5())) {
                        mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getPopPicture5(), false));
                        spxqPathList.add(gson.getInfo().getPopPicture5());
                    }
                    if (mData2.size() > 3) {
                        mData2.remove(3);//不显示添加图片按钮
                    }
                    mAdapter1.notifyDataSetChangedWrapper();
                    mAdapter2.notifyDataSetChangedWrapper();
                } else {
                    // Confirming the message dialog ends the activity, because the product could
                    // not be loaded for editing.
                    tishiDialog(gson.getMsg(), new DialogConfirmListner() {
                        @Override
                        public void onClik(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_spgl_bj_getInfo), new String[]{"productId"}, new String[]{productId});
    }

    //提交
    @Event(R.id.btn_add)
    private void add(View view) {
        // Required fields are checked in this order, and the first failure shows a toast and stops
        // the submit; origin, note and spec parameters are optional.
        if (TextUtils.isEmpty(tv_spmc.getText())) {
            TUtils.showShort(mContext, "商品名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_spjg.getText())) {
            TUtils.showShort(mContext, "商品价格不能为空");
            return;
        }

        if (TextUtils.isEmpty(edt_pdprice.getText())) {
            TUtils.showShort(mContext, "商品拼单价格不能为空");
            return;
        }
        if (TextUtils.isEmpty(edt_pdnum.getText())) {
            TUtils.showShort(mContext, "商品拼单量不能为空");
            return;
        }

        if (categoryId == null) {
            TUtils.showShort(mContext, "商品分类不能为空");
            return;
        }

        if (TextUtils.isEmpty(edt_spgg.getText())) {
            TUtils.showShort(mContext, "商品规格不能为空");
            return;
        }

        if (TextUtils.isEmpty(tv_spkc.getText())) {
            TUtils.showShort(mContext, "商品库存不能为空");
            return;
        }
        // Each grid needs at least one picture.
        if (spztPathList.size() == 0) {
            TUtils.showShort(mContext, "商品主图不能为空");
            return;
        }
        if (spxqPathList.size() == 0) {
            TUtils.showShort(mContext, "商品详情不能为空");
            return;
        }

        List<File> files = new ArrayList<File>();
        for (String string : spztPathList) {
            if (!string.contains("http://")) {
                files.add(new File(string));
            }
        }
        List<File> files2 = new ArrayList<File>();
        for (String string : spxqPathList) {
            if (!string.contains("http://")) {
                files2.add(new File(string));
            }
        }

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("productId", productId);

            // fileNames and fileNames2 list every path in grid order, remote URLs and local files
            // alike, so the picture order is sent even for pictures that are not uploaded.
            JSONArray ja1 = new JSONArray();
            for (int i = 0; i < spztPathList.size(); i++) {
                ja1.put(spztPathList.get(i));
            }
            JSONArray ja2 = new JSONArray();
            for (int i = 0; i < spxqPathList.size(); i++) {
                ja2.put(spxqPathList.get(i));
            }
            jobj.put("fileNames", ja1);
            jobj.put("fileNames2", ja2);

            jobj.put("productName", tv_spmc.getText().toString());
            jobj.put("base_price", tv_spjg.getText().toString());
            jobj.put("agent_price", edt_pdprice.getText().toString());//拼单价格
            jobj.put("bookings", edt_pdnum.getText().toString());//拼单量
            jobj.put("ordinaryPrice", tv_spjg.getText().toString());
            jobj.put("productQuanTity", tv_spkc.getText().toString());
            jobj.put("productCategoryName", categoryName);
            jobj.put("productCategoryId", categoryId);
            jobj.put("unit", edt_spgg.getText().toString());//规格
            jobj.put("place", tv_cd.getText().toString());//产地
            jobj.put("allNum", tv_spkc.getText().toString());
            jobj.put("note", edt_bz.getText().toString());//备注
            jobj.put("guige", tv_ggcs.getText().toString());//自定义规格参数

            jobj.put("type", SPUtils.get(mContext, "type", "").toString());
            jobj.put("typeWay", "0");

            //规格组
            JSONArray ja = new JSONArray();
            // Builds one object per ggnamelist entry holding its template fields, plus a key named
            // after the attribute that holds the matching ggcontentlist value, or an empty string
            // when that value is null.
            for (int i = 0; i < ggnamelist.size(); i++) {
                JSONObject jo = new JSONObject();
                jo.put("displayname", ggnamelist.get(i).getDisplayname());
                jo.put("id", ggnamelist.get(i).getId());
                jo.put("name", ggnamelist.get(i).getName());
                jo.put("position", ggnamelist.get(i).getPosition());
                jo.put("templateid", ggnamelist.get(i).getTemplateid());
                if (ggcontentlist.get(i) != null) {
                    jo.put(ggnamelist.get(i).getName(), ggcontentlist.get(i));
                } else {
                    jo.put(ggnamelist.get(i).getName(), "");
                }
                ja.put(jo);
            }
            jobj.put("productModelList", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent as the json form field and the two file lists as files and files2, all
        // in one request.
        new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // The reply counts as success when its flag is 1.
                // Success closes the screen with RESULT_OK so the caller can refresh.
                if (new Gson().fromJson(s, BaseGson.class).getFlag() == 1) {
                    TUtils.showShort(mContext, "操作成功");
                    Intent intent = new Intent();
                    SGoodsManagerEditActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the screen stays open with its inputs, so the user can submit
                    // again.
                    TUtils.showShort(mContext, "操作失败");
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_spgl_bj_submit), new String[]{"json"}, new String[]{jobj.toString()}, "files", files, "files2", files2);
    }
}
