package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import com.jalsalor.hponline.hq.R;

/**
 * 选择省、市、区县。以结果码 1002 返回 "infos"：provinceName、cityName、countyName、
 * prvCode、cityCode、countyCode、AreaCode（= countyCode）。
 */
public class SelectAreaActivity extends SelectCityActivity {

	@Override
	protected int getLevelCount() {
		return 3;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_area;
	}
}
