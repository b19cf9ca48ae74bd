/*
 * Uses the DiDi open API web activity unchanged; onCreate only delegates to the parent.
 */
package com.quabetix.yiyangtv.activity.didi;

import android.os.Bundle;

import com.sdu.didi.openapi.DiDiWebActivity;

/**
 * 滴滴打车界面
 */
public class DiDiActivity extends DiDiWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
