/*
 * Shows a dialog with a title, a message and an optional extra line, plus two buttons that each
 * run a hook and then cancel the dialog. The constructors only store the strings. onCreate
 * inflates the layout, finds the views in initView and then fills them and sets the button
 * listeners in setView. setConfirm and setCancel only log here, so a subclass overrides them to
 * act on the user's choice.
 */
package com.quanetix.ding.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanetix.ding.R;

public class PrompDialog extends AlertDialog {

	private String myprompt = "提示";
	private String mycontent = null;
	/**
	 * Stays null unless the five-argument constructor sets it, and null hides the extra line.
	 */
	private String prompt_content = null;

	private TextView exit_prompt;
	private TextView exit_content;
	private TextView exit_prompt_content;
	private Button exitBtnQ;
	private Button exitBtnF;

	/**
	 * Keeps the default title and a null message, with no extra line.
	 */
	protected PrompDialog(Context context) {
		super(context);
	}

	public PrompDialog(Context context, int style, String prompt, String content) {
		super(context, style);
		this.myprompt = prompt;
		this.mycontent = content;
	}

	public PrompDialog(Context context, int style, String prompt,
			String content_prompt, String content) {
		super(context, style);
		this.myprompt = prompt;
		this.mycontent = content;
		this.prompt_content = content_prompt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promp_dialog);
		// initView must run first, because setView uses the views it finds.
		initView();
		setView();
		this.setCanceledOnTouchOutside(true);
	}

	protected void initView() {
		exit_prompt = (TextView) findViewById(R.id.exit_prompt1);
		exit_content = (TextView) findViewById(R.id.exit_content1);
		exit_prompt_content = (TextView) findViewById(R.id.exit_prompt_content1);
		exitBtnQ = (Button) findViewById(R.id.exitBtn01);
		exitBtnF = (Button) findViewById(R.id.exitBtn11);
	}

	protected void setView() {
		exit_prompt.setText(myprompt);
		exit_content.setText(mycontent);
		// GONE removes the unused line from the layout, so it takes no space.
		if (prompt_content == null) {
			exit_prompt_content.setVisibility(View.GONE);
		} else {
			exit_prompt_content.setText(prompt_content);
		}
		exitBtnQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hook runs before cancel, so an override still sees the dialog open.
				setConfirm();
				Log.d("devlog", "goodsDetail-->exitBtnQ_OnClickListener");
				
				PrompDialog.this.cancel();
			}
		});
		exitBtnF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCancel();
				Log.d("devlog", "goodsDetail-->exitBtnF_OnClickListener");
			
				PrompDialog.this.cancel();

			}
		});
	}

	/**
	 * Public hooks with no behaviour beyond logging, meant to be overridden.
	 */
	public void setConfirm() {
		Log.d("devlog", "goodsDetail-->setConfirm");

	}

	public void setCancel() {
		Log.d("devlog", "goodsDetail-->setCancel");

	}

}
