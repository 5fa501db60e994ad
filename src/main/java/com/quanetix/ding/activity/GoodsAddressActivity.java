package com.quanetix.ding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.GoodsAddressShowAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商品的分店列表, 点电话拨号
 */
public class GoodsAddressActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_address);
		// The "data" extra must be a serializable ArrayList of string maps. With no extras at all,
		// getExtras() is null; another type fails this cast.
		ArrayList<Map<String, String>> data = (ArrayList<Map<String, String>>) getIntent()
				.getExtras().getSerializable("data");
		LinearLayout back = (LinearLayout) findViewById(R.id.goods_address_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Runs after finish() so the closing transition slides back in the opposite
				// direction.
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		// GoodsDetail只在有分店时打开
		ListView listView = (ListView) findViewById(R.id.goods_address_listview);
		listView.setAdapter(new GoodsAddressShowAdapter(this, data));
	}
}
