/*
 * Estimates the return on an investment from three numeric fields (amount, annual rate in percent,
 * term), a term unit and a repayment method. Each field's text watcher, the term radio group and
 * the method dialog all end in CalculatesTheDividend. That method reads the three fields and the
 * shared PAY_METH, LN_TERM_UNIT, rate and term, then writes the income and total views. For
 * methods "1" and "2" it also rebuilds hkjhlist, which the plan row hands to
 * RepaymentPlanActivity.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.util.InterestUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 计算器Activity
 */
public class CalculatorActivity extends BaseActivity implements TextWatcher,View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Holds the fdatacode of the chosen repayment method. "0" is lump sum at maturity, "1" is
	 * equal installments and "2" is periodic interest with principal at maturity.
	 */
	private String PAY_METH=null;
	/**
	 * Term unit code used only by the lump-sum formula. "2" (months) matches the default radio,
	 * and "0" (days) is set by term_radio1.
	 */
	private String LN_TERM_UNIT="2";
	private RelativeLayout layout_hkjh;
	private TextView sp_hkfs;
	/**
	 * Annual rate as a fraction, so an entry of 6 becomes 0.06.
	 */
	private double rate=0.00;
	private int term=0;
	private RadioGroup term_group;
	private EditText tzje_msg;
	private EditText nhlv_msg;
	private EditText tzqx_msg;
	private TextView title_two_name;
	private Button btn_back;
	/**
	 * Repayment options shown in the method dialog; each map has a display name under fdataname
	 * and a code under fdatacode.
	 */
	private List<HashMap<String,String>> bank_listdata;
	private Context context;
	private TextView tv_income;
	private TextView tv_total_interest;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Schedule rows built for methods "1" and "2". It is null until the first such calculation and
	 * is not rebuilt for method "0", where the plan row is hidden.
	 */
	private ArrayList<HashMap<String,String>> hkjhlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	}

	@Override
	protected void initView() {
		super.initView();			
		baseSetContentView(R.layout.calculator_dialog);
		title_two_name=(TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("计算器");
		btn_back=(Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tzje_msg=(EditText)findViewById(R.id.tzje_msg);
		nhlv_msg=(EditText)findViewById(R.id.nhlv_msg);
		tzqx_msg=(EditText)findViewById(R.id.tzqx_msg);
		term_group=(RadioGroup)findViewById(R.id.term_group);
		sp_hkfs=(TextView)findViewById(R.id.sp_hkfs);
		tv_income=(TextView)findViewById(R.id.tv_income);
		tv_total_interest=(TextView)findViewById(R.id.tv_total_interest);
		layout_hkjh=(RelativeLayout)findViewById(R.id.layout_hkjh);
		layout_hkjh.setOnClickListener(this);
		sp_hkfs.setOnClickListener(this);
		term_group.setOnCheckedChangeListener(this);
		bank_listdata=new ArrayList<HashMap<String,String>>();
		// sp_hkfs and layout_hkjh must already be found, because inilistdata writes to both; false
		// loads the three month-term options.
		inilistdata(false);
		tzje_msg.addTextChangedListener(this);
		nhlv_msg.addTextChangedListener(this);
		tzqx_msg.addTextChangedListener(this);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.refresh_root);
		// Both pull directions are turned off, so the view does not refresh on this screen.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
	}

	/**
	 * Rebuilds the option list: the day term (isday) offers only lump sum, the month term offers
	 * all three. It always resets the selection to the first entry, code "0", so a method not
	 * allowed for days cannot stay selected.
	 */
	private void inilistdata(boolean isday) {
		bank_listdata.clear();
		if(isday){
			HashMap<String, String> mapdata0 = new HashMap<String, String>();
			mapdata0.put("fdataname", "到期一次性还本付息");
			mapdata0.put("fdatacode", "0");
			bank_listdata.add(mapdata0);		
		}else{
			HashMap<String, String> mapdata0 = new HashMap<String, String>();
			mapdata0.put("fdataname", "到期一次性还本付息");
			mapdata0.put("fdatacode", "0");
			bank_listdata.add(mapdata0);
			HashMap<String, String> mapdatam = new HashMap<String, String>();
			mapdatam.put("fdataname", "按期等额本息还款");
			mapdatam.put("fdatacode", "1");
			bank_listdata.add(mapdatam);
			HashMap<String, String> mapdataq = new HashMap<String, String>();
			mapdataq.put("fdataname", "按期付息,到期还本");
			mapdataq.put("fdatacode", "2");
			bank_listdata.add(mapdataq);			
		}
		sp_hkfs.setText(bank_listdata.get(0).get("fdataname"));
		PAY_METH=bank_listdata.get(0).get("fdatacode");
		if("0".equalsIgnoreCase(PAY_METH)){
			layout_hkjh.setVisibility(View.GONE);
		}else{
			layout_hkjh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sp_hkfs:initInvestmentSpinner();break;
		case R.id.layout_hkjh:
			Intent intent=new Intent(context, RepaymentPlanActivity.class);
			// The row is visible only for methods other than "0", whose calculations assign this
			// list.
			intent.putExtra("hkjhlist", hkjhlist);
			startActivity(intent);
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// arg1 is the id of the checked radio button; switching the unit also resets the method
		// through inilistdata.
		switch (arg1) {
		case R.id.term_radio0:
			    LN_TERM_UNIT = "2";
			    inilistdata(false);
				break;
		case R.id.term_radio1:
			    LN_TERM_UNIT = "0";
			    inilistdata(true);
				break;
		}
		// Recomputes with the new unit and the reset method.
		CalculatesTheDividend();
	}
	
	/**
	 * Lists bank_listdata in a dialog; picking index which stores that method, recomputes and
	 * shows the plan row unless the code is "0".
	 */
	private void initInvestmentSpinner() {
		try {
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(context);
			builder.setTitle(Html.fromHtml("<font color='black'>请选择还款方式</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(context,bank_listdata,"fdataname"),new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sp_hkfs.setText(bank_listdata.get(which).get("fdataname"));
 					PAY_METH =bank_listdata.get(which).get("fdatacode");
 					CalculatesTheDividend();
 					if("0".equalsIgnoreCase(PAY_METH)){
 						layout_hkjh.setVisibility(View.GONE);
 					}else{
 						layout_hkjh.setVisibility(View.VISIBLE);
 					}
				}
		   });
		   builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing unless all three fields are non-empty, so the previous results stay on screen.
	 * A term that is not an integer, such as "1.5", returns before any output changes.
	 */
	private void CalculatesTheDividend(){
		    String money=tzje_msg.getText().toString();
		    if(!TextUtil.isEmptyRoNull(money)){
		    	String tzqx=tzqx_msg.getText().toString();
			    if(!TextUtil.isEmptyRoNull(tzqx)){
				    try { term = Integer.valueOf(tzqx); } catch (NumberFormatException e) { return; }
		            String nhlv=nhlv_msg.getText().toString();
		            if(!TextUtil.isEmptyRoNull(nhlv)){
		            	rate = Double.valueOf(nhlv) / 100.00;
		            	if(TextUtils.isEmpty(money)){
		        			tv_income.setText(PublicUtil.formatMoney("0"));
		        			tv_total_interest.setText(PublicUtil.formatMoney("0"));
		        		}else{
		        			// Normalizes a dangling point, so "5." becomes "5.0" and ".5" becomes
		        			// "0.5", before parsing.
		        			if(money.endsWith(".")){
		        				money=money+"0";
		        			}
		        			if(money.startsWith(".")){
		        				money="0"+money;
		        			}
		        		   double incomes = Double.parseDouble(money);
		        		   if ("1".equalsIgnoreCase(PAY_METH)) { // 等额本息
		        			       // pay is the per-period installment at 12 periods a year.
		        			       // pay*term minus the principal is the total interest passed to
		        			       // userDEBXSY. The income view shows its result, and the total
		        			       // view shows that result plus the principal (payment).
		        			       double pay=InterestUtil.payPerMonth(Double.valueOf(money), rate, term, 12);
		        			       double payment=incomes;
		        			       String in=InterestUtil.userDEBXSY(payment, Double.valueOf(money),(pay*term)-Double.valueOf(money));
		            		       tv_income.setText(PublicUtil.formatMoney(in));
		            		       tv_total_interest.setText(PublicUtil.formatMoney(Double.valueOf(Double.valueOf(in)+payment)));
		            		if(hkjhlist!=null){
		            			hkjhlist.clear();
		            		}
		            		   // Rebuilds the schedule with the same installment so the plan
		            		   // matches the figures shown.
		            		   hkjhlist = InterestUtil.payPerMonth(
		                   		        Double.valueOf(money), rate, term, 12,pay);
		            		
		        		  }else if("2".equalsIgnoreCase(PAY_METH)){
		        			   // debt_service returns the interest, and the total is principal
		        			   // plus interest.
		        			   double in = InterestUtil.debt_service(Double.valueOf(money), rate, term);
		        			   tv_income.setText(PublicUtil.formatMoney(Double.valueOf(in)));
			        		   tv_total_interest.setText(PublicUtil.formatMoney(Double.valueOf(Double.valueOf(money)+in)));
			        		   if(hkjhlist!=null){
				            			hkjhlist.clear();
				            		}
			        		   hkjhlist=InterestUtil.debt_servicelist(Double.valueOf(money), rate, term);
		        		  }else { // 到期一次性还本付息
		        				// Simple interest is principal × rate ÷ periods per year × term.
		        				// For 10000 at 6% over 12 months: 10000×0.06/12×12 = 600, total
		        				// 10600. Over 30 days: 10000×0.06/360×30 = 50.
		        				if ("0".equalsIgnoreCase(LN_TERM_UNIT)) { // 天
		        					incomes = incomes * rate / 360.0 * term;
		        				} else if ("1".equalsIgnoreCase(LN_TERM_UNIT)) { // 周
		        					incomes = incomes * rate / 52.14 * term;
		        				} else if ("2".equalsIgnoreCase(LN_TERM_UNIT)) { // 月
		        					incomes = incomes * rate / 12.0 * term;
		        				} else if ("3".equalsIgnoreCase(LN_TERM_UNIT)) { // 季
		        					incomes = incomes * rate / 4.0 * term;
		        				} else if ("4".equalsIgnoreCase(LN_TERM_UNIT)) { // 年
		        					incomes = incomes * rate * term;
		        				}
		        					tv_income.setText(PublicUtil.formatMoney(Double.valueOf(incomes)));
		        					tv_total_interest.setText(PublicUtil.formatMoney(Double.valueOf(Double.valueOf(money) + incomes)));
		        		   }
		        			
		        		}
		            	
		            }
			    }
		    }
	}
	
	
	@Override
	public void afterTextChanged(Editable arg0) {
		// Filters input as it is typed. A lone "0" or a lone point, ASCII or full-width, is
		// cleared. Text failing patternFloat loses its last character, or is cleared if only one
		// is left. Each such edit calls this watcher again with the shorter text.
		if (arg0.toString().equalsIgnoreCase("0")) {
			arg0.clear();
		} else if (arg0.toString().equalsIgnoreCase("。") || arg0.toString().equalsIgnoreCase(".")) {
			arg0.clear();
		}else if(!RegularExp.patternFloat(arg0.toString())){
			int length = arg0.toString().length();
			if(length>1){
			   arg0.delete(length-1, length);
			}else{
				arg0.clear();
			}
		}else{
			// Same normalization as CalculatesTheDividend; a value that normalizes to "0.0", such
			// as ".0", does not trigger a recalculation.
			if (!TextUtils.isEmpty(arg0.toString())) {
				String sum = arg0.toString();
				if (sum.endsWith(".")) {
					sum += "0";
				}
				if (sum.startsWith(".")) {
					sum = "0" + sum;
				}
				if (!"0.0".equalsIgnoreCase(sum)) {
					try {
						Double.parseDouble(sum);
					} catch (Exception e) {
						return;
					}
	                 // One watcher serves all three fields, so any valid edit recomputes using
	                 // every field.
	                 CalculatesTheDividend();
				}
			}
		}
	}
	

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

}
