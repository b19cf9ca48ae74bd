/*
 * Shows one product and lets the user pick a spec and quantity, favourite it, add it to the cart
 * or buy it at once. onCreate reads the goods id, finds the views, then asks GoodsModel for the
 * details and CommentModel for the comments. The page is filled only when the async callbacks
 * arrive, and net4getGoodsDetailsSuccess binds the goods. The goods object, selectedNormsIndex and
 * the quantity text are shared state that the click handlers read, so increase and buy assume the
 * details have arrived. Buying builds an ORDER first, then fetches addresses, and
 * net4getAddressSuccess finishes the order and opens ConfirmOrderActivity.
 */
package com.quabetix.yiyangtv.activity.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.AppContext;
import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.ui.view.FlexboxLayout;
import com.belraria.framework.util.DensityUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.ad.BannerInfo;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.adapter.CommentAdapter4;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCartNum;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CartModel.CartModel;
import com.quabetix.yiyangtv.model.CartModel.ICartModelDelegate;
import com.quabetix.yiyangtv.model.CommentModel.CommentModel;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.model.GoodsModel.GoodsModel;
import com.quabetix.yiyangtv.model.GoodsModel.IGoodsModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.IShipAddressModelDelegate;
import com.quabetix.yiyangtv.model.ShipAddressModel.ShipAddressModel;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <strong>功能描述</strong><br>
 * 〈商品详情〉
 */

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener,
        ICartModelDelegate, ICommentModelDelegate, IGoodsModelDelegate, IShipAddressModelDelegate {

    private NavigationBar navigationBar;
    private TextView addCartButton;
    private TextView buyButton;
    private ImageView likeImage;

    private View likeView;
    private View shopCartView;
    private View imageTextTab;//图文详情
    private View parameterTab;
    private View commentTab;

    private AutoPlayScrollView imageScrollView;

    private BannerAdapter imageAdapter;

    private View moreCommentView;//更多评价

    private TextView increaseText;//加
    private TextView decreaseText;//减
    private TextView goodNumText;//商品数量
    private TextView addressText;//商品地址
    private TextView postageText;//邮费

    private FlexboxLayout goodsTypeLayout;//商品规格

    private GoodsModel goodsModel;


    private WebView messageWeb;//详情
    private WebView paramsWeb;//参数
    private TextView goodsNameText;//商品名称
    private TextView priceText;//商品价格
    private TextView oldPriceText;//旧价格
    private TextView salesText;//商品销量
    private RegularListView commentListView;

    private CartModel cartModel;
    private ShipAddressModel shipAddressModel;
    private LoadingPager loadingPager;

    /**
     * Read from the "goods_id" extra, and 0 when the extra is absent. It is used in every request
     * and every web URL on this page.
     */
    private int goodsId;
    /**
     * Null until net4getGoodsDetailsSuccess stores it; navigationRight and add-to-cart check for
     * null before using it.
     */
    private GOODS goods;
    /**
     * Count shown on the cart badge. The details callback seeds it, net4getCartInfoSuccess
     * replaces it with the cart list size, and NUM_CUT events subtract from it.
     */
    private int cartNum;
    /**
     * Built by buildOrder when buy is tapped; net4getAddressSuccess completes it once the address
     * list returns.
     */
    private ORDER order;

    private CommentModel commentModel;
    private CommentAdapter4 commentAdapter;

    /**
     * Set from commentModel.hasNext in the comment callback. It is only read by switchTab(3), so
     * the more-comments link updates the next time the comment tab is chosen.
     */
    private boolean hasMoreComments;

    /**
     * Index into goods.norms_list and, since spec tags are added in list order, also the child
     * index in goodsTypeLayout. It stays 0 when nothing is selected.
     */
    private int selectedNormsIndex;//选中的规格索引

    /**
     * Makes only the first in-stock spec become the default in bindGoods. It is never cleared, so
     * a later bind does not pick a default again.
     */
    private boolean normsDefaultSelected;//商品规格是否默认被选中

    private void initModel() {
        goodsModel = new GoodsModel();
        shipAddressModel = new ShipAddressModel();
    }

    /**
     * The retry handler repeats the details request for the same goodsId. It relies on goodsModel,
     * which loadData has already created by the time onCreate calls this.
     */
    private void initLoadingPager() {
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showState(2);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                goodsModel.getGoodsDetails(goodsId, GoodsDetailActivity.this);
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goods_id", 0);
    }

    /**
     * Called from initBottomBar after commentListView is found, because switchTab(1) hides that
     * list and would otherwise touch a null field.
     */
    private void initViews() {

        goodsTypeLayout = (FlexboxLayout) findViewById(R.id.fbl_goods_type);
        imageScrollView = (AutoPlayScrollView) findViewById(R.id.autoScrollView);

        increaseText = (TextView) findViewById(R.id.txt_increase);
        decreaseText = (TextView) findViewById(R.id.txt_decrease);
        goodNumText = (TextView) findViewById(R.id.txt_good_num);
        addressText = (TextView) findViewById(R.id.txt_address);

        imageTextTab = findViewById(R.id.rl_img_txt);
        parameterTab = findViewById(R.id.rl_parameter);
        commentTab = findViewById(R.id.rl_comment);
        moreCommentView = findViewById(R.id.rl_more);

        goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
        priceText = (TextView) findViewById(R.id.txt_goods_price);
        salesText = (TextView) findViewById(R.id.txt_goods_sales);
        postageText = (TextView) findViewById(R.id.txt_postage);

        messageWeb = (WebView) findViewById(R.id.web_goodMessage);
        paramsWeb = (WebView) findViewById(R.id.web_goodParams);

        oldPriceText = (TextView) findViewById(R.id.txt_old_price);

        decreaseText.setOnClickListener(this);
        increaseText.setOnClickListener(this);

        parameterTab.setOnClickListener(this);
        imageTextTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        moreCommentView.setOnClickListener(this);

        //默认详情
        switchTab(1);
        // The quantity exists only as this text, and every click handler parses it back to an int,
        // so it must stay numeric.
        goodNumText.setText("1");

        // Converts 20dp to pixels for the current density before passing it to the banner
        // indicator.
        int margin = DensityUtil.dip2px(AppContext.getContext(), 20.0F);
        imageScrollView.setIndicatorMarginBottom(margin);//调整指示符位置
    }

    //初始化底部控件
    private void initBottomBar() {
        addCartButton = (TextView) findViewById(R.id.txt_add_cart);
        buyButton = (TextView) findViewById(R.id.txt_buy);
        cartNumText = (TextView) findViewById(R.id.txt_cart_num);
        likeImage = (ImageView) findViewById(R.id.img_like);

        likeView = findViewById(R.id.ll_like);
        shopCartView = findViewById(R.id.ll_shop_cart);

        commentListView = (RegularListView) findViewById(R.id.lv_comment);

        initViews();

        likeView.setOnClickListener(this);
        shopCartView.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    //加载数据
    private void loadData() {
        // Creates goodsModel and shipAddressModel before the details request below uses
        // goodsModel.
        initModel();

        //获取商品详情
        goodsModel.getGoodsDetails(goodsId, this);

        //购物车model
        cartModel = ModelFactory.getInstance(CartModel.class);

        commentModel = new CommentModel();

        //根据商品id，获取评论
        commentModel.getCommentList(CommentModel.COMMENT_GOODS, "" + goodsId, this);
    }

    /**
     * Runs once the details arrive and fills every goods-dependent view. The spec tags built here
     * are what the add-to-cart, buy and quantity handlers read through selectedNormsIndex and the
     * selected states.
     */
    private void bindGoods() {
        if (goods.is_collect == 1) {
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
        }
        addressText.setText(goods.supply_address);
        goodsNameText.setText(goods.goods_name);

        salesText.setText("月销:" + goods.goods_sales + "件");

        messageWeb.loadUrl(ServerConfig.getBaseUrl() + "shop/goods_content?goods_id=" + goodsId);
        paramsWeb.loadUrl(ServerConfig.getBaseUrl() + "shop/goods_spec?goods_id=" + goodsId);

        bindImages();//图片绑定

        //商品规格绑定
        for (int i = 0; i < goods.norms_list.size(); i++) {
            TextView textView = createNormsTextView(goods.norms_list.get(i).n_name);
            final int index = i;
            //每个规格点击事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the tapped tag, deselects all others, and shows that spec's prices.
                    // The quantity resets to 1 because stock differs between specs. Disabled
                    // (sold-out) tags do not deliver clicks, so they cannot be chosen here.
                    for (int j = 0; j < goods.norms_list.size(); j++) {
                        if (j == index) {
                            selectedNormsIndex = j;
                            goodsTypeLayout.getChildAt(j).setSelected(true);
                            showPrice(goods.norms_list.get(j).norms_price, goods.norms_list.get(j).market_price);
                        } else {
                            goodsTypeLayout.getChildAt(j).setSelected(false);
                        }
                    }
                    goodNumText.setText("1");
                }
            });

            //名称标签
            goodsTypeLayout.addView(textView, i);
            //如果规格下的商品数量为0
            if (goods.norms_list.get(i).goods_number == 0) {
                //不可选
                goodsTypeLayout.getChildAt(i).setEnabled(false);
            } else {
                //可选
                goodsTypeLayout.getChildAt(i).setEnabled(true);
                //设置第一个可用规格为默认选中
                if (!normsDefaultSelected) {
                    goodsTypeLayout.getChildAt(i).setSelected(true);
                    showPrice(goods.norms_list.get(i).norms_price, goods.norms_list.get(i).market_price);
                    normsDefaultSelected = true;
                    selectedNormsIndex = i;
                }
            }
        }

        // Postage text: is_free_shipping 1 shows free shipping; otherwise free_shipping_number 0
        // shows the fixed fee, and a value such as 3 shows "free over 3 items".
        switch (goods.is_free_shipping) {
            case 1://是否免邮，1=包邮，0=不包邮
                postageText.setText("运费:包邮");
                break;
            default:
                switch (goods.free_shipping_number) {
                    case 0://0表示支持固定运费
                        postageText.setText("运费:" + goods.getShipping_money());
                        break;
                    default://表示满N件包邮，仅在is_free_shipping为0时有效
                        postageText.setText("运费:满" + goods.free_shipping_number + "件包邮");
                        break;
                }
                break;
        }
    }

    private TextView cartNumText;

    //初始化导航栏
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    /**
     * JavaScript is enabled, and links are loaded inside the same WebView instead of leaving the
     * app. The pages themselves are loaded only in bindGoods.
     */
    private void initWebViews() {
        messageWeb.getSettings().setJavaScriptEnabled(true);
        messageWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        paramsWeb.getSettings().setJavaScriptEnabled(true);
        paramsWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The badge is hidden for any count of zero or below, which covers NUM_CUT events taking the
     * count under zero.
     */
    private void updateCartNum() {
        if (cartNum > 0) {
            cartNumText.setVisibility(View.VISIBLE);
            cartNumText.setText("" + cartNum);
        } else {
            cartNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigationRight() {
        // Sharing works only after the goods have loaded, because the share title is the goods
        // name.
        if (goods != null) {
            String shareUrl = ServerConfig.getBaseUrl() + "news/goods_share?goods_id=" + goodsId;
            ShareUtils.showMyShare(this, goods.goods_name, shareUrl);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The heart's selected state flips at once, before the collect or cancel request
            // reports back. The success callbacks only show a toast and broadcast.
            case R.id.ll_like: {//切换收藏/未收藏
                if (likeImage.isSelected()) {//已收藏
                    goodsModel.cancelollect(goodsId, this);
                    likeImage.setSelected(false);
                } else {//未收藏
                    goodsModel.addCollect(goodsId, this);
                    likeImage.setSelected(true);
                }
                break;
            }

            case R.id.ll_shop_cart: {//进入购物车
                Intent intent = new Intent(this, ShopCartActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.txt_add_cart: {//添加到购物车
                // Finds the id of the selected spec tag; if more than one were selected the last
                // one would win. It stays 0 when no tag is selected.
                int goodsCount = Integer.parseInt(goodNumText.getText().toString().trim());
                //先判断库存
                int goodsNormsId = 0; //商品规格id
                if (goods != null) {
                    for (int i = 0; i < goods.norms_list.size(); i++) {
                        if (goodsTypeLayout.getChildCount() != 0 && goodsTypeLayout.getChildAt(i).isSelected()) {
                            goodsNormsId = goods.norms_list.get(i).norms_id;
                        }
                    }
                }
                //检查购物车中同规格商品的库存
                if (cartModel.cart_list != null && cartModel.cart_list.size() > 0) {
                    Iterator<CART> iterator = cartModel.cart_list.iterator();
                    while (iterator.hasNext()) {
                        CART cart = iterator.next();
                        if (cart.norms.norms_id == goodsNormsId) {
                            if ((cart.buy_goods_number + goodsCount) > cart.norms.goods_number) {
                                showToast("没有库存了");
                                return;
                            }
                        }
                    }
                }
                // A spec id of 0 means no spec tag is selected.
                if (goodsNormsId == 0) {
                    showToast("请选择规格");
                    return;
                }
                if (goodsCount == 0) {
                    showToast("请选择商品数量");
                    return;
                }

                // On success, net4addToCartSuccess refetches the cart so the badge updates.
                cartModel.addToCart(goodsId, goodsCount, goodsNormsId, goods.goods_name, this);
                break;
            }

            case R.id.txt_buy: {//立即购买
                // This compares text: only a literal "0" is caught here, and the stock check below
                // parses the number.
                if (goodNumText.getText().toString().equals("0")) {
                    showToast("数量不能为0");
                    return;
                }
                // Uses the stock of the spec at selectedNormsIndex. For example, quantity 4
                // against stock 3 is refused.
                if (Integer.parseInt(goodNumText.getText().toString().trim()) > goods.norms_list.get(selectedNormsIndex).goods_number) {
                    showToast("没有库存了");
                    return;
                }
                // The order is captured now, with the current spec and quantity. Checkout
                // continues in net4getAddressSuccess after the address list arrives.
                showProgressDialog("结算中...");
                order = buildOrder();
                shipAddressModel.getShipAddress(this);
                break;
            }

            case R.id.rl_img_txt://图文详情
                switchTab(1);
                break;

            case R.id.rl_parameter: {//商品参数
                switchTab(2);
                break;
            }

            case R.id.rl_comment: {//商品评论
                switchTab(3);
                break;
            }

            case R.id.rl_more: {//更多评论
                Intent intent = new Intent(this, GoodsCommentActivity.class);
                intent.putExtra("goods_id",goodsId);
                startActivity(intent);
                break;
            }

            case R.id.txt_decrease: {//减少数量,最少1件
                // Decreasing stops at 1, so a quantity of 1 stays 1.
                int num = Integer.parseInt(goodNumText.getText().toString().trim());
                if (num > 1) {
                    goodNumText.setText("" + (num - 1));
                }
                break;
            }
            case R.id.txt_increase: {//增加数量，最多等于库存
                // Increasing is capped at the selected spec's stock. With stock 3 and a current
                // value of 3, the new value 4 is clamped back to 3 and a toast is shown. With
                // stock 0, the quantity becomes 0.
                int count = Integer.parseInt(goodNumText.getText().toString().trim());
                int num = count + 1;
                if (num > goods.norms_list.get(selectedNormsIndex).goods_number) {
                    num = goods.norms_list.get(selectedNormsIndex).goods_number;
                    showToast("没有库存了");
                }
                goodNumText.setText("" + num);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tab 1 shows the detail web page, tab 2 the parameter page, and tab 3 the comment list. Only
     * one panel is visible at a time, and the more link appears only on tab 3 when hasMoreComments
     * is set. Any other index changes nothing.
     */
    private void switchTab(int index) {
        switch (index) {
            case 1:
                imageTextTab.setSelected(true);
                parameterTab.setSelected(false);
                commentTab.setSelected(false);

                messageWeb.setVisibility(View.VISIBLE);
                paramsWeb.setVisibility(View.GONE);

                commentListView.setVisibility(View.GONE);

                moreCommentView.setVisibility(View.GONE);
                break;
            case 2:
                imageTextTab.setSelected(false);
                parameterTab.setSelected(true);
                commentTab.setSelected(false);

                messageWeb.setVisibility(View.GONE);
                paramsWeb.setVisibility(View.VISIBLE);

                commentListView.setVisibility(View.GONE);

                moreCommentView.setVisibility(View.GONE);
                break;
            case 3:
                imageTextTab.setSelected(false);
                parameterTab.setSelected(false);
                commentTab.setSelected(true);

                messageWeb.setVisibility(View.GONE);
                paramsWeb.setVisibility(View.GONE);

                commentListView.setVisibility(View.VISIBLE);

                if (hasMoreComments) {//显示更多评论
                    moreCommentView.setVisibility(View.VISIBLE);
                } else {
                    moreCommentView.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

    /**
     * The goods id is read before loadData because both requests use it. initBottomBar runs before
     * loadData so the views exist when the callbacks bind them. initLoadingPager runs last because
     * its retry uses goodsModel, which loadData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_goods_details);
        EventBus.getDefault().register(this);
        readIntent();
        initNavigationBar();
        initBottomBar();
        loadData();
        initWebViews();
        initLoadingPager();
    }

    /**
     * The banner stops auto-playing while the page is not in the foreground, and onResume restarts
     * it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        imageScrollView.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageScrollView.startAutoPlay();
    }

    /**
     * Both WebViews are torn down before super.onDestroy. The EventBus registration from onCreate
     * is removed here.
     */
    @Override
    protected void onDestroy() {
        WebViewUtils.destoryWebView(messageWeb);
        WebViewUtils.destoryWebView(paramsWeb);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only NUM_CUT events change the badge; all other messages are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventNotifyCartNum eventNotifyCartNum) {
        switch (eventNotifyCartNum.getMsg()) {
            case EventNotifyCartNum.NUM_CUT:
                //减去数量，更新cartnum
                cartNum -= eventNotifyCartNum.getNum();
                updateCartNum();
                break;
            default:
                break;
        }
    }

    /**
     * After a successful add, the cart is fetched again, and net4getCartInfoSuccess sets the
     * badge.
     */
    @Override
    public void net4addToCartSuccess() {
        showToast("添加购物车成功");
        //拉取购物车页面信息
        cartModel.getCartInfo(this);
    }

    //获取一个地址
    @Override
    public void net4getOneAddressSuccess(SHIPADDRESS oneAddress) {

    }

    //显示现价和原价
    private void showPrice(double price, double oldPrice) {
        if (oldPrice == 0) {
            oldPriceText.setVisibility(View.GONE);
            priceText.setText(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(price)));
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setText("现价:");
            priceText.append(StringUtils.getMoneyText(this, "¥" + StringUtils.double2(price)));
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceText.setText("原价:" + "¥" + StringUtils.double2(oldPrice));
        }
    }

    @Override
    public void net4getGoodsDetailsSuccess(GOODS goods, int cartNum) {
        // The goods are stored before bindGoods and updateCartNum run, since both read these
        // fields.
        loadingPager.showState(5);
        this.goods = goods;
        this.cartNum = cartNum;
        bindGoods();
        updateCartNum();
    }

    @Override
    public void net4getGoodsListSuccess(ArrayList<GOODS> goodses) {

    }

    @Override
    public void net4getCartInfoSuccess(ArrayList<CART> carts) {
        // The badge counts cart entries, not summed quantities: two lines of 3 items each show 2.
        cartNum = carts.size();
        updateCartNum();
    }


    @Override
    public void net4deleteCartSuccess() {

    }


    @Override
    public void net4collectSuccess() {
        showToast("收藏成功");
        // Broadcasts EventNotifyCollect so other subscribed screens can refresh their favourite
        // lists.
        EventBus.getDefault().post(new EventNotifyCollect());
    }

    @Override
    public void net4cancelCollectSuccess() {
        showToast("取消收藏成功");
        EventBus.getDefault().post(new EventNotifyCollect());
    }


    @Override
    public void net4getCommentListSuccess(ArrayList<COMMENT> list, int type, COMMENT parent) {
        // The adapter is refreshed before hasMoreComments is updated, and the new flag only
        // affects the link on the next switchTab(3).
        refreshComments();
        if (commentModel.hasNext) {
            hasMoreComments = true;
        } else {
            hasMoreComments = false;
        }
    }

    //刷新所有评论
    private void refreshComments() {
        if (commentAdapter != null && commentListView.getAdapter() != null) {
            commentAdapter.notifyDataSetChanged();
        } else {
            commentAdapter = new CommentAdapter4(this, commentModel.comments);
            commentListView.setAdapter(commentAdapter);
        }
    }

    @Override
    public void net4addCommentSuccess(COMMENT comment) {

    }

    @Override
    public void net4delCommentSuccess() {

    }


    @Override
    public void net4getMallHomeSuccess(ArrayList<GOODS_AD> advs, ArrayList<GOODS_CATE> goodsCates, ArrayList<GOODS> goodses) {

    }

    //构建订单信息
    private ORDER buildOrder() {
        ORDER order = new ORDER();
        CART cart = new CART();
        cart.buy_goods_number = Integer.parseInt(goodNumText.getText().toString());
        //商品id
        cart.goods_id = goodsId;
        //所选规格
        cart.norms = goods.norms_list.get(selectedNormsIndex);
        //传入商品model
        cart.goods = goods;
        //规格id
        cart.norms_id = goods.norms_list.get(selectedNormsIndex).norms_id;

        order.goods_amount = cart.buy_goods_number * goods.norms_list.get(selectedNormsIndex).norms_price;
        order.is_free_shipping = goods.is_free_shipping;
        order.free_shipping_number = goods.free_shipping_number;
        order.shipping_money = goods.shipping_money;
        order.cart_list.add(cart);
        return order;
    }


    /**
     * Takes the address with is_default 1; if several are marked, the last one wins.
     */
    @Override
    public void net4getAddressSuccess(ArrayList<SHIPADDRESS> list) {
        //获取地址列表，拿到默认地址
        if (list != null && list.size() > 0) {
            for (SHIPADDRESS address : list) {
                if (address.is_default == 1) {
                    order.address = address;
                }
            }
        }

        // When there is no default address, an empty SHIPADDRESS is used, so order.address is
        // never null on the confirm page.
        if (order.address == null) {
            order.address = new SHIPADDRESS();
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        // Passing the order as an extra requires ORDER to be Serializable or Parcelable.
        intent.putExtra("order", order);
        intent.putExtra("from_goods_detail",true);
        startActivity(intent);
    }

    @Override
    public void net4settleCartSuccess(int shippingMoney) {

    }


    @Override
    public void net4addAddressSuccess() {

    }

    @Override
    public void net4updateAddressSuccess() {

    }

    @Override
    public void net4setDefaultAddressSuccess() {

    }

    @Override
    public void net4deleteAddressSuccess() {

    }

    /**
     * Inflates one spec tag with 10dp top and left margins, so the tags in the flexbox wrap with
     * even spacing.
     */
    public TextView createNormsTextView(String text) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(this, 10.0F);
        params.leftMargin = DensityUtil.dip2px(this, 10.0F);
        final TextView tvCate = (TextView) LayoutInflater.from(this).inflate(
                R.layout.yy_griditem_goods_type,
                null);
        tvCate.setLayoutParams(params);
        tvCate.setText(text);
        return tvCate;
    }

    /**
     * 装载图片ScrollView的图片
     */
    public void bindImages() {
        BannerInfo info = new BannerInfo(this, goods.goods_img_list);
        imageAdapter = new BannerAdapter();
        imageAdapter.addViews(info.getViews(), info.createFirstPageView(), info.createLastPageView(), R.drawable.indicator_mall_goods);
        imageScrollView.setAdapter(imageAdapter);
    }
}
