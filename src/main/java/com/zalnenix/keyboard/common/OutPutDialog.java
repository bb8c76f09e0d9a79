/*
 * Shows four output images in a list, reports the chosen image's number to the OutPutListener and
 * then closes. init builds the items during onCreate and passes them to OutPutAdapter. The same
 * list is kept for the click handler, so a row position maps back to its item.
 */
package com.zalnenix.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.OutPutAdapter;
import com.zalnenix.keyboard.enitity.OutPutItem;
import com.zalnenix.keyboard.inter.OutPutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 输出框
 */

public class OutPutDialog extends Dialog{
	
	private ListView mOutPutListView;
	
	private Context mContext;
	
	private OutPutListener mOutPutListener;

	public OutPutDialog(Context context,OutPutListener OutPutListener) {
		super(context,R.style.CustomDialog);
		this.mOutPutListener = OutPutListener;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这里根布局
		setContentView(R.layout.dialog_output);
		init();
	}

	private void init() {
		mOutPutListView = (ListView) findViewById(R.id.output_listview);
		final List<OutPutItem> lists = new ArrayList<>();
		OutPutItem outputitem1  = new OutPutItem();
		outputitem1.setImgId(R.mipmap.output_1);
		outputitem1.setImgNumber(0);
		OutPutItem outputitem2  = new OutPutItem();
		outputitem2.setImgId(R.mipmap.output_2);
		outputitem2.setImgNumber(2);
		OutPutItem outputitem3  = new OutPutItem();
		outputitem3.setImgId(R.mipmap.output_3);
		outputitem3.setImgNumber(1);
		OutPutItem outputitem4  = new OutPutItem();
		outputitem4.setImgId(R.mipmap.output_4);
		outputitem4.setImgNumber(3);
		// Display order differs from creation order: rows 0–3 hold output_4, output_1, output_2
		// and output_3, with numbers 3, 0, 2 and 1.
		lists.add(outputitem4);
		lists.add(outputitem1);
		lists.add(outputitem2);
		lists.add(outputitem3);
		
		mOutPutListView.setAdapter(new OutPutAdapter(mContext, lists));
		
		mOutPutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The callback receives the item's number, not the row position, so tapping row 0
				// (output_4) reports 3. The listener runs before dismiss.
				mOutPutListener.onCallBack(lists.get(position).getImgNumber());
				dismiss();
			}
		});
		
	}

}
