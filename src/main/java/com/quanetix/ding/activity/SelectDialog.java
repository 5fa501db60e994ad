package com.quanetix.ding.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanetix.ding.R;
import com.quanetix.ding.adapter.AreaShowDialogAdapter;
import com.quanetix.ding.adapter.CategoryShowDialogAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 下拉选择框：显示在标题栏下方y(dp)处。x为null时整屏宽，否则从x(px)起半屏宽。
 * type为"category"时列表带分类图标，其他("area"、"recently")只显示name。
 * 子类重写setSelectDialogClickListener，最后调用super关闭对话框。
 */
public class SelectDialog extends Dialog {

	public SelectDialog(Context context, int theme, WindowManager manager,
			ArrayList<Map<String, String>> data, Integer x, int y, String type) {
		this(context, theme, manager, data, x, y, type, false);
	}

	public SelectDialog(Context context, int theme, WindowManager manager,
			ArrayList<Map<String, String>> data, Integer x, int y, String type,
			boolean choose) {
		super(context, theme);
		// choose selects the alternative layout; both layouts must contain c_show_dialog_listv.
		setContentView(choose ? R.layout.c_show_dialog_choose : R.layout.c_show_dialog);
		ListView dialog_listv = (ListView) findViewById(R.id.c_show_dialog_listv);
		// Exact, case-sensitive match. A null or any other type gets the name-only adapter.
		if ("category".equals(type)) {
			dialog_listv.setAdapter(new CategoryShowDialogAdapter(context, data));
		} else {
			dialog_listv.setAdapter(new AreaShowDialogAdapter(context, data));
		}
		dialog_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Goes through the overridable method so subclasses receive the click. The base
				// version only dismisses the dialog.
				setSelectDialogClickListener(parent, view, position, id);
			}
		});
		// 位置
		Window window = getWindow();
		// LEFT | TOP makes lp.x and lp.y offsets from the screen's top-left corner instead of from
		// its centre.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		int width = manager.getDefaultDisplay().getWidth();
		if (x == null) {
			lp.x = 0;
			lp.width = width;
		} else {
			lp.x = x;
			// Half the display width from x. For example, a 1080px screen gives 540px, starting at
			// x pixels.
			lp.width = width / 2;
		}
		// y is in dp and converted here, for example 48dp at density 3.0 gives 144px. x is not
		// converted.
		lp.y = (int) (y * context.getResources().getDisplayMetrics().density);
		window.setAttributes(lp);
	}

	/**
	 * 点击选项
	 */
	public void setSelectDialogClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		dismiss();
	}
}
