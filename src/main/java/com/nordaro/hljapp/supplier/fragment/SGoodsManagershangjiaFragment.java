/*
 * Builds the supplier form for listing a new product: text fields, a category from a picker
 * activity, an origin from a dialog, and up to three main and three detail pictures. Each picture
 * grid pairs a bean list ending in an add placeholder with a path list. Tapping the placeholder
 * stores the grid number in flag and requests permissions with code 0; on grant, the image
 * selector opens with flag as its request code. onActivityResult resizes returned images into a
 * folder on external storage, or stores the category for code 3. add validates, packs everything
 * into JSON plus two file lists, and posts it.
 */
package com.nordaro.hljapp.supplier.fragment;

import android.Manifest;
import android.app.Activity;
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
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.activity.CategroySelectActivity;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.business.bean.ProductShelvesParamGson;
import com.nordaro.hljapp.business.bean.ProductShelvesPicBean;
import com.nordaro.hljapp.common.base.BaseFragment;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.PicUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.common.view.mulimage.MultiImageSelectorActivity;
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

/**
 * 供应商中心商品管理部分商品上架Fragment
 */
@ContentView(R.layout.s_fragment_goodsmanager_shangjia)
public class SGoodsManagershangjiaFragment extends BaseFragment {
    /**
     * Stays null until the category picker returns with request code 3, and add refuses to submit
     * while it is null.
     */
    private String categoryId = null; //商品类别id
    private String categoryName = null;//商品类别名称
    @ViewInject(R.id.edt_spgg)
    private EditText edt_spgg;
    @ViewInject(R.id.tv_spmc)
    private EditText tv_spmc;
    @ViewInject(R.id.tv_spfl)
    private TextView tv_spfl;
    @ViewInject(R.id.tv_ggcs)
    private EditText tv_ggcs;
    @ViewInject(R.id.tv_cd)
    private TextView tv_cd;
    @ViewInject(R.id.tv_spjg)
    private EditText tv_spjg;
    @ViewInject(R.id.edt_sgoodsedit_pdprice)
    private EditText edt_pdprice;
    @ViewInject(R.id.edt_sgoodsedit_pdnum)
    private EditText edt_pdnum;
    @ViewInject(R.id.tv_spkc)
    private EditText tv_spkc;
    @ViewInject(R.id.tv_bz)
    private EditText edt_bz;
    @ViewInject(R.id.recycler_productshelves_spzt)
    private RecyclerView rv_spzt;
    @ViewInject(R.id.recycler_productshelves_spxq)
    private RecyclerView rv_spxq;
    /**
     * 规格内容
     */
    private List<String> ggcontentlist = new ArrayList<>();
    /**
     * 规格名称
     */
    private List<ProductShelvesParamGson.InfoBean> ggnamelist = new ArrayList<>();


    /**
     * Which grid opened the image selector: 1 for main pictures and 2 for detail pictures. It
     * doubles as the startActivityForResult request code, and while it is 0 no selector is
     * started.
     */
    private int flag = 0;
    private RecyclerViewAdapter mAdapter1;
    /**
     * Beans shown in the main-picture grid: one per chosen image, in the same order as
     * spztPathList, followed by an add placeholder while fewer than scPicNumMax are chosen. As a
     * result, a picture's adapter position equals its path index.
     */
    private List<ProductShelvesPicBean> mData1 = new ArrayList<ProductShelvesPicBean>();
    /**
     * Paths of the resized main pictures; each is uploaded as a file and also listed in the JSON
     * under fileNames.
     */
    private ArrayList<String> spztPathList = new ArrayList<>();
    private RecyclerViewAdapter mAdapter2;
    /**
     * Same layout as mData1, for the detail-picture grid, paired with spxqPathList.
     */
    private List<ProductShelvesPicBean> mData2 = new ArrayList<ProductShelvesPicBean>();
    private ArrayList<String> spxqPathList = new ArrayList<>();
    /**
     * Folder on external storage, named after the app, where resized pictures are written; set in
     * initList.
     */
    private String imgPath;
    /**
     * Cap on pictures per grid, used for the click check, the selector's remaining count and the
     * placeholder removal.
     */
    private int scPicNumMax = 3;

    @Override
    protected void init() {
        initList();
    }

    private void initList() {
        // Creates the output folder up front so PicUtils has a place to write resized files.
        imgPath = Environment.getExternalStorageDirectory() + "/" + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Seeds each grid with the placeholder bean, whose non-zero drawable id marks it as the
        // add tile rather than a picked image.
        if (mData1.size() < 3) {
            mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        }
        if (mData2.size() < 3) {
            mData2.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        }
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        rv_spzt.setLayoutManager(llm);
        // Both adapters share the same item layout and logic, differing only in which bean list,
        // path list and flag value they use.
        mAdapter1 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext, mData1, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final ProductShelvesPicBean bean, final int position) {
                // getmPic is non-zero only for the placeholder; picked images carry 0 there and a
                // file path instead.
                if (bean.getmPic() != 0) {
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (spztPathList.size() >= scPicNumMax) {
                                TUtils.showShort(mContext, "以选择最大数量");
                                return;
                            }
                            // flag must be set before the permission request, because
                            // requestSdcardSuccess reads it later to choose the request code and
                            // the remaining count.
                            flag = 1;
                            // Request code 0 is the one the PermissionProxy class routes to
                            // requestSdcardSuccess or requestSdcardFailed.
                            MPermissions.requestPermissions(SGoodsManagershangjiaFragment.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    });
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    // Picked images clear the placeholder background, ignore taps, load their file
                    // through xUtils and show a delete button.
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing the same index from both lists keeps them aligned, because
                            // picked images sit before the placeholder in mData1.
                            mData1.remove(position);
                            spztPathList.remove(position);
                            // Only a full grid has lost its placeholder, so dropping from three
                            // pictures to two puts it back at the end; e.g. 3 paths, delete one, 2
                            // == 3 - 1, so the add tile returns.
                            if (spztPathList.size() == (scPicNumMax - 1)) {
                                mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
                            }
                            mAdapter1.notifyDataSetChangedWrapper();
                        }
                    });
                }
            }
        };
        // The RecyclerView receives the wrapper from getHeaderAndFooterAdapter, not mAdapter1
        // itself.
        rv_spzt.setAdapter(mAdapter1.getHeaderAndFooterAdapter());
        GridLayoutManager llm2 = new GridLayoutManager(mContext, 3);
        rv_spxq.setLayoutManager(llm2);
        // Mirror of mAdapter1 for the detail pictures, writing flag 2 and editing mData2 and
        // spxqPathList.
        mAdapter2 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext, mData2, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper, final ProductShelvesPicBean bean, final int position) {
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
                            MPermissions.requestPermissions(SGoodsManagershangjiaFragment.this, 0, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                        }
                    });
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp), bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mData2.remove(position);
                            spxqPathList.remove(position);
                            if (spxqPathList.size() == (scPicNumMax - 1)) {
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
     * Runs when storage and camera permissions are granted for request code 0, and opens the
     * multi-image selector for the grid recorded in flag.
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");
        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        if (flag == 1) {
            // Remaining slots equal the cap minus picked images, where size - 1 discounts the
            // placeholder; e.g. mData1 = [picture, placeholder] gives 3 - (2 - 1) = 2.
            intent.putExtra("max_select_count", scPicNumMax - (mData1.size() - 1));
        } else if (flag == 2) {
            intent.putExtra("max_select_count", scPicNumMax - (mData2.size() - 1));
        }
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        if (flag == 1) {
            startActivityForResult(intent, flag);
        } else if (flag == 2) {
            startActivityForResult(intent, flag);
        }
    }

    /**
     * Denial only logs, so the grids stay unchanged.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves all state as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    List<String> photoReturnList = data.getStringArrayListExtra("select_result");
                    for (String path : photoReturnList) {
                        // The file name is the last path segment; e.g. /sdcard/DCIM/a.jpg gives
                        // a.jpg.
                        String name = path.split("/")[(path.split("/")).length - 1];
                        // PicUtils writes a downsampled copy into imgPath under that name, sized
                        // by the pic_width and pic_height string resources parsed as integers. The
                        // returned path is the one kept and uploaded.
                        String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path,
                                Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                        // Inserting at size - 1 keeps the placeholder last.
                        mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                        spztPathList.add(tempPicPath);
                        // Reaching the cap means the list holds three pictures plus the
                        // placeholder at index 3, so that index is removed; e.g. [placeholder]
                        // after three picks becomes [p1, p2, p3, placeholder], then [p1, p2, p3].
                        if (spztPathList.size() == scPicNumMax) {
                            mData1.remove(3);
                        }
                    }
                    mAdapter1.notifyDataSetChangedWrapper();
                    break;
                case 2:
                    List<String> photoReturnList2 = data.getStringArrayListExtra("select_result");
                    for (String path : photoReturnList2) {
                        String name = path.split("/")[(path.split("/")).length - 1];
                        String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path,
                                Integer.valueOf(getString(R.string.pic_width)), Integer.valueOf(getString(R.string.pic_height)));
                        // Same steps as case 1, for the detail grid and its own path list.
                        mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                        spxqPathList.add(tempPicPath);
                        if (spxqPathList.size() == scPicNumMax) {
                            mData2.remove(3);
                        }
                    }
                    mAdapter2.notifyDataSetChangedWrapper();
                    break;
                case 3:
                    // Code 3 is the category picker opened by initTypes; the name is shown, and
                    // both id and name are kept for the upload.
                    tv_spfl.setText(data.getStringExtra("selectName"));
                    categoryId = data.getStringExtra("selectId");
                    categoryName = data.getStringExtra("selectName");
                    break;
                default:
                    break;
            }
        }
    }


    @Event(R.id.tv_spfl)
    private void initTypes(View view) {
        Intent intent = new Intent(mContext, CategroySelectActivity.class);
        // Request code 3 sends the result to the category branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Event(R.id.tv_cd)
    private void initCd(View view) {
        // Place-of-origin choices; the dialog's which index selects the text written into tv_cd.
        final String[] cds = {"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省", "青海省","台湾省", "内蒙古自治区", "广西壮族自治区", "西藏自治区", "宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择商品产地");
        builder.setItems(cds,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_cd.setText(cds[which]);
                    }
                });
        builder.create().show();
    }

    @Event(R.id.imgb_ppan_sure)
    private void add(View view) {
        // Checks run in order and stop at the first failure with a toast, so only one message
        // shows per tap; origin, spec parameters and note are not required.
        if (TextUtils.isEmpty(tv_spmc.getText())) {
            TUtils.showShort(mContext, "商品名称不能为空");
            return;
        } else if (TextUtils.isEmpty(tv_spjg.getText())) {
            TUtils.showShort(mContext, "商品价格不能为空");
            return;
        } else if (TextUtils.isEmpty(edt_pdprice.getText())) {
            TUtils.showShort(mContext, "商品拼单价格不能为空");
            return;
        } else if (TextUtils.isEmpty(edt_pdnum.getText())) {
            TUtils.showShort(mContext, "商品拼单量不能为空");
            return;
        } else if (categoryId == null) {
            TUtils.showShort(mContext, "商品分类不能为空");
            return;
        } else if (TextUtils.isEmpty(edt_spgg.getText())) {
            TUtils.showShort(mContext, "商品规格不能为空");
            return;
        } else if (TextUtils.isEmpty(tv_spkc.getText())) {
            TUtils.showShort(mContext, "商品库存不能为空");
            return;
        } else if (spztPathList.size() == 0) {
            TUtils.showShort(mContext, "商品主图不能为空");
            return;
        } else if (spxqPathList.size() == 0) {
            TUtils.showShort(mContext, "商品详情不能为空");
            return;
        }
        // File parts built from the same resized paths that go into the JSON name arrays.
        final List<File> files = new ArrayList<>();
        for (String string : spztPathList) {
            files.add(new File(string));
        }
        List<File> files2 = new ArrayList<>();
        for (String string : spxqPathList) {
            files2.add(new File(string));
        }
        // The whole form travels as one JSON string, sent in a request parameter named json.
        JSONObject jobj = new JSONObject();
        try {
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
            // base_price and ordinaryPrice both take the product price field, and productQuanTity
            // and allNum both take the stock field.
            jobj.put("base_price", tv_spjg.getText().toString());
            jobj.put("agent_price", edt_pdprice.getText().toString());
            jobj.put("bookings", edt_pdnum.getText().toString());
            jobj.put("ordinaryPrice", tv_spjg.getText().toString());
            jobj.put("productQuanTity", tv_spkc.getText().toString());
            jobj.put("productCategoryName", categoryName);
            jobj.put("productCategoryId", categoryId);
            jobj.put("unit", edt_spgg.getText().toString());
            jobj.put("place", tv_cd.getText().toString());
            jobj.put("allNum", tv_spkc.getText().toString());
            jobj.put("note", edt_bz.getText().toString());
            jobj.put("guige", tv_ggcs.getText().toString());
            // type comes from shared preferences, with an empty string as the default.
            jobj.put("type", SPUtils.get(mContext, "type", "").toString());
            jobj.put("typeWay", "1");
            JSONArray ja = new JSONArray();
            // Each spec name becomes an object with its template fields plus a key named after the
            // spec. That key holds the value at the same index in ggcontentlist, or an empty
            // string when that entry is null.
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
        // Hands HttpTools the base URL joined with the add path, the json parameter, and the two
        // file lists under the part names files and files2.
        new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String s) {
                LUtils.i("qsq", s);
                // The reply counts as success when its flag is 1.
                if (new Gson().fromJson(s, BaseGson.class).getFlag() == 1) {
                    // The cast requires this fragment to be hosted inside SGoodsManagerFragment,
                    // which is told through shangjiaFinish that the listing succeeded.
                    TUtils.showShort(mContext, "操作成功");
                    ((SGoodsManagerFragment) getParentFragment()).shangjiaFinish();
                } else {
                    TUtils.showShort(mContext, "操作失败");
                }
            }
        }).http(getString(R.string.base) + getString(R.string.s_spgl_add), new String[]{"json"}, new String[]{jobj.toString()}, "files", files, "files2", files2);
    }

}
