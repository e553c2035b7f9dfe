/*
 * Lists bound bank cards from a list of string maps, showing the bank name, a transformed card
 * number and the status on each row. An edit flag set through setData swaps each row's status area
 * for an unbind button. Tapping that button calls disbandCard, which shows a progress dialog and
 * sends the unbind request on a background thread. It stores the reply in
 * BankCardBandInfoActivity.mapDisband and posts message 0x1100 with the row position to the
 * supplied Handler, so the caller acts on the result there.
 */
package com.jalsalor.hponline.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.CustomProgressDialog;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

public class BankCardBandAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	private LayoutInflater listContainer;
	private CustomProgressDialog progressDialog;
	private Handler mHandler;
	/**
	 * When true, rows show the unbind button instead of layout_nobang; only setData changes it.
	 */
	private boolean isedit = false;
	
	class ViewHolder {
		TextView tv_bank_name;
		TextView tv_card_no;
		TextView tv_card_status;
		LinearLayout layout_nobang;
		Button jiebang;
	}

	public BankCardBandAdapter(Context context,
			List<HashMap<String, String>> list, Handler mHandler) {
		super();
		this.context = context;
		this.list = list;
		listContainer = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressDialog = CustomProgressDialog.createDialog(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		 // Final so the click listener below keeps this row's card number and position.
		 final HashMap<String, String> itemMap = list.get(position);
	        ViewHolder viewHolder;            //自定义控件集合  
	        // A recycled row reuses the ViewHolder stored in its tag; a new row inflates
	        // cards_item and caches its views in a new holder.
	        if (view == null) {  
	            view = listContainer.inflate(R.layout.cards_item, null);  
	            viewHolder = new ViewHolder();  
	            viewHolder.tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);  
	            viewHolder.tv_card_no = (TextView) view.findViewById(R.id.tv_card_no);  
	            viewHolder.tv_card_status = (TextView) view.findViewById(R.id.tv_card_status);
	            viewHolder.layout_nobang = (LinearLayout) view.findViewById(R.id.layout_nobang);
	            viewHolder.jiebang = (Button) view.findViewById(R.id.jiebang);
	            view.setTag(viewHolder);       
	        } else {  
	            viewHolder = (ViewHolder) view.getTag();    
	        }
	        viewHolder.tv_bank_name.setText(itemMap.get("bcnNm"));
	        viewHolder.tv_card_no.setText(TextUtil.setreplace(itemMap.get("acNo")));
	        viewHolder.tv_card_status.setText(itemMap.get("CVerSts"));
	        // Both branches set both visibilities, because a recycled view may still carry the
	        // other mode's state.
	        if (isedit) {
	            viewHolder.layout_nobang.setVisibility(View.GONE);
	            viewHolder.jiebang.setVisibility(View.VISIBLE);
			}else{
				viewHolder.layout_nobang.setVisibility(View.VISIBLE);
				 viewHolder.jiebang.setVisibility(View.GONE);
			}
	        // A new listener is set on every bind, replacing the one left from whatever row this
	        // view showed before.
	        viewHolder.jiebang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					disbandCard(itemMap.get("acNo"), position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		return view;
	}
	
	/**
	 * Replaces the list and the mode without calling notifyDataSetChanged, so the caller has to do
	 * that for the change to show.
	 */
	public void setData(List<HashMap<String, String>> list, boolean isedit)
	{
		this.list = list;
		this.isedit = isedit;
	}
	
	public void disbandCard(final String cardNo, final int pos) {
		progressDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The request runs off the UI thread. The result goes into a static field on the
				// activity rather than into the message, so whatever handles 0x1100 reads it from
				// there, with arg1 giving the row.
				BankCardBandInfoActivity.mapDisband = GetDataMethod.disBandCards(context, Constants.getCurTime(), UskyApplication.sessionId, cardNo);
				Message message = new Message();
				message.what = 0x1100;
				message.arg1 = pos;
				mHandler.sendMessage(message);
				progressDialog.cancel();
			}
		}).start();
	}

}
