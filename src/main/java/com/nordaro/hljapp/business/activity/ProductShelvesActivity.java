/*
 * Drives a form for putting a product on sale, either as a new entry or as an edit of an existing
 * one. With a productId in the launching intent it loads the product through getContent; otherwise
 * a scanner button reads a barcode and getTmContent fills the form from the barcode lookup. Two
 * three-column picture grids, main and detail, each hold up to three pictures, and each grid list
 * grows and shrinks together with its path list, ending in a placeholder item that opens the
 * picker through a permission request. Picker, scanner and category results all come back through
 * onActivityResult under request codes 1 to 4. add validates the form, builds a JSON body, uploads
 * the new local pictures and finishes with RESULT_OK when the server reports flag 1.
 */
package com.nordaro.hljapp.business.activity;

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
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.business.bean.ProductShelvesBarcodeGson;
import com.nordaro.hljapp.business.bean.ProductShelvesParamGson;
import com.nordaro.hljapp.business.bean.ProductShelvesPicBean;
import com.nordaro.hljapp.business.bean.ProductShelvesTypesBean;
import com.nordaro.hljapp.business.bean.Purchase1EditGson;
import com.nordaro.hljapp.common.base.BaseActivity;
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

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 产品上架页面
 */
@ContentView(R.layout.b_activity_productshelves)
public class ProductShelvesActivity extends BaseActivity {
    /**
     * Grid for the main pictures, rendered by mAdapter1 over mData1; the detail grid rv_spxq is
     * injected further down.
     */
    @ViewInject(R.id.recycler_productshelves_spzt)
    private RecyclerView rv_spzt;
    /**
     * mAdapter1 renders mData1 (main) and mAdapter2 renders mData2 (detail). Both are created in
     * initList, so the load and scan callbacks that notify them depend on init having run first.
     */
    private RecyclerViewAdapter mAdapter1;
    private RecyclerViewAdapter mAdapter2;


    /**
     * Replaced wholesale by the "list" extra of a request-code-0 result, list1 for result code 1
     * and list2 for result code 3.
     */
    private ArrayList<String> list1 = new ArrayList<>();
    private ArrayList<String> list2 = new ArrayList<>();

    @ViewInject(R.id.edt_spgg)
    private EditText edt_spgg;


    /**
     * An EditText despite the name: a request-code-0 result with result code 2 sets it to a fixed
     * text, loads set it to the guige value, and add sends its text as "guige".
     */
    @ViewInject(R.id.tv_ggcs)
    private EditText tv_ggcs;
    @ViewInject(R.id.tv_byjg)
    private EditText edt_byjg;
    @ViewInject(R.id.tv_hjjg)
    private EditText edt_hjjg;
    @ViewInject(R.id.tv_zsjg)
    private EditText edt_zsjg;
    @ViewInject(R.id.tv_bz)
    private EditText edt_bz;

    private String modelId;

    /**
     * Stays null until a category is chosen (request code 4), preselected by getTypes or loaded
     * from the server; add refuses to submit while it is null, and categoryName travels with it as
     * productCategoryName.
     */
    private String categoryId = null;
    private String categoryName = null;

    /**
     * Sets the title and back button, builds the picture grids, then picks the mode from the
     * launching intent: a productId extra loads that product for editing, otherwise a scan button
     * is offered for adding a new one.
     */
    @Override
    public void init() {

        setTitle(getString(R.string.cpsj));
        setLeft(R.mipmap.navbar_icon_return, new BaseActivity.leftI() {
            @Override
            public void onClick() {
                goback();
            }
        });


        // Must run before any picture is loaded: getContent and the scan flow insert at
        // mData1.size() - 1, which needs the placeholder to be present; on an empty list that
        // index would be -1 and the insert would throw.
        initList();

        Intent intent = getIntent();
        // productId, purchaseType and storeId are all set before getContent, which sends them and
        // uses purchaseType to decide between filling only name, unit and pictures or the whole
        // form.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
            purchaseType = intent.getStringExtra("purchaseType");
            storeId = intent.getStringExtra("storeId");
            getContent();
            if ("ALL".equals(purchaseType)) {
                setTitle("产品编辑");
            }
        } else {
            setRight(R.mipmap.saoma_1_1,
                    new BaseActivity.rightI() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(
                                    ProductShelvesActivity.this, CaptureActivity.class);
                            // Request code 3: the scanned text comes back in the "result" extra
                            // and onActivityResult hands it to getTmContent.
                            startActivityForResult(intent, 3);
                        }
                    });
        }
    }

    /**
     * Specification parameters kept as parallel lists, where index i of ggcontentlist holds the
     * value for ggnamelist entry i. Both are replaced together from a request-code-0 result with
     * result code 2, and add combines them into productModelList.
     */
    private List<String> ggcontentlist = new ArrayList<>();
    private List<ProductShelvesParamGson.InfoBean> ggnamelist = new ArrayList<>();

    /**
     * Set just before the permission request and read in requestSdcardSuccess, because both grids
     * use the same request code 0 and that callback gets no other hint of which grid was tapped.
     */
    private int flag = 0;//1商品主图 2商品详情


    /**
     * Folder on external storage named after the app; initList creates it and each picked photo is
     * resampled by PicUtils with this folder and the photo's file name.
     */
    private String imgPath;

    /**
     * Items shown in the main grid: picture items first, then at most one placeholder at the end.
     * spztPathList holds the same picture paths in the same order without the placeholder, so grid
     * position p is path p; for example two pictures give mData1 = [pic, pic, placeholder] and a
     * path list of size 2.
     */
    private List<ProductShelvesPicBean> mData1 = new ArrayList<>();
    private ArrayList<String> spztPathList = new ArrayList<>();

    /**
     * Same layout for the detail grid, mirrored by spxqPathList.
     */
    private List<ProductShelvesPicBean> mData2 = new ArrayList<>();
    private ArrayList<String> spxqPathList = new ArrayList<>();
    /**
     * Per-grid picture limit. The grid span, remove(3), the size() > 3 trims and the size() == 2
     * checks are written with literal numbers that match this value, so changing it alone does not
     * change those.
     */
    private int scPicNumMax = 3;

    /**
     * 初始化Pic数据
     */
    private void initList() {
        // Creates the folder for resampled photos, including any missing parent folders.
        imgPath = Environment.getExternalStorageDirectory() + "/"
                + mContext.getString(R.string.app_name);
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }

        // Seeds each grid with its placeholder; at this point both lists are empty, so each gets
        // exactly one.
        if (mData1.size() < 3) {
            mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01,
                    null, true));
        }
        if (mData2.size() < 3) {
            mData2.add(new ProductShelvesPicBean(R.drawable.column02_img_01,
                    null, true));
        }

        // Three columns, so a full grid of three pictures fills a single row.
        GridLayoutManager llm = new GridLayoutManager(mContext, 3);
        rv_spzt.setLayoutManager(llm);
        mAdapter1 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext,
                mData1, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper,
                                ProductShelvesPicBean bean, final int position) {
                // A non-zero drawable id marks the placeholder; real pictures are built with 0 and
                // a path.
                if (bean.getmPic() != 0) {
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // At the limit only this notice shows and the photo picker
                                    // does not open.
                                    if (spztPathList.size() >= scPicNumMax) {
                                        TUtils.showShort(ProductShelvesActivity.this.mContext, "以选择最大数量");
                                        return;
                                    }
                                    // Records the main grid so the permission callback opens the
                                    // picker for it.
                                    flag = 1;
                                    // The proxy class above maps request code 0 to
                                    // requestSdcardSuccess on grant and to requestSdcardFailed on
                                    // denial; both storage write and camera access are asked for.
                                    MPermissions
                                            .requestPermissions(
                                                    ProductShelvesActivity.this,
                                                    0,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA);
                                }
                            });
                    // The placeholder cannot be deleted, so its delete button is hidden.
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    // For a real picture the background is cleared and tapping is disabled so it
                    // does not reopen the picker, then the path, a local file or a server URL, is
                    // loaded through the xUtils image loader.
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp),
                            bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position indexes both lists because pictures always precede
                                    // the placeholder; for example with [a, b, placeholder],
                                    // deleting position 1 removes b from mData1 and from
                                    // spztPathList.
                                    mData1.remove(position);
                                    spztPathList.remove(position);
                                    // The count only falls to 2 when the grid was full, meaning
                                    // three pictures and no placeholder, so the placeholder is
                                    // added back; with fewer pictures it is still at the end.
                                    if (spztPathList.size() == 2) {
                                        mData1.add(new ProductShelvesPicBean(
                                                R.drawable.column02_img_01, null,
                                                true));
                                    }
                                    mAdapter1.notifyDataSetChangedWrapper();
                                }
                            });
                }
            }
        };
        rv_spzt.setAdapter(mAdapter1.getHeaderAndFooterAdapter());

        // Same construction as the main grid, but working on mData2, spxqPathList, mAdapter2 and
        // flag 2.
        GridLayoutManager llm2 = new GridLayoutManager(mContext, 3);
        rv_spxq.setLayoutManager(llm2);
        mAdapter2 = new RecyclerViewAdapter<ProductShelvesPicBean>(mContext,
                mData2, R.layout.b_item_productshelves_pic) {
            @Override
            public void convert(ViewHolderForRecyclerView helper,
                                ProductShelvesPicBean bean, final int position) {
                if (bean.getmPic() != 0) {
                    helper.setImageResource(R.id.iv_cp, bean.getmPic());
                    helper.getView(R.id.iv_cp).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (spxqPathList.size() >= scPicNumMax) {
                                        TUtils.showShort(ProductShelvesActivity.this.mContext, "以选择最大数量");
                                        return;
                                    }
                                    flag = 2;
                                    MPermissions
                                            .requestPermissions(
                                                    ProductShelvesActivity.this,
                                                    0,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA);
                                }
                            });
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.INVISIBLE);
                } else {
                    helper.setBackgrounResource(R.id.iv_cp, 0);
                    helper.getView(R.id.iv_cp).setClickable(false);
                    x.image().bind((ImageView) helper.getView(R.id.iv_cp),
                            bean.getPicPath(), CommonUtils.xutilsImageSet());
                    helper.setViewVisibility(R.id.imgb_item_pic_delete, View.VISIBLE);
                    helper.getView(R.id.imgb_item_pic_delete).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same index alignment as the main grid: position removes the
                                    // matching item from mData2 and from spxqPathList.
                                    mData2.remove(position);
                                    spxqPathList.remove(position);
                                    if (spxqPathList.size() == 2) {
                                        mData2.add(new ProductShelvesPicBean(
                                                R.drawable.column02_img_01, null, true));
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
     * Runs when request code 0 is granted and opens the multi-image picker for the grid recorded
     * in flag; the selected paths come back to onActivityResult under request code 1 (main) or 2
     * (detail).
     */
    @PermissionGrant(0)
    public void requestSdcardSuccess() {
        Log.i("qsq", "权限已同意");

        Intent intent = new Intent(mContext, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        if (flag == 1) {
            // The remaining room is the limit minus the pictures already shown, which is the grid
            // size minus the placeholder; for example two pictures give mData1.size() = 3 and
            // max_select_count = 3 - 2 = 1.
            intent.putExtra("max_select_count",
                    scPicNumMax - (mData1.size() - 1));
        } else if (flag == 2) {
            intent.putExtra("max_select_count",
                    scPicNumMax - (mData2.size() - 1));
        }

        // 设置选择模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("flag", true);
        // When flag is neither 1 nor 2, no picker is started.
        if (flag == 1) {
            startActivityForResult(intent, 1);
        } else if (flag == 2) {
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Only logs, leaving the grids unchanged, so tapping the placeholder again asks once more.
     */
    @PermissionDenied(0)
    public void requestSdcardFailed() {
        Log.i("qsq", "权限已拒绝");
    }

    @Event({R.id.ll_phone, R.id.ll_wechat, R.id.ll_qr, R.id.ll_spmc, R.id.ll_spbh, R.id.ll_spjg, R.id.ll_spkc, R.id.ll_spgjz})
    private void gotoActivity(View view) {
        view.getId();
    }

    /**
     * Dispatches on request code. Code 0 is split by its own result codes 1 to 3, while codes 1 to
     * 4 are handled only with RESULT_OK, so a cancelled picker, scanner or category screen leaves
     * the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 1) {
                list1 = data.getStringArrayListExtra("list");
            } else if (resultCode == 2) {
                // Specification names arrive as a serialized list and their values as a string
                // array; both lists are cleared and refilled together so their indexes stay paired
                // for add.
                tv_ggcs.setText("已填写");
                ggnamelist.clear();
                ggnamelist.addAll((ArrayList<ProductShelvesParamGson.InfoBean>) data.getSerializableExtra("list_name"));
                ggcontentlist.clear();
                ggcontentlist.addAll(Arrays.asList(data.getStringArrayExtra("list_content")));
            } else if (resultCode == 3) {
                list2 = data.getStringArrayListExtra("list");
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<String> photoReturnList = data
                        .getStringArrayListExtra("select_result");
                // Each picked photo is resampled into imgPath, inserted just before the
                // placeholder and appended to spztPathList, which keeps both lists in the same
                // order.
                for (final String path : photoReturnList) {
                    // The file name is the last path segment, for example /storage/DCIM/a.jpg
                    // gives a.jpg.
                    final String name = path.split("/")[path.split("/").length - 1];
                    // The target size comes from the pic_width and pic_height string resources
                    // parsed as integers, so a non-numeric value there would throw
                    // NumberFormatException.
                    String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path,
                            Integer.valueOf(getString(R.string.pic_width)),
                            Integer.valueOf(getString(R.string.pic_height)));
                    mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                    spztPathList.add(tempPicPath);
                    // When the third picture arrives the pictures sit at indexes 0 to 2 and the
                    // placeholder at 3, so removing index 3 leaves a full grid; max_select_count
                    // asked the picker for no more than the remaining room.
                    if (spztPathList.size() == scPicNumMax) {
                        mData1.remove(3);
                    }
                }
                mAdapter1.notifyDataSetChangedWrapper();
            } else if (requestCode == 2) {
                List<String> photoReturnList = data
                        .getStringArrayListExtra("select_result");

                for (final String path : photoReturnList) {
                    final String name = path.split("/")[path.split("/").length - 1];
                    String tempPicPath = PicUtils.decodeSampledBitmapFromFile(imgPath, name, path,
                            Integer.valueOf(getString(R.string.pic_width)),
                            Integer.valueOf(getString(R.string.pic_height)));
                    mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, tempPicPath, false));
                    spxqPathList.add(tempPicPath);
                    if (spxqPathList.size() == scPicNumMax) {
                        mData2.remove(3);
                    }
                }
                mAdapter2.notifyDataSetChangedWrapper();
            } else if (requestCode == 3) {
                // barCode keeps the scanned text for the submission even if the lookup then fails.
                barCode = data.getStringExtra("result");
                getTmContent(data.getStringExtra("result"));
            } else if (requestCode == 4) {
                // Request code 4 comes from the category screen opened by initTypes; the chosen
                // name is shown, and both id and name are kept for add.
                tv_spfl.setText(data.getStringExtra("selectName"));
                categoryId = data.getStringExtra("selectId");
                categoryName = data.getStringExtra("selectName");
            }
        }
    }

    // 扫码获取商品信息
    private void getTmContent(String barcode) {
        // Posts the scanned code with type "2" to the barcode lookup endpoint; the reply is
        // handled in onSuccess, where flag 1 means the lookup succeeded.
        HttpTools httpTools = new HttpTools(mContext,
                new HttpListener() {

                    @Override
                    public void onSuccess(String result) {
                        LUtils.i("qsq", result);

                        final ProductShelvesBarcodeGson gson = new Gson().fromJson(result,
                                ProductShelvesBarcodeGson.class);
                        if (gson.getFlag() == 1) {
                            // When the product is already on sale, the user may confirm to edit
                            // it, which sets purchaseType "ALL" and fills every field, or cancel
                            // to scan again. Otherwise only name, unit and pictures are copied and
                            // purchaseType becomes "OTHER", leaving the rest of the form to be
                            // typed in.
                            if (gson.getInfo().isIsHasProduct()) {
                                tishiChoiceDialog("该商品已经上架，无需再次上架，是否对其进行编辑？", new DialogConfirmCancelListner() {
                                    @Override
                                    public void onConfirmClik(DialogInterface dialog, int which) {
                                        productId = gson.getInfo().getProductInfo().getProductId();
                                        storeId = gson.getInfo().getProductInfo().getStoreId();
                                        purchaseType = "ALL";

                                        // A null barcode from the server keeps the scanned value
                                        // that onActivityResult already stored.
                                        if (gson.getInfo().getProductInfo().getBar_code() != null) {
                                            barCode = gson.getInfo().getProductInfo().getBar_code();
                                        }
                                        tv_spmc.setText(gson.getInfo().getProductInfo().getProductName());
                                        edt_spgg.setText(gson.getInfo().getProductInfo().getUnit());
                                        tv_spjg.setText(gson.getInfo().getProductInfo().getUnitPrice() + "");
                                        edt_byjg.setText(gson.getInfo().getProductInfo().getSilver_prise() + "");
                                        edt_hjjg.setText(gson.getInfo().getProductInfo().getGold_prise() + "");
                                        edt_zsjg.setText(gson.getInfo().getProductInfo().getDiamond_prise() + "");
                                        tv_spbh.setText("");
                                        tv_spfl.setText(gson.getInfo().getProductInfo().getCategoryName());
                                        categoryId = gson.getInfo().getProductInfo().getMainCategory();
                                        categoryName = gson.getInfo().getProductInfo().getCategoryName();
                                        tv_spgjz.setText(gson.getInfo().getProductInfo().getSearchKey());
                                        tv_spkc.setText(gson.getInfo().getProductInfo().getQuanTity() + "");
                                        tv_cd.setText(gson.getInfo().getProductInfo().getProductsArea());
                                        edt_bz.setText(gson.getInfo().getProductInfo().getNote());
                                        tv_ggcs.setText(gson.getInfo().getProductInfo().getGuige());
                                        // Drops pictures from any earlier scan or pick, so the
                                        // grids show only this product's pictures, and restores
                                        // the placeholder each grid that the insertions below
                                        // depend on.
                                        resetPicLists();

                                        // Server fields popPicture to popPicture2 fill the main
                                        // grid and popPicture3 to popPicture5 fill the detail
                                        // grid; null or empty fields are skipped.
                                        if (gson.getInfo().getProductInfo().getPopPicture() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture())) {
                                            mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture(), false));
                                            spztPathList.add(gson.getInfo().getProductInfo().getPopPicture());
                                        }
                                        if (gson.getInfo().getProductInfo().getPopPicture1() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture1())) {
                                            mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture1(), false));
                                            spztPathList.add(gson.getInfo().getProductInfo().getPopPicture1());
                                        }
                                        if (gson.getInfo().getProductInfo().getPopPicture2() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture2())) {
                                            mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture2(), false));
                                            spztPathList.add(gson.getInfo().getProductInfo().getPopPicture2());
                                        }
                                        // With all three main pictures the list is [p0, p1, p2,
                                        // placeholder], size 4, so index 3 is the placeholder and
                                        // the grid ends full; with fewer pictures the placeholder
                                        // stays.
                                        if (mData1.size() > 3) {
                                            mData1.remove(3);
                                        }
                                        if (gson.getInfo().getProductInfo().getPopPicture3() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture3())) {
                                            mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture3(), false));
                                            spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture3());
                                        }
                                        if (gson.getInfo().getProductInfo().getPopPicture4() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture4())) {
                                            mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture4(), false));
                                            spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture4());
                                        }
                                        if (gson.getInfo().getProductInfo().getPopPicture5() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture5())) {
                                            mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture5(), false));
                                            spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture5());
                                        }
                                        if (mData2.size() > 3) {
                                            mData2.remove(3);
                                        }
                                        mAdapter1.notifyDataSetChangedWrapper();
                                        mAdapter2.notifyDataSetChangedWrapper();
                                    }

                                    @Override
                                    public void onCancelClik(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                ProductShelvesActivity.this, CaptureActivity.class);
                                        startActivityForResult(intent, 3);
                                    }
                                });
                            } else {
                                // A non-null productId here sends the later submission to the edit
                                // endpoint, and purchaseType "OTHER" makes add send typeWay 1 with
                                // an empty p_storetId.
                                productId = gson.getInfo().getProductInfo().getProductId();
                                storeId = gson.getInfo().getProductInfo().getStoreId();
                                purchaseType = "OTHER";
                                if (gson.getInfo().getProductInfo().getBar_code() != null) {
                                    barCode = gson.getInfo().getProductInfo().getBar_code();
                                }
                                tv_spmc.setText(gson.getInfo().getProductInfo().getProductName());
                                edt_spgg.setText(gson.getInfo().getProductInfo().getUnit());
                                resetPicLists();
                                if (gson.getInfo().getProductInfo().getPopPicture() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture())) {
                                    mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture(), false));
                                    spztPathList.add(gson.getInfo().getProductInfo().getPopPicture());
                                }
                                if (gson.getInfo().getProductInfo().getPopPicture1() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture1())) {
                                    mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture1(), false));
                                    spztPathList.add(gson.getInfo().getProductInfo().getPopPicture1());
                                }
                                if (gson.getInfo().getProductInfo().getPopPicture2() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture2())) {
                                    mData1.add(mData1.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture2(), false));
                                    spztPathList.add(gson.getInfo().getProductInfo().getPopPicture2());
                                }
                                if (mData1.size() > 3) {
                                    mData1.remove(3);
                                }
                                if (gson.getInfo().getProductInfo().getPopPicture3() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture3())) {
                                    mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture3(), false));
                                    spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture3());
                                }
                                if (gson.getInfo().getProductInfo().getPopPicture4() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture4())) {
                                    mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture4(), false));
                                    spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture4());
                                }
                                if (gson.getInfo().getProductInfo().getPopPicture5() != null && !"".equals(gson.getInfo().getProductInfo().getPopPicture5())) {
                                    mData2.add(mData2.size() - 1, new ProductShelvesPicBean(0, gson.getInfo().getProductInfo().getPopPicture5(), false));
                                    spxqPathList.add(gson.getInfo().getProductInfo().getPopPicture5());
                                }
                                if (mData2.size() > 3) {
                                    mData2.remove(3);
                                }
                                mAdapter1.notifyDataSetChangedWrapper();
                                mAdapter2.notifyDataSetChangedWrapper();
                            }
                        } else {
                            // Any flag other than 1 asks the user to scan again, and the form
                            // keeps its previous contents.
                            tishiDialog("获取条码商品信息失败，请重新扫描", null);
                        }
                    }
                });
        String url = getString(R.string.base) + getString(R.string.tiaomachaxun);
        httpTools.http(url, new String[]{"barCode", "type"}, new
                String[]{barcode, "2"});
    }

    /**
     * Returns both grids to their starting state of one placeholder and no paths, keeping each
     * grid list aligned with its path list; callers notify both adapters afterwards.
     */
    private void resetPicLists() {
        mData1.clear();
        spztPathList.clear();
        mData1.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
        mData2.clear();
        spxqPathList.clear();
        mData2.add(new ProductShelvesPicBean(R.drawable.column02_img_01, null, true));
    }

    /**
     * Opens the category screen under request code 4, and its choice is applied in
     * onActivityResult.
     */
    @Event({R.id.tv_spfl})
    private void initTypes(View view) {
        Intent intent = new Intent(mContext, CategroySelectActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Sent as barCode by add; it stays empty unless a scan or a loaded product supplies one.
     */
    private String barCode = "";

    @ViewInject(R.id.tv_cd)
    private TextView tv_cd;
    @ViewInject(R.id.tv_spkc)
    private EditText tv_spkc;
    @ViewInject(R.id.tv_spgjz)
    private EditText tv_spgjz;
    @ViewInject(R.id.tv_spfl)
    private TextView tv_spfl;
    @ViewInject(R.id.tv_spjg)
    private EditText tv_spjg;
    @ViewInject(R.id.tv_spbh)
    private EditText tv_spbh;
    @ViewInject(R.id.tv_spmc)
    private EditText tv_spmc;
    @ViewInject(R.id.recycler_productshelves_spxq)
    private RecyclerView rv_spxq;
    private List<ProductShelvesTypesBean.InfoBean> typesBeenList;
    private ProductShelvesTypesBean productShelvesTypesBean;
    private List<String> typesList;

    /**
     * Shows a fixed list of provinces and regions; the tapped index picks the name written into
     * tv_cd, which add sends as place.
     */
    @Event({R.id.tv_cd})
    private void initCd(View view) {
        final String[] cds = new String[]{"北京市", "天津市", "上海市", "重庆市",
                "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省",
                "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省",
                "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "台湾省", "内蒙古自治区", "广西壮族自治区",
                "西藏自治区", "宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择商品产地");
        builder.setItems(cds, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_cd.setText(cds[which]);
            }
        });
        builder.create().show();
    }

    /**
     * Loads the category list in the background and preselects the first entry, which sets
     * categoryId so add's category check passes without a manual choice. typesList keeps the names
     * in server order, and an empty list leaves the current category untouched.
     */
    private void getTypes() {
        String url = getString(R.string.base)
                + getString(R.string.b_productshelves_types);
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {

            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                productShelvesTypesBean = new Gson().fromJson(result,
                        ProductShelvesTypesBean.class);
                typesBeenList = productShelvesTypesBean.getInfo();
                if (typesBeenList.size() > 0) {
                    tv_spfl.setText(typesBeenList.get(0).getCategoryName());
                    categoryId = typesBeenList.get(0).getCategoryId();
                    categoryName = typesBeenList.get(0).getCategoryName();
                }
                typesList = new ArrayList<>();
                for (ProductShelvesTypesBean.InfoBean bean : typesBeenList) {
                    typesList.add(bean.getCategoryName());
                }
            }
        });

        httpTools.backgroundHttp(url, null, null);
    }

    /**
     * Checks the required fields in a fixed order and shows a notice for the first one missing;
     * only when all of them pass does it build and upload the submission.
     */
    @Event({R.id.btn_cpsj_add})
    private void add(View view) {
        if (TextUtils.isEmpty(tv_spmc.getText())) {
            TUtils.showShort(mContext, "商品名称不能为空");
        } else if (TextUtils.isEmpty(tv_spjg.getText())) {
            TUtils.showShort(mContext, "商品价格不能为空");
        } else if (TextUtils.isEmpty(edt_byjg.getText())) {
            TUtils.showShort(mContext, "白银价格不能为空");
        } else if (TextUtils.isEmpty(edt_hjjg.getText())) {
            TUtils.showShort(mContext, "黄金价格不能为空");
        } else if (TextUtils.isEmpty(edt_zsjg.getText())) {
            TUtils.showShort(mContext, "钻石价格不能为空");
        } else if (categoryId == null) {
            TUtils.showShort(mContext, "商品分类不能为空");
        } else if (TextUtils.isEmpty(edt_spgg.getText())) {
            TUtils.showShort(mContext, "商品规格不能为空");
        } else if (TextUtils.isEmpty(tv_spkc.getText())) {
            TUtils.showShort(mContext, "商品库存不能为空");
        } else if (spztPathList.size() == 0) {
            TUtils.showShort(mContext, "商品主图不能为空");
        } else if (spxqPathList.size() == 0) {
            TUtils.showShort(mContext, "商品详情不能为空");
        } else {
            List<File> files = new ArrayList<>();
            for (String string : spztPathList) {
                if (!string.contains("http://")) {
                    files.add(new File(string));
                }
            }
            List<File> files2 = new ArrayList<>();
            for (String string : spxqPathList) {
                if (!string.contains("http://")) {
                    files2.add(new File(string));
                }
            }
            String url;
            // A non-null productId, set by the launching intent or by a barcode lookup, sends the
            // form to the edit endpoint.
            if (productId != null) {
                url = getString(R.string.base) + getString(R.string.b_productshelves_edit_submit);
            } else {
                url = getString(R.string.base) + getString(R.string.b_productshelves_submit);
            }
            JSONObject jobj = new JSONObject();
            try {
                // In edit mode fileNames and fileNames2 list every path of each grid in display
                // order, server URLs and local paths alike, alongside the uploaded files.
                if (productId != null) {
                    jobj.put("productId",productId);
                    JSONArray ja1 = new JSONArray();
                    for (int i = 0; i < spztPathList.size(); i++) {
                        ja1.put(spztPathList.get(i));
                    }
                    JSONArray ja2 = new JSONArray();
                    for (int i = 0; i < spxqPathList.size(); i++) {
                        ja2.put(spxqPathList.get(i));
                    }
                    jobj.put("fileNames",ja1);
                    jobj.put("fileNames2",ja2);
                }


                jobj.put("barCode", barCode);
                jobj.put("productName", tv_spmc.getText().toString());
                jobj.put("productNo", tv_spbh.getText().toString());
                // The single price field is sent both as price and as ordinaryPrice.
                jobj.put("price", tv_spjg.getText().toString());
                jobj.put("ordinaryPrice", tv_spjg.getText().toString());
                jobj.put("goldPrice", edt_hjjg.getText().toString());
                jobj.put("silverPrice", edt_byjg.getText().toString());
                jobj.put("diamondPrice", edt_zsjg.getText().toString());
                jobj.put("productQuanTity", tv_spkc.getText().toString());
                jobj.put("productCategoryName", categoryName);
                jobj.put("productCategoryId", categoryId);
                jobj.put("unit", edt_spgg.getText().toString());
                jobj.put("place", tv_cd.getText().toString());
                jobj.put("keysWords", tv_spgjz.getText().toString());
                jobj.put("allNum", tv_spkc.getText().toString());
                jobj.put("note", edt_bz.getText().toString());
                // type is the value stored by SPUtils under "type", or an empty string when none
                // is stored.
                jobj.put("type", SPUtils.get(mContext, "type", "").toString());
                jobj.put("guige", tv_ggcs.getText().toString());

                // Edits send typeWay 0 with the store id when purchaseType is "ALL", otherwise
                // typeWay 1 with an empty p_storetId; new products send neither.
                if (productId != null) {
                    if ("ALL".equals(purchaseType)) {
                        jobj.put("typeWay", "0");
                        jobj.put("p_storetId", storeId);
                    } else {
                        jobj.put("typeWay", "1");
                        jobj.put("p_storetId", "");
                    }
                }


                // Builds one object per specification parameter: its descriptor fields plus a key
                // named after the parameter that holds its value, or an empty string when the
                // value is null. ggcontentlist is read at the same index, so it must have at least
                // as many entries as ggnamelist; onActivityResult fills both together.
                JSONArray ja = new JSONArray();
                for (int i = 0; i < ggnamelist.size(); i++) {
                    JSONObject jo = new JSONObject();
                    jo.put("displayname",ggnamelist.get(i).getDisplayname());
                    jo.put("id",ggnamelist.get(i).getId());
                    jo.put("name",ggnamelist.get(i).getName());
                    jo.put("position",ggnamelist.get(i).getPosition());
                    jo.put("templateid",ggnamelist.get(i).getTemplateid());
                    if (ggcontentlist.get(i) != null) {
                        jo.put(ggnamelist.get(i).getName(),ggcontentlist.get(i));
                    } else {
                        jo.put(ggnamelist.get(i).getName(),"");
                    }
                    ja.put(jo);
                }
                jobj.put("productModelList",ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
                @Override
                public void onSuccess(String s) {
                    LUtils.i("qsq", s);
                    // The response counts as success when its flag is 1.
                    if (new Gson().fromJson(s, BaseGson.class).getFlag() == 1) {
                        TUtils.showShort(mContext, "操作成功");
                        Intent intent1 = new Intent();
                        // RESULT_OK tells the launching screen that the product was saved.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        TUtils.showShort(mContext, "操作失败");
                    }
                }
            });
            // Sends the JSON text as the json field, with main-picture files under "files" and
            // detail-picture files under "files2".
            httpTools.http(url, new String[]{"json"}, new String[]{jobj.toString()}, "files", files, "files2", files2);
        }


    }

    /**
     * A null productId means a new product; otherwise it selects the edit endpoint in add and is
     * sent by getContent. purchaseType "ALL" makes getContent fill every field and add send
     * typeWay 0 with storeId, while any other value fills only name, unit and pictures.
     */
    private String productId = null;
    private String purchaseType = null;
    private String storeId = null;


    /*************************************************
     * 获取采购单购买商品信息
     */
    private void getContent() {
        // The type parameter is 0 for purchaseType "ALL" and 1 otherwise, and is sent along with
        // productId and storeId.
        String stype;
        if ("ALL".equals(purchaseType)) {
            stype = "0";
        } else {
            stype = "1";
        }
        HttpTools httpTools = new HttpTools(mContext, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                LUtils.i("qsq", result);
                Purchase1EditGson gson = new Gson().fromJson(result, Purchase1EditGson.class);
                // Name, unit and pictures are always copied; the other fields are filled only in
                // "ALL" mode and otherwise left for the user.
                if (gson.getFlag() == 1) {
                    if (gson.getInfo().getBar_code() != null) {
                        barCode = gson.getInfo().getBar_code();
                    }
                    tv_spmc.setText(gson.getInfo().getProductName());
                    edt_spgg.setText(gson.getInfo().getUnit());
                    if ("ALL".equals(purchaseType)) {
                        tv_spjg.setText(gson.getInfo().getUnitPrice() + "");
                        edt_byjg.setText(gson.getInfo().getSilver_prise() + "");
                        edt_hjjg.setText(gson.getInfo().getGold_prise() + "");
                        edt_zsjg.setText(gson.getInfo().getDiamond_prise() + "");
                        tv_spbh.setText(gson.getInfo().getProduct_no());
                        tv_spfl.setText(gson.getInfo().getCategoryName());
                        categoryId = gson.getInfo().getMainCategory();
                        categoryName = gson.getInfo().getCategoryName();
                        tv_spgjz.setText(gson.getInfo().getSearchKey());
                        tv_spkc.setText(gson.getInfo().getQuanTity() + "");
                        tv_cd.setText(gson.getInfo().getProductsArea());
                        edt_bz.setText(gson.getInfo().getNote());
                        tv_ggcs.setText(gson.getInfo().getGuige());
                    }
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
                    // Same trim as the scan flow: three main pictures put the placeholder at index
                    // 3, which is then removed.
                    if (mData1.size() > 3) {
                        mData1.remove(3);
                    }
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
                        mData2.remove(3);
                    }
                    mAdapter1.notifyDataSetChangedWrapper();
                    mAdapter2.notifyDataSetChangedWrapper();
                } else {
                    // A failed load shows the server's message and closes the screen once it is
                    // confirmed, because there is nothing to edit.
                    tishiDialog(gson.getMsg(), new DialogConfirmListner() {
                        @Override
                        public void onClik(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }

            }
        });
        httpTools.http(getString(R.string.base)
                        + getString(R.string.b_productshelves_edit_get),
                new String[]{
                        "productId", "storeId", "type"
                }, new String[]{
                        productId, storeId, stype
                });
    }
}
