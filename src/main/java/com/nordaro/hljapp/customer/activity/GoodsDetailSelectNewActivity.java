/*
 * Shows a full-width popup for goods without attribute choices: the user sets a quantity limited
 * by stock and confirms either a cart add or an immediate purchase. initData reads the "doType"
 * and "bean" extras. initViews picks the price for the member grade stored in preferences and
 * fills the image, price and stock labels. Listnew routes the buttons, and confirmDo checks stock
 * before either posting the cart request or opening ConfirmOrderNewAcitivity with the first info
 * entry, the quantity and the chosen price.
 */
package com.nordaro.hljapp.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltarel.net.HttpListener;
import com.eltarel.net.HttpTools;
import com.nordaro.hljapp.R;
import com.nordaro.hljapp.common.utils.CommonUtils;
import com.nordaro.hljapp.common.utils.LUtils;
import com.nordaro.hljapp.common.utils.SPUtils;
import com.nordaro.hljapp.common.utils.TUtils;
import com.nordaro.hljapp.customer.bean.GsonBean.BaseGson;
import com.nordaro.hljapp.customer.bean.GsonBean.GoodsDetailGson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc:商品详情页选择样式弹框
 */
@ContentView(R.layout.c_activity_goodsdetail_select_new)
public class GoodsDetailSelectNewActivity extends Activity {
	@ViewInject(R.id.imgv_goodsdetail_select)
	private ImageView imgv_goods;
	@ViewInject(R.id.tv_goodsdetail_select_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_goodsdetail_select_kucun)
	private TextView tv_kucun;
	@ViewInject(R.id.tv_goodsdetail_select_num)
	private TextView tv_num;
	@ViewInject(R.id.bt_goodsdetail_select_confirm)
	private Button bt_confirm;

	private String doType;// 一键购买还是加入购物车操作
	private GoodsDetailGson goodsBean;// 商品对象
	private int buyNum = 1;// 购买数量
	private int kucunNum = 0;// 库存商品
	/**
	 * This starts as the unit price and is replaced by the grade price only when that price is
	 * nonzero.
	 */
	private double vipPrice = 0;// 会员价格，商品单价

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		doType = intent.getStringExtra("doType");
		goodsBean = (GoodsDetailGson) intent.getSerializableExtra("bean");
		// Precondition: a "bean" extra with at least one info entry. Only that first entry is read
		// anywhere in this class.
		kucunNum = goodsBean.getInfo().get(0).getQuanTity();
	}

	private void initViews() {
		vipPrice = goodsBean.getInfo().get(0).getUnitPrice();
		// Grades "0" to "3" choose the ordinary, silver, gold or diamond price. Any other value,
		// including the "" default, keeps the unit price. For example, grade "2" with a gold price
		// of 80 shows ¥80.0, and a gold price of 0 falls back to the unit price.
		switch ((String) SPUtils.get(this, "vipgrade", "")) {
			case "0":// 普通用户
				if(goodsBean.getInfo().get(0).getOrdinary_prise()!=0){
					vipPrice = goodsBean.getInfo().get(0).getOrdinary_prise();
				}
				break;
			case "1":// 白银会员
				if(goodsBean.getInfo().get(0).getSilver_prise()!=0){
					vipPrice = goodsBean.getInfo().get(0).getSilver_prise();
				}
				break;
			case "2":// 黄金会员
				if(goodsBean.getInfo().get(0).getGold_prise()!=0){
					vipPrice = goodsBean.getInfo().get(0).getGold_prise();
				}
				break;
			case "3":// 钻石会员
				if(goodsBean.getInfo().get(0).getDiamond_prise()!=0){
					vipPrice = goodsBean.getInfo().get(0).getDiamond_prise();
				}
				break;
		}
		x.image().bind(
				imgv_goods,
				getString(R.string.base_image)
						+ goodsBean.getInfo().get(0).getPopPicture(),
				CommonUtils.xutilsImageSet());
		tv_price.setText("¥" + vipPrice);
		tv_kucun.setText("库存" + kucunNum + goodsBean.getInfo().get(0).getUnit());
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
			// Decrements only from 2 or more, so 1 and 0 stay as they are.
			if (buyNum != 1 && buyNum != 0) {
				buyNum = buyNum - 1;
			}
			tv_num.setText(buyNum + "");
			break;
		case R.id.imgb_gooddetail_select_jiahao:
			if (kucunNum != 0) {
				// With kucunNum 5, the count rises to 5 at most; one more tap shows the
				// stock-limit toast.
				if (buyNum < kucunNum) {
					buyNum = buyNum + 1;
					tv_num.setText(buyNum + "");
				} else {
					TUtils.showShort(GoodsDetailSelectNewActivity.this, "已到达库存上线");
				}
			} else {
				TUtils.showShort(GoodsDetailSelectNewActivity.this, "此规格商品库存为0");
			}
			break;
		case R.id.bt_goodsdetail_select_confirm:
			confirmDo();
			break;
		}
	}

	// 根据操作类型判断：加入购物车或者立即购买
	private void confirmDo() {
		// A stock of 0 or less stops both actions before doType is checked.
		if (kucunNum <= 0) {
			TUtils.showShort(GoodsDetailSelectNewActivity.this, "此规格商品库存为0");
			return;
		}
		if (doType.equals("BUY_ADD")) {
			if (buyNum != 0) {
				buyAddRequest();
			}
		} else if (doType.equals("BUY_NOW")) {
			if (buyNum != 0) {
				Intent intent = new Intent(this, ConfirmOrderNewAcitivity.class);
				Bundle bundle = new Bundle();
				// The first info entry is passed as the "bean" extra, and the chosen grade price
				// goes under "vipprice".
				bundle.putSerializable("bean", (Serializable) goodsBean.getInfo().get(0));
				intent.putExtras(bundle);
				intent.putExtra("buyNum", buyNum);
				intent.putExtra("buyType", "0");
				intent.putExtra("vipprice", vipPrice);
				startActivity(intent);
				// Closing the popup means pressing back on the order page skips past it.
				finish();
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
			json.put("unitprice", "" + vipPrice);
			// The total is the grade price times the count, e.g. 80.0 × 2 gives "160.0".
			json.put("totalprice", "" + (vipPrice * buyNum));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new HttpTools(this, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				LUtils.i("dlresult", result);
				BaseGson bean = new Gson().fromJson(result, BaseGson.class);
				// A flag of 1 means the cart add succeeded, which closes the popup. Otherwise the
				// server's message is shown.
				if (bean.getFlag() == 1) {
					TUtils.showShort(GoodsDetailSelectNewActivity.this, "添加购物车成功");
					finish();
				} else {
					TUtils.showShort(GoodsDetailSelectNewActivity.this,
							bean.getMsg());
				}
			}
		}).http(getString(R.string.base)
				+ getString(R.string.c_myshoptrolley_add),
				new String[] { "jsonStr" }, new String[] { json.toString() });
	}
}
