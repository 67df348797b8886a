/*
 * Shows a full-width popup where the user picks values from two five-column attribute grids, sets
 * a quantity limited by stock, and confirms either adding the goods to the cart or buying now.
 * onCreate injects the views, then initData reads the "doType" and "bean" extras, and initViews
 * fills the image, price and stock labels and builds both grids. Tapping a grid cell restyles that
 * grid through refrashGrid and stores the cell's name in model1Value or model2Value. Listnew
 * routes the close, plus, minus and confirm buttons. Confirm checks doType, then either posts a
 * cart request through buyAddRequest or opens ConfirmOrderNewAcitivity with the selection as
 * extras, in both cases only once a model id is set.
 */
package com.nordaro.hljapp.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.business.adapter.RecyclerViewAdapter;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.common.view.adapter.ViewHolderForRecyclerView;
import com.nordaro.hljapp.customer.bean.GoodsdtailSelectShuxingBean;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc:商品详情页选择样式弹框
 */
@ContentView(R.layout.c_activity_goodsdetail_select)
public class GoodsDetailSelectActivity extends Activity {
	/**
	 * The widgets below are filled by x.view().inject(this) in onCreate, so they stay null until
	 * that call has run.
	 */
	@ViewInject(R.id.imgv_goodsdetail_select)
	private ImageView imgv_goods;
	@ViewInject(R.id.tv_goodsdetail_select_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_goodsdetail_select_kucun)
	private TextView tv_kucun;
	@ViewInject(R.id.tv_goodsdetail_select_yangshi)
	private TextView tv_yangshi;
	@ViewInject(R.id.tv_goodsdetail_select1)
	private TextView tv_select1;
	@ViewInject(R.id.tv_goodsdetail_select2)
	private TextView tv_select2;
	@ViewInject(R.id.recyclview_goodsdetail_select1)
	private RecyclerView rv_select1;
	@ViewInject(R.id.recyclview_goodsdetail_select2)
	private RecyclerView rv_select2;
	@ViewInject(R.id.tv_goodsdetail_select_num)
	private TextView tv_num;
	@ViewInject(R.id.bt_goodsdetail_select_confirm)
	private Button bt_confirm;

	/**
	 * These are the backing lists for the two attribute grids. Each entry carries its own text
	 * color and background resource, and refrashGrid rewrites them when a cell is selected.
	 */
	private List<GoodsdtailSelectShuxingBean> mData1 = new ArrayList<>();
	private List<GoodsdtailSelectShuxingBean> mData2 = new ArrayList<>();
	/**
	 * confirmDo compares this with "BUY_ADD" and "BUY_NOW"; any other value makes the confirm
	 * button do nothing.
	 */
	private String doType;// 一键购买还是加入购物车操作
	private GoodsDetailGson goodsBean;// 商品对象
	private RecyclerViewAdapter mAdapter1;
	private RecyclerViewAdapter mAdapter2;
	/**
	 * The minus button never takes this below 1, except that a value of 0 stays 0. The plus button
	 * caps it at kucunNum.
	 */
	private int buyNum = 1;// 购买数量
	/**
	 * initData overwrites this with the quantity of the first info entry.
	 */
	private int kucunNum = 0;// 库存商品
	private double price;// 商品单价

	/**
	 * Both confirm branches refuse to proceed while this is null. When set, it is sent as
	 * "model_id".
	 */
	private String modelId;// 二级联动model_id
	private String model1Value;// 二级联动值1
	private String model2Value;// 二级联动值2

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		// Sizes the window to the full screen width but only as tall as its content, so the
		// activity shows as a panel rather than a full screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// initData must run before initViews, because initViews reads goodsBean and kucunNum.
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		doType = intent.getStringExtra("doType");
		goodsBean = (GoodsDetailGson) intent.getSerializableExtra("bean");
		// Precondition: the caller must pass a "bean" extra whose info list has at least one
		// entry. Only that first entry is used anywhere in this class.
		kucunNum = goodsBean.getInfo().get(0).getQuanTity();
	}

	private void initViews() {
		// The image URL is the base_image string resource with the goods' pop picture path
		// appended.
		x.image().bind(
				imgv_goods,
				getString(R.string.base_image)
						+ goodsBean.getInfo().get(0).getPopPicture(),
				CommonUtils.xutilsImageSet());
		tv_price.setText("¥" + goodsBean.getInfo().get(0).getUnitPrice());
		// For example, a stock of 12 with unit "件" shows "库存12件".
		tv_kucun.setText("库存" + kucunNum + goodsBean.getInfo().get(0).getUnit());
		tv_yangshi.setText("请选择产品样式");
		initList();
	}

	private void initList() {
		// Each grid lays out five cells per row.
		GridLayoutManager llmGrid = new GridLayoutManager(this, 5);
		rv_select1.setLayoutManager(llmGrid);
		mAdapter1 = new RecyclerViewAdapter<GoodsdtailSelectShuxingBean>(this,
				mData1, R.layout.c_item_grid_goodsdetail_select) {
			@Override
			public void convert(ViewHolderForRecyclerView helper,
					GoodsdtailSelectShuxingBean bean, int position) {
				helper.setText(R.id.bt_item_grid_goodsdetail_select,
						bean.getName());
				helper.setTextColor(R.id.bt_item_grid_goodsdetail_select,
						bean.getTextColor());
				helper.setBackgrounResource(
						R.id.bt_item_grid_goodsdetail_select,
						bean.getBackGrund());

				// A new listener is attached on every bind, and it captures this bind's bean and
				// position.
				helper.getView(R.id.bt_item_grid_goodsdetail_select).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Highlights the tapped cell, greys the others, then records its name as
						// the first attribute value.
						refrashGrid(mData1, mAdapter1, position);
						mAdapter1.notifyDataSetChangedWrapper();
						model1Value = bean.getName();
						refrashContent();
					}
				});
			}
		};
		// The RecyclerView receives the wrapper from getHeaderAndFooterAdapter, not mAdapter1
		// itself.
		rv_select1.setAdapter(mAdapter1.getHeaderAndFooterAdapter());

		GridLayoutManager llmGrid2 = new GridLayoutManager(this, 5);
		rv_select2.setLayoutManager(llmGrid2);
		mAdapter2 = new RecyclerViewAdapter<GoodsdtailSelectShuxingBean>(this,
				mData2, R.layout.c_item_grid_goodsdetail_select) {
			@Override
			public void convert(ViewHolderForRecyclerView helper,
					GoodsdtailSelectShuxingBean bean, int position) {
				helper.setText(R.id.bt_item_grid_goodsdetail_select,
						bean.getName());
				helper.setTextColor(R.id.bt_item_grid_goodsdetail_select,
						bean.getTextColor());
				helper.setBackgrounResource(
						R.id.bt_item_grid_goodsdetail_select,
						bean.getBackGrund());

				helper.getView(R.id.bt_item_grid_goodsdetail_select).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refrashGrid(mData2, mAdapter2, position);
						mAdapter2.notifyDataSetChangedWrapper();
						model2Value = bean.getName();
						refrashContent();
					}
				});
			}
		};
		rv_select2.setAdapter(mAdapter2.getHeaderAndFooterAdapter());
	}

	/**
	 * Single selection: the entry at position gets the blue background and white text, and every
	 * other entry gets grey and black. For example, three items and position 1 highlight only the
	 * middle one. A position outside the list leaves all entries grey.
	 */
	private void refrashGrid(List<GoodsdtailSelectShuxingBean> data,
			RecyclerViewAdapter adapter, int position) {
		for (int i = 0; i < data.size(); i++) {
			if (i == position) {
				data.get(i).setBackGrund(R.drawable.shap_yjbj_blue);
				data.get(i).setTextColor(R.color.white);
			} else {
				data.get(i).setBackGrund(R.drawable.shap_bt_gray);
				data.get(i).setTextColor(R.color.black);
			}
		}
		adapter.notifyDataSetChangedWrapper();
	}

	private void refrashContent() {
	}

	// 判断如果库存为0，购买数量改为0，不能点击确定按钮
	private void kucunIsZero(boolean isZero) {
		if (isZero) {
			tv_price.setText("¥" + goodsBean.getInfo().get(0).getUnitPrice());
			kucunNum = 0;
			tv_kucun.setText("库存" + kucunNum
					+ goodsBean.getInfo().get(0).getUnit());
			// With buyNum at 0, both confirmDo branches do nothing, and the minus button keeps it
			// at 0.
			buyNum = 0;
			tv_num.setText("0");
			bt_confirm.setBackgroundResource(R.color.bg_main);
		} else {
			buyNum = 1;
			tv_num.setText("1");
			bt_confirm.setBackgroundResource(R.color.text_cheng);
		}
	}

	@Event({ R.id.imgb_gooddetail_select_close,
			R.id.imgb_gooddetail_select_jiahao,
			R.id.imgb_gooddetail_select_jianhao,
			R.id.bt_goodsdetail_select_confirm })
	private void Listnew(View view) {
		switch (view.getId()) {
		case R.id.imgb_gooddetail_select_close:
			finish();
			break;
		case R.id.imgb_gooddetail_select_jianhao:
			// Decrements only from 2 or more: 3 becomes 2, while 1 stays 1 and 0 stays 0.
			if (buyNum != 1 && buyNum != 0) {
				buyNum = buyNum - 1;
			}
			tv_num.setText(buyNum + "");
			break;
		case R.id.imgb_gooddetail_select_jiahao:
			// With kucunNum 5, a buyNum of 4 becomes 5, and a buyNum of 5 shows the stock-limit
			// toast. With kucunNum 0, the zero-stock toast shows instead.
			if (kucunNum != 0) {
				if (buyNum < kucunNum) {
					buyNum = buyNum + 1;
					tv_num.setText(buyNum + "");
				} else {
					TUtils.showShort(GoodsDetailSelectActivity.this, "已到达库存上线");
				}
			} else {
				TUtils.showShort(GoodsDetailSelectActivity.this, "此规格商品库存为0");
			}
			break;
		case R.id.bt_goodsdetail_select_confirm:
			confirmDo();
			break;
		}
	}

	// 根据操作类型判断：加入购物车或者立即购买
	private void confirmDo() {
		// doType must be non-null here, because equals is called on it.
		if (doType.equals("BUY_ADD")) {
			if (buyNum != 0) {
				if (modelId == null) {
					TUtils.showShort(GoodsDetailSelectActivity.this, "请选择商品属性");
				} else {
					buyAddRequest();
				}
			}
		} else if (doType.equals("BUY_NOW")) {
			if (buyNum != 0) {
				if (modelId == null) {
					TUtils.showShort(GoodsDetailSelectActivity.this, "请选择商品属性");
				} else {
					Intent intent = new Intent(this,
							ConfirmOrderNewAcitivity.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.putExtra("buyNum", buyNum);
					// price is passed on as the unit price of the order.
					intent.putExtra("unitprice", price);
					intent.putExtra("model1Value", model1Value);
					intent.putExtra("model2Value", model2Value);
					intent.putExtra("model_id", modelId);
					intent.putExtra("buyType", "0");
					startActivity(intent);
					// Closing the popup means pressing back on the order page skips past it.
					finish();
				}
			}
		}
	}

	// 点击加入购物车
	private void buyAddRequest() {
		JSONObject json = new JSONObject();
		try {
			json.put("productid", goodsBean.getInfo().get(0).getProductId());
			json.put("quantity", "" + buyNum);
			json.put("storeid", goodsBean.getInfo().get(0).getStoreId());
			json.put("unitprice", "" + price);
			// Numbers are sent as strings, e.g. price 2.5 with buyNum 3 gives "7.5".
			json.put("totalprice", "" + (price * buyNum));
			// The two chosen attribute names are joined with "&", e.g. red and XL give "red&XL".
			json.put("model_category", model1Value + "&" + model2Value);
			json.put("model_id", modelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posts one parameter, "jsonStr", holding the JSON text, to the base URL plus the cart-add
		// path. Only the success callback is handled here.
		new HttpTools(this, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("dlresult", result);
				BaseGson bean = new Gson().fromJson(result, BaseGson.class);
				// A flag of 1 means the cart add succeeded, which closes the popup. Otherwise the
				// server's message is shown and the popup stays open.
				if (bean.getFlag() == 1) {
					TUtils.showShort(GoodsDetailSelectActivity.this, "添加购物车成功");
					finish();
				} else {
					TUtils.showShort(GoodsDetailSelectActivity.this,
							bean.getMsg());
				}
			}
		}).http(getString(R.string.base)
				+ getString(R.string.c_myshoptrolley_add),
				new String[] { "jsonStr" }, new String[] { json.toString() });
	}
}
