/*
 * Shows the user's points total and an exchange button. setIntegral stores the value and displays
 * it, and tapping the button opens IntegralGoodsActivity with the stored value as the
 * "app_integral" extra.
 */
package com.quabetix.yiyangtv.header;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.integral.IntegralGoodsActivity;
import com.quabetix.yiyangtv.activity.integral.MyIntegralActivity;

@SuppressLint("WrongViewCast")
public class MyIntegralHeaderView implements View.OnClickListener {

    private MyIntegralActivity activity;

    public View view;

    private TextView integralSumText;
    private View exchangeButton;

    /**
     * Stays 0 until setIntegral is called, and onClick forwards whatever value was set last.
     */
    private int integral;

    public MyIntegralHeaderView(MyIntegralActivity activity) {
        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_my_integral_header, null);
        exchangeButton = view.findViewById(R.id.txt_exchange);
        integralSumText = (TextView) view.findViewById(R.id.txt_integral_sum);

        exchangeButton.setOnClickListener(this);
    }

    public void setIntegral(int integral) {
        this.integral = integral;
        // Displays the number followed by a tab and the "分" unit.
        integralSumText.setText(integral + "\t分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_exchange:
                Intent intent = new Intent(activity, IntegralGoodsActivity.class);
                intent.putExtra("app_integral", integral);
                activity.startActivity(intent);
                break;
        }
    }
}
