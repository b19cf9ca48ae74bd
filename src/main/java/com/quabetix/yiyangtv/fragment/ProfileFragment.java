/*
 * Shows the signed-in user's profile page: avatar, nickname, masked phone, points, balance,
 * sign-in state and order-count badges. Each onResume refreshes the page. A logged-in user starts
 * a server fetch through UserModel, which answers in net4userInfo; a logged-out state resets the
 * page through fillData. The user field is set only by net4userInfo and by EventUserInfo posts,
 * which arrive while the fragment is registered with EventBus between onCreate and onDestroy.
 * Every tap first passes loginAssert, then opens the matching activity.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.integral.MyExchangeActivity;
import com.quabetix.yiyangtv.activity.integral.MyIntegralActivity;
import com.quabetix.yiyangtv.activity.order.AllOrderActivity;
import com.quabetix.yiyangtv.activity.prize.MyPrizeActivity;
import com.quabetix.yiyangtv.activity.profile.AppFeedbackActivity;
import com.quabetix.yiyangtv.activity.profile.MyBalanceActivity;
import com.quabetix.yiyangtv.activity.profile.MyCollectActivity;
import com.quabetix.yiyangtv.activity.profile.MyCommentActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendActivity;
import com.quabetix.yiyangtv.activity.profile.MyReleaseActivity;
import com.quabetix.yiyangtv.activity.profile.SettingActivity;
import com.quabetix.yiyangtv.activity.profile.SignInActivity;
import com.quabetix.yiyangtv.activity.profile.UserDataActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.model.UserModel.IUserModelDelegate;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.USER;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 我的
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, NavigationBar.NavigationBarListener, IUserModelDelegate {
	public static final String TAG = ProfileFragment.class.getName();
	private NavigationBar navigationBar;

	private UserModel userModel;
	/**
	 * Last user record from net4userInfo or an EventUserInfo post; it stays null until one of them
	 * sets it, and onClick ignores taps while it is null.
	 */
	private USER user;

	private CircleImageView img_avatar;
	private TextView txt_nickname;
	private TextView txt_phone;//手机号
	private View ll_balance;//余额
	private View ll_integral;//积分
	private View ll_attendance;//签到
	private View rl_info;//个人信息
	private View rl_refund;
	private View rl_wait_pay;
	private View rl_wait_shipment;
	private View rl_wait_delivery;

	private Custom_ProfileClickBtn btn_all_order;//所有订单
	private Custom_ProfileClickBtn btn_release;//我的发布
	private Custom_ProfileClickBtn btn_prize;//我的奖品
	private Custom_ProfileClickBtn btn_exchange;//我的兑换
	private Custom_ProfileClickBtn btn_comment;//我的评论
	private Custom_ProfileClickBtn btn_message;//我的消息
	private Custom_ProfileClickBtn btn_collect;//我的收藏
	private Custom_ProfileClickBtn btn_feedback;//意见反馈
	private Custom_ProfileClickBtn btn_call;//客服电话

	private TextView txt_integral;
	private TextView txt_no_pay_sum;
	private TextView txt_wait_shipment_sum;
	private TextView txt_wait_delivery_sum;
	private TextView txt_refund_sum;
	private TextView txt_balance;
	private TextView txt_sign_integral;
	private TextView txt_sign_state;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_activity_user_info, null);
		// The views are looked up before initModel hands this fragment to the model as its
		// delegate, because net4userInfo writes to them through fillData.
		initTop(view);
		initView(view);
		initModel();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration spans onCreate to onDestroy, so EventUserInfo posts are delivered even
		// while the fragment is paused.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the fragment comes back to the foreground. When logged in, the fresh data
		// arrives later in net4userInfo; when logged out, fillData takes its reset branch, which
		// never reads user.
		if (LoginUtils.isLogin()) {
			userModel.getSvrUserInfo(this);
		} else {
			fillData();
		}
	}

	private void initModel() {
		// getLocalUser is given this fragment as its IUserModelDelegate, so any result comes back
		// through the net4 methods below.
		userModel = ModelFactory.getInstance(UserModel.class);
		userModel.getLocalUser(this);
	}

	private void initTop(View view) {
		navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
		// The left button finishes the host activity and the right button opens settings; see
		// navigationLeft and navigationRight.
		navigationBar.setNavigationBarListener(this);
	}

	private void initView(View view) {
		img_avatar = (CircleImageView) view.findViewById(R.id.img_avatar);
		txt_nickname = (TextView) view.findViewById(R.id.txt_nickname);
		txt_phone = (TextView) view.findViewById(R.id.txt_phone);
		ll_balance = view.findViewById(R.id.ll_balance);
		ll_integral = view.findViewById(R.id.ll_integral);
		ll_attendance = view.findViewById(R.id.ll_attendance);
		rl_info = view.findViewById(R.id.rl_info);
		rl_refund = view.findViewById(R.id.rl_refund);
		rl_wait_pay = view.findViewById(R.id.rl_wait_pay);
		rl_wait_shipment = view.findViewById(R.id.rl_wait_shipment);
		rl_wait_delivery = view.findViewById(R.id.rl_wait_delivery);
		btn_all_order = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_all_order);
		btn_release = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_release);
		btn_prize = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_prize);
		btn_exchange = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_exchange);
		btn_comment = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_comment);
		btn_message = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_message);
		btn_collect = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_collect);
		btn_feedback = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_feedback);
		btn_call = (Custom_ProfileClickBtn) view.findViewById(R.id.btn_call);
		txt_integral = (TextView) view.findViewById(R.id.txt_integral);
		txt_no_pay_sum = (TextView) view.findViewById(R.id.txt_no_pay_sum);
		txt_wait_shipment_sum = (TextView) view.findViewById(R.id.txt_wait_shipment_sum);
		txt_wait_delivery_sum = (TextView) view.findViewById(R.id.txt_wait_delivery_sum);
		txt_refund_sum = (TextView) view.findViewById(R.id.txt_refund_sum);
		txt_balance = (TextView) view.findViewById(R.id.txt_balance);
		txt_sign_integral = (TextView) view.findViewById(R.id.txt_sign_integral);
		txt_sign_state = (TextView) view.findViewById(R.id.txt_sign_state);

		btn_release.setOnClickListener(this);
		btn_prize.setOnClickListener(this);
		btn_exchange.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_message.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
		btn_all_order.setOnClickListener(this);
		rl_info.setOnClickListener(this);
		rl_refund.setOnClickListener(this);
		rl_wait_delivery.setOnClickListener(this);
		rl_wait_shipment.setOnClickListener(this);
		rl_wait_pay.setOnClickListener(this);
		ll_integral.setOnClickListener(this);
		ll_attendance.setOnClickListener(this);
		ll_balance.setOnClickListener(this);
		// The call button gets a listener only when a config phone number exists, so onClick never
		// builds a tel: URI from an empty number; otherwise tapping it does nothing.
		if (!TextUtils.isEmpty(LoginUtils.getConfigMob())) {
			btn_call.setOnClickListener(this);
		}
	}

	/**
	 * Reads user in the logged-in branch, so callers must only reach that branch once user is
	 * non-null; the logged-out branch resets the avatar, counters and badges.
	 */
	private void fillData() {
		// The branch is chosen from LoginUtils, not from user, so a user object left over from
		// before a logout is not shown once logged out.
		if (!LoginUtils.isLogin()) {
			txt_nickname.setText("未登陆");
			txt_phone.setText("");
			img_avatar.setImageResource(R.mipmap.yy_home_default_avatar);
			txt_integral.setText("");
			txt_balance.setText("");
			txt_sign_integral.setText("");
			txt_sign_state.setText("");
			txt_no_pay_sum.setVisibility(View.GONE);
			txt_wait_shipment_sum.setVisibility(View.GONE);
			txt_wait_delivery_sum.setVisibility(View.GONE);
			txt_refund_sum.setVisibility(View.GONE);
		} else {
			img_avatar.loadImage(getActivity(), user.getUserpic(), R.mipmap.yy_home_default_avatar);
			txt_nickname.setText(user.getNickname());
			// The raw mobile number is never shown; only the text returned by
			// StringUtils.getEncryptText is displayed.
			txt_phone.setText(StringUtils.getEncryptText(user.getMobile()));
			txt_integral.setText("" + user.getApp_integral());
			// Points are shown as plain integer text, while the balance goes through
			// StringUtils.double2.
			txt_balance.setText(StringUtils.double2(user.getApp_amount()));
			txt_sign_integral.setText("" + user.getSign_integral());
			// Only the value 1 counts as signed in; any other value shows 未签到.
			if (user.getIs_sign() == 1) {
				txt_sign_state.setText("已签到");
			} else {
				txt_sign_state.setText("未签到");
			}

			// The four order badges follow one rule: a zero count hides the badge, and any other
			// count shows it with the number, e.g. 3 unpaid orders shows "3".
			if (user.getNo_payment() == 0) {
				txt_no_pay_sum.setVisibility(View.GONE);
			} else {
				txt_no_pay_sum.setVisibility(View.VISIBLE);
				txt_no_pay_sum.setText("" + user.getNo_payment());
			}

			if (user.getWait_send_out_goods() == 0) {
				txt_wait_shipment_sum.setVisibility(View.GONE);
			} else {
				txt_wait_shipment_sum.setVisibility(View.VISIBLE);
				txt_wait_shipment_sum.setText("" + user.getWait_send_out_goods());
			}

			if (user.getWait_take_delivery() == 0) {
				txt_wait_delivery_sum.setVisibility(View.GONE);
			} else {
				txt_wait_delivery_sum.setVisibility(View.VISIBLE);
				txt_wait_delivery_sum.setText("" + user.getWait_take_delivery());
			}

			if (user.getRefund_bid() == 0) {
				txt_refund_sum.setVisibility(View.GONE);
			} else {
				txt_refund_sum.setVisibility(View.VISIBLE);
				txt_refund_sum.setText("" + user.getRefund_bid());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap, including the call button, first requires a login; when logged out,
		// loginAssert opens LoginActivity and the tap ends here.
		boolean isLogin = loginAssert();
		if (!isLogin) {
			return;
		}
		// A tap made after login but before net4userInfo or an event has set user is dropped, so
		// the cases below can read user without checking it.
		if (user == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_all_order://所有订单
				intent = new Intent(getActivity(), AllOrderActivity.class);
				// AllOrderActivity gets "index" 0 from this button and 1 to 4 from the wait-pay,
				// wait-shipment, wait-delivery and refund rows below.
				intent.putExtra("index", 0);
				startActivity(intent);
				break;
			case R.id.btn_release://我的发布
				intent = new Intent(getActivity(), MyReleaseActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_prize://我的奖品
				intent = new Intent(getActivity(), MyPrizeActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_exchange://我的兑换
				intent = new Intent(getActivity(), MyExchangeActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_comment://我的评论
				intent = new Intent(getActivity(), MyCommentActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_message://我的消息
				intent = new Intent(getActivity(), MyRecommendActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_collect://我的收藏
				intent = new Intent(getActivity(), MyCollectActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_feedback://意见反馈
				intent = new Intent(getActivity(), AppFeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_info://个人信息
				intent = new Intent(getActivity(), UserDataActivity.class);
				// Passing user through putExtra compiles only because USER is Serializable or
				// Parcelable.
				intent.putExtra("user", user);
				startActivity(intent);
				break;
			case R.id.ll_balance://余额
				intent = new Intent(getActivity(), MyBalanceActivity.class);
				// The raw getApp_amount value is passed, not the text formatted by double2.
				intent.putExtra("balance", user.getApp_amount());
				startActivity(intent);
				break;
			case R.id.ll_integral://积分
				intent = new Intent(getActivity(), MyIntegralActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_attendance://签到
				intent = new Intent(getActivity(), SignInActivity.class);
				intent.putExtra("user", user);
				startActivity(intent);
				break;
			case R.id.rl_wait_pay://待付款
				intent = new Intent(getActivity(), AllOrderActivity.class);
				intent.putExtra("index", 1);
				startActivity(intent);
				break;
			case R.id.rl_wait_shipment://待发货
				intent = new Intent(getActivity(), AllOrderActivity.class);
				intent.putExtra("index", 2);
				startActivity(intent);
				break;
			case R.id.rl_wait_delivery://待收货
				intent = new Intent(getActivity(), AllOrderActivity.class);
				intent.putExtra("index", 3);
				startActivity(intent);
				break;
			case R.id.rl_refund://售后/退款
				intent = new Intent(getActivity(), AllOrderActivity.class);
				intent.putExtra("index", 4);
				startActivity(intent);
				break;
			case R.id.btn_call://客服电话
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + LoginUtils.getConfigMob()));
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void navigationLeft() {
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	public void navigationRight() {
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	@Subscribe
	public void onEventMainThread(EventUserInfo event) {
		// A post with a null user is a request to refetch from the server; a non-null user
		// replaces the field directly, with no network call.
		if (event.user == null) {
			userModel.getSvrUserInfo(this);
		} else {
			user = event.user;
			fillData();
		}
	}

	@Override
	public void net4userInfo(USER model) {
		// The field is assigned even when model is null. That clears the earlier user, leaves the
		// screen as it was, and makes onClick ignore taps.
		user = model;
		if (user != null) {
			fillData();
		}

	}

	/**
	 * The apply and update callbacks do nothing; this screen reacts only to net4userInfo.
	 */
	@Override
	public void net4userApplySuccess(USER model) {

	}

	@Override
	public void net4userUpdateSuccess(USER model) {

	}

	/**
	 * Returns true when logged in. Otherwise it starts LoginActivity from the host activity and
	 * returns false, so the caller can stop.
	 */
	private boolean loginAssert() {
		if (!LoginUtils.isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
			return false;
		}
		return true;
	}
}
