/*
 * Drives one merchant's detail screen. It takes a merchant id from the "merId" extra or, for an
 * "android"-scheme link, from the link's id query parameter. It then requests the merchant, fills
 * the header, rating, photo count, product grid and offers, and afterwards requests merchants near
 * the merchant's coordinates. The Retrofit callbacks store results in shared fields (merchant,
 * merImgs, products, favoured, nearbyMerchants) that the click handlers read later. The favourite
 * checkbox sends add or remove requests, and a sign-in button is shown only to a nearby user who
 * has no footprint stored for today.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.adapter.MerchantCardAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.model.Merchant;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.MerchantResult;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.DensityUtil;
import cn.tordedor.gopanda.util.LogUtil;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;
import cn.tordedor.gopanda.util.UserUtil;
import cn.tordedor.gopanda.view.FullyLinearLayoutManager;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 商户详情
 */
public class MerchantActivity extends SocialShareActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.starRb)
    RatingBar starRb;

    @Bind(R.id.hotVg)
    ViewGroup hotVg;

    @Bind(R.id.commentNumTv)
    TextView commentNumTv;

    @Bind(R.id.nearbyMerchantRv)
    RecyclerView nearbyMerchantRv;

    @Bind(R.id.nearByVg)
    ViewGroup nearByVg;

    @Bind(R.id.signLb)
    ImageButton signLb;

    /**
     * Pixel width of the display, set in onCreate before any products are laid out;
     * populateProducts uses it for card width and row margin.
     */
    private int screenWidth;
    private TextView nameTv;
    private CheckBox favoriteCb;
    private TextView classifyTv;
    private TextView addressTv;
    private ImageView logoIv;
    private TextView photoCountTv;
    private LinearLayout productLayout;
    private LinearLayout favouredLayout;
    /**
     * Stays null until a status-1 response arrives (a status-0 response can also replace it with
     * that response's body); share and openMerchantMap check for null before using it.
     */
    Merchant merchant;
    private List<Merchant.Products> products;
    /**
     * Key for the merchant, taken from the intent. The favourite requests, the comment list and
     * the footprint lookup in hasSignedToday all use it.
     */
    String merId;
    /**
     * Created empty in onCreate so that viewPhoto and populateMerchant can always call size(); it
     * is replaced by the merchant's own list when that list is not null.
     */
    private ArrayList<Merchant.MerImg> merImgs;
    /**
     * Stays null when the merchant has no offers, in which case populateFavoured leaves the offer
     * layout as it was.
     */
    List<Merchant.Favoured> favoured;
    /**
     * The same list instance is handed to the nearby adapter in initViews. Nearby results are
     * appended to it and it is never cleared, so a second nearby load adds to what is already
     * there.
     */
    List<Merchant> nearbyMerchants;
    MerchantCardAdapter nearbyAdapter;
    // call setChecked in code, this CheckedChanged event will be thrown
    private boolean handleCheckEvent = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity);
        // Must run before initViews, which calls methods on the bound nearbyMerchantRv.
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        screenWidth = getResources()
                .getDisplayMetrics().widthPixels;
        // Created before initViews because initViews passes this list to the adapter.
        nearbyMerchants = new ArrayList<Merchant>();
        initViews();
        // Closed again in the merchant callbacks, or straight away below when there is no id.
        showLoading(getResources().getString(R.string.loading));
        merImgs = new ArrayList<Merchant.MerImg>();
        if (getIntent() != null) {
            // The extra from newIntent takes precedence. When it is absent or empty, a link whose
            // scheme is "android" and whose query carries id=X sets merId to X. Any other intent
            // leaves merId as the extra's value.
            merId = getIntent().getStringExtra("merId");
            if (TextUtils.isEmpty(merId)) {
                String scheme = getIntent().getScheme();
                if (scheme != null && scheme.equals("android")) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        String paramId = data.getQueryParameter("id");
                        if (!TextUtils.isEmpty(paramId)) {
                            merId = paramId;
                        }
                    }
                }
            }
        }
        // Without a merId no merchant request is made, and the loading shown above closes.
        if (null != merId) {
            // An empty-string extra is not null, so when no link id replaces it, it still reaches
            // this request.
            loadMerchant();
        } else {
            dismissLoading();
        }
        logAccess("商户详情页面", merId, "M");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends one signed request (submit time plus a signature built from the action name) whose
     * body holds merId. The answer is handled on the callback, which closes the loading indicator
     * and then either fills the screen or shows an error toast.
     */
    private void loadMerchant() {
        Request request = new Request();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appGetMerInfoById.action"));
        request.setHeader(header);

        RequestBody body = new RequestBody();
        body.setMerId(merId);
        request.setBody(body);
        GoPandaService apiService = NetConstant.getRestAdapter().create(GoPandaService.class);
        apiService.getMerchantById(request, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The service hands back an untyped object, which is cast here to the merchant
                // result type.
                handleMerchantResult((MerchantResult) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dismissLoading();
                ToastUtil.showToastRes(MerchantActivity.this, true, R.string.server_error);
            }

            // Calls dismissLoading first so that the indicator closes for every outcome, including
            // a missing result or header.
            public void handleMerchantResult(MerchantResult result, Response response) {
                dismissLoading();
                if (result == null || result.getHeader() == null) {
                    ToastUtil.showToastRes(MerchantActivity.this, true, R.string.server_error);
                    return;
                }
                Header header = result.getHeader();
                // The body is stored before the status is checked, so the field holds whatever the
                // server sent even when the status is not 1.
                merchant = result.getBody();
                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(MerchantActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        // Only status 1 fills the screen. populateMerchant runs before the nearby
                        // request because the nearby request also reads the merchant's
                        // coordinates. Statuses other than 0 and 1 are ignored without a message.
                        populateMerchant();
                        loadNearbyMerchants(merchant.getLongitude(), merchant.getLatitude());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks for the first page (index 0) of up to 5 merchants near the given point, in the city
     * stored under the "location" preferences, with sort value 2. Matches are then filtered and
     * handed to the adapter.
     */
    private void loadNearbyMerchants(String longitude, String latitude) {
        Request request = new Request();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appMerInfoSearchIntegration.action"));
        request.setHeader(header);

        RequestBody body = new RequestBody();
        body.setLongitude(longitude);
        body.setLatitude(latitude);
        body.setPageSize(5);
        body.setCurrentIndex(0);
        body.setCityName(PrefsUtil.getString(this, "location", "city"));
        body.setSort(2);
        request.setBody(body);
        GoPandaService apiService = NetConstant.getRestAdapter().create(GoPandaService.class);
        apiService.getMerchantList(request, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleNearbyResult((Result) o, response);
            }

            public void handleNearbyResult(Result result, Response response) {
                Header header = result.getHeader();
                // If the body or its merchant list is missing, nothing is added, but the
                // visibility check below still runs on whatever the list already holds.
                if (result.getBody() != null && result.getBody().getMerchant() != null) {
                    List<Merchant> list = result.getBody().getMerchant();
                    switch (header.getStatus()) {
                        case 1:
                            if (list.size() > 0) {
                                for (Merchant merchant : list) {
                                    //过滤掉同一家，过滤掉距离超过5000的
                                    if (!merchant.getMerId().equals(merId) && !TextUtils.isEmpty(merchant.getRange()) && DensityUtil.isDigitsOnly(merchant.getRange()) && Integer.valueOf(merchant.getRange()) <= 5000) {
                                        nearbyMerchants.add(merchant);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The nearby section is made visible only when at least one merchant passed the
                // filter; otherwise it keeps the visibility it has in the layout.
                if (null != nearbyMerchants && nearbyMerchants.size() > 0) {
                    nearByVg.setVisibility(View.VISIBLE);
                    nearbyAdapter.setMerchants(nearbyMerchants);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Requires merchant to be non-null; it is only called after a status-1 response. It fills each
     * header view from the merchant, and the sign-in check runs last.
     */
    final void populateMerchant() {
        // logo
        if (null != merchant.getLogoUrl()) {
            com.squareup.picasso.Picasso.with(this)
                    .load(merchant.getLogoUrl()).placeholder(R.drawable.thumb).error(R.drawable.thumb)
                    .into(logoIv);
        } else {
            logoIv.setImageResource(R.drawable.thumb);
        }
        // name
        if (TextUtils.isEmpty(merchant.getCnName())) {
            nameTv.setText(merchant.getOriName());
        } else {
            nameTv.setText(String.format("%s(%s)", merchant.getCnName(),
                    merchant.getOriName()));
        }

        // classify
        classifyTv.setText(merchant.getClassify());

        // address
        addressTv.setText(merchant.getAddress());

        // starRb; a merchant with no level shows no stars
        starRb.setRating(TextUtils.isEmpty(merchant.getLevel()) ? 0f : Float.parseFloat(merchant.getLevel()));

        // favorite
        if (null != merchant.getIsFav()
                && merchant.getIsFav().equals("1")) {
            // The flag is cleared before setChecked so that onCheckedChanged swallows the event
            // this call raises and does not send an add-favourite request.
            handleCheckEvent = false;
            favoriteCb.setChecked(true);
        }
        // photo
        if (merchant.getMerImg() != null) {
            merImgs = (ArrayList<Merchant.MerImg>) merchant.getMerImg();
        }
        // The count is shown as plain digits, for example 7 photos gives "7"; with no photos the
        // count view is removed from the layout.
        if (merImgs.size() > 0) {
            photoCountTv.setText(String.format("%s", merImgs.size()));
        } else {
            photoCountTv.setVisibility(View.GONE);
        }

        // 商户热图
        if (merchant.getProImg() == null || merchant.getProImg().size() == 0) {
            hotVg.setVisibility(View.GONE);
        } else {
            products = merchant.getProImg();
            populateProducts(productLayout);
        }

        //评论数
        if (!TextUtils.isEmpty(merchant.getCommentNum()) && (Integer.valueOf(merchant.getCommentNum())) > 0) {
            commentNumTv.setText(String.format("(%s)", merchant.getCommentNum()));
        }

        // 优惠
        if (null != merchant.getFavoured()) {
            favoured = merchant.getFavoured();
        }
        // Called even when there are no offers; populateFavoured then does nothing.
        populateFavoured(favouredLayout);

        showSignInIfNearby(merchant.getLatitude(), merchant.getLongitude());
    }

    /**
     * Stops early when either the user's stored coordinates or the merchant's coordinates are
     * empty, so the button stays in its layout state.
     */
    private void showSignInIfNearby(String merchantLat, String merchantLong) {
        String userLat = PrefsUtil.getString(this, "location", "latitude");
        String userLong = PrefsUtil.getString(this, "location", "longitude");
        if (TextUtils.isEmpty(userLat) || TextUtils.isEmpty(userLong) || TextUtils.isEmpty(merchantLat) || TextUtils.isEmpty(merchantLong)) {
            return;
        }

        // The merchant coordinates are read from merchant again; they are the same values that
        // were passed in as arguments.
        float distance = DensityUtil.distanceMeters(Float.valueOf(userLat), Float.valueOf(userLong), Float.valueOf(merchant.getLatitude()), Float.valueOf(merchant.getLongitude()));

        LogUtil.debug("distance", "distance=" + distance);

        // The button appears only when this merchant was not signed today and the distance from
        // DensityUtil.distanceMeters is below 100.
        if (!hasSignedToday() && distance < 100) {
            signLb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A logged-out user is sent to login and no request is made. Otherwise a footprint request is
     * sent for the merchant, and the result is handled on the main thread.
     */
    @OnClick(R.id.signLb)
    public void sign() {
        if (!UserUtil.isLoggedIn()) {
            startActivity(LoginActivity.newIntent(this));
            return;
        }
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appLeaveFootprint.action")));
        RequestBody body = new RequestBody();
        // Uses the id from the loaded merchant rather than merId; the day recorded below is keyed
        // by this same id.
        body.setMerId(merchant.getMerId());
        request.setBody(body);
        GoPandaService service = NetConstant.getRestAdapter().create(GoPandaService.class);
        service.footprint(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Result>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result result) {
                        Header header = result.getHeader();
                        switch (header.getStatus()) {
                            // On success, listeners for the point-change broadcast are notified.
                            // Today's day of year is stored under the merchant id, which makes
                            // hasSignedToday true for the rest of the day, and the button is
                            // hidden.
                            case 1:
                                sendBroadcast(new Intent("cn.tordedor.gopanda.point.change"));
                                ToastUtil.showToast(MerchantActivity.this, false, "签到成功，积分已放入您的积分账户");
                                PrefsUtil.putInt(MerchantActivity.this, "footprint", merchant.getMerId(), Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                                signLb.setVisibility(View.GONE);
                                break;
                            // Status 3 and status 0 each only show a message; the button stays
                            // visible so the user can try again.
                            case 3:
                                ToastUtil.showToast(MerchantActivity.this, true, "签到已达10家,熊猫宝宝今天困了，请明天继续");
                                break;
                            case 0:
                                ToastUtil.showToast(MerchantActivity.this, true, "熊猫宝宝放空中，请稍后再试");
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Finds the header views by id, attaches the checkbox listener, and connects the nearby
     * RecyclerView to an adapter that shares the nearbyMerchants list.
     */
    private void initViews() {
        productLayout = (LinearLayout) findViewById(R.id.productLayout);
        favouredLayout = (LinearLayout) findViewById(R.id.favouredLayout);
        logoIv = (ImageView) findViewById(R.id.logoIv);
        nameTv = (TextView) findViewById(R.id.nameTv);
        classifyTv = (TextView) findViewById(R.id.classifyTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        photoCountTv = (TextView) findViewById(R.id.photoCountTv);
        favoriteCb = (CheckBox) findViewById(R.id.favoriteCb);
        // The listener is this activity; onCheckedChanged turns each toggle into an add or remove
        // request.
        favoriteCb.setOnCheckedChangeListener(this);
        nearbyMerchantRv.setLayoutManager(new FullyLinearLayoutManager(this));
        nearbyAdapter = new MerchantCardAdapter(nearbyMerchants, this);
        nearbyMerchantRv.setAdapter(nearbyAdapter);
    }

    /**
     * Puts the id under "merId", the extra that onCreate reads first.
     */
    public static Intent newIntent(Context packageContext, String merId) {
        Intent i = new Intent(packageContext, MerchantActivity.class);
        i.putExtra("merId", merId);
        return i;
    }

    /**
     * Passes the merchant field as it stands at the time of the click.
     */
    public void merchantDetail(View view) {
        startActivity(MerchantDetailActivity.newIntent(this, merchant));
    }

    /**
     * The map and share buttons do nothing until the merchant has loaded.
     */
    public void openMerchantMap(View view) {
        if (merchant == null) return;
        startActivity(MapWebViewActivity.newIntent(this,
                merchant.getLongitude(), merchant.getLatitude(),
                merchant.getAddress()));
    }

    /**
     * merImgs is never null here, because onCreate creates it; the gallery opens only when there
     * is at least one photo.
     */
    public void viewPhoto(View view) {
        if (merImgs.size() > 0) {
            startActivity(WaterfallActivity.createIntent(this, merImgs));
        }
    }

    /**
     * The share text combines cnName, oriName and the merchant's top activity name, and the share
     * link carries the merchant id as mid. It is tagged "M", the same tag used for the access log
     * and the comment list.
     */
    public void share(View view) {
        if (merchant == null) return;
        showShare("熊猫驾到", String.format("熊猫驾到-%1$s(%2$s)，%3$s", merchant.getCnName(), merchant.getOriName(), merchant.getTop1ActName()), String.format("http://share.example:80/MerchantWebService/merDetail.action?mid=%1$s", merchant.getMerId()), merchant.getLogoUrl(), "M", merchant.getMerId());
    }

    /**
     * A cleared flag means the event came from code: the event is consumed and the flag is reset
     * for the next one. A logged-out user is sent to login and the box is unchecked. Otherwise,
     * checked sends an add request and unchecked sends a remove request.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (!handleCheckEvent) {
            handleCheckEvent = true;
            return;
        }
        if (!UserUtil.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            favoriteCb.setChecked(false);
        } else {
            if (isChecked) {
                addFavorite();
            } else {
                removeFavorite();
            }
        }
    }

    /**
     * Sends a signed request with merId. Status 0 shows the server's message, status 1 shows a
     * success toast, and a network failure shows the server-error toast.
     */
    private void addFavorite() {
        Request request = new Request();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant
                        .genSign("appFavoritesMer.action"));
        request.setHeader(header);

        RequestBody body = new RequestBody();
        body.setMerId(merId);
        request.setBody(body);

        GoPandaService apiService = NetConstant.getRestAdapter().create(
                GoPandaService.class);
        apiService.addFavoritMerchant(request, new Callback() {
            public void handleAddFavResult(Result result, Response response) {
                Header header = result.getHeader();

                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(MerchantActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        ToastUtil.showToast(MerchantActivity.this, false, "收藏成功");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void success(Object o, Response response) {
                handleAddFavResult((Result) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastUtil.showToastRes(MerchantActivity.this, true, R.string.server_error);
            }
        });
    }

    /**
     * Mirror of addFavorite with the cancel action; the statuses and messages are handled the same
     * way.
     */
    private void removeFavorite() {
        Request request = new Request();
        Header header = new Header(
                NetConstant.getSubmitTime(),
                NetConstant
                        .genSign("appCancelFavoritesMer.action"));
        request.setHeader(header);

        RequestBody body = new RequestBody();
        body.setMerId(merId);
        request.setBody(body);

        GoPandaService apiService = NetConstant.getRestAdapter().create(
                GoPandaService.class);
        apiService.cancelFavoritMerchant(request, new Callback() {
            public void handleRemoveFavResult(Result result,
                                              Response response) {
                Header header = result.getHeader();

                switch (header.getStatus()) {
                    case 0:
                        ToastUtil.showToast(MerchantActivity.this, true, header.getMessage());
                        break;
                    case 1:
                        ToastUtil.showToast(MerchantActivity.this, false, "取消收藏成功");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void success(Object o, Response response) {
                handleRemoveFavResult((Result) o, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastUtil.showToastRes(MerchantActivity.this, true, R.string.server_error);
            }
        });
    }

    /**
     * Lays the products out two cards per row, each card opening its product page, and returns the
     * same layout it was given. With no products, the existing children are left in place.
     */
    private LinearLayout populateProducts(LinearLayout proLayout) {
        if (null != products && products.size() > 0) {
            LinearLayout linearLayout = null;
            proLayout.removeAllViews();
            linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Every row shares these params: full width, weight 1, and a top margin of
            // screenWidth/30 (36px on a 1080px screen).
            lp.setMargins(0, screenWidth / 30, 0, 0);
            linearLayout.setLayoutParams(lp);
            for (int i = 0; i < products.size(); i++) {
                CardView rowLayout = (CardView) View.inflate(this, R.layout.product_item, null);
                TextView productDescTv = (TextView) rowLayout.findViewById(R.id.productDesc);
                TextView productCurrendPriceTv = (TextView) rowLayout.findViewById(R.id.currend_price);
                TextView productOriginPriceTv = (TextView) rowLayout.findViewById(R.id.list_price);
                ImageView productImg = (ImageView) rowLayout.findViewById(R.id.productImage);
                ImageView productState = (ImageView) rowLayout.findViewById(R.id.promotion_img);
                final Merchant.Products product = products.get(i);
                productDescTv.setText(product.getName());
                // The original price is drawn struck through, next to the discount price.
                productOriginPriceTv.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                productOriginPriceTv.setText("￥"
                        + product.getOriginalPrice());
                productCurrendPriceTv.setText(product.getDiscountPrice());
                // Out of stock (remainNum "0") takes priority over the time-limit badge; a product
                // that is neither shows no badge.
                if (product.getRemainNum().equals("0")) {
                    productState.setVisibility(View.VISIBLE);
                    productState.setImageResource(R.drawable.img_productlist_out_of_stock);
                } else if (product.getIsTimeLimit().equals("1")) {
                    productState.setVisibility(View.VISIBLE);
                    productState.setImageResource(R.drawable.img_productlist_promotion);
                } else {
                    productState.setVisibility(View.GONE);
                }
                com.squareup.picasso.Picasso.with(this)
                        .load(product.getpImgUrl()).placeholder(R.drawable.default_product_small)
                        .into(productImg);
                rowLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(ProductActivity.createIntent(MerchantActivity.this, product.getProdId()));
                    }
                });
                // The width of two cards plus four 15dp margins equals the screen. For example, on
                // a 1080px screen where 15dp is 45px, width is 1080-180=900, so each card is 450px
                // with 45px on each side.
                int width = screenWidth - DensityUtil.dpToPx(this, 15) * 4;

                LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpt.setMargins(DensityUtil.dpToPx(this, 15), 0, DensityUtil.dpToPx(this, 15), 0);
                rowLayout.setLayoutParams(lpt);
                linearLayout.addView(rowLayout);
                // Evaluates as i==1 || (i>2 && i odd), so a row is committed after each odd index.
                // The next check commits a trailing single card. With 5 products the rows are
                // {0,1}, {2,3}, {4}.
                if (i == 1 || i > 2 && i % 2 == 1) {
                    proLayout.addView(linearLayout);
                    linearLayout = new LinearLayout(this);
                    linearLayout.setLayoutParams(lp);
                }
                if (i == products.size() - 1 && i % 2 != 1) {
                    proLayout.addView(linearLayout);
                    linearLayout = new LinearLayout(this);
                    linearLayout.setLayoutParams(lp);
                }
            }
        }
        return proLayout;
    }

    /**
     * Adds one inflated row per offer straight into the layout, each row's text opening the
     * offer's web page. It returns the layout it was given.
     */
    private LinearLayout populateFavoured(LinearLayout proLayout) {
        LinearLayout linearLayout = null;
        if (null != favoured && favoured.size() > 0) {
            proLayout.removeAllViews();
            linearLayout = new LinearLayout(this);
            linearLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < favoured.size(); i++) {
                // A final copy of the index, so the click listener can read this offer from
                // favoured later.
                final int j = i;
                LinearLayout rowLayout = (LinearLayout) View.inflate(this,
                        R.layout.activity_item, null);
                TextView activity = (TextView) rowLayout
                        .findViewById(R.id.list_price);
                ImageView activityImg = (ImageView) rowLayout
                        .findViewById(R.id.activityImage);
                activity.setText(favoured.get(i).getContent());
                com.squareup.picasso.Picasso.with(this)
                        .load(favoured.get(i).getIcon()).placeholder(R.drawable.banner)
                        .into(activityImg);
                // Only the text view takes the click, not the whole row. The page title is cnName
                // followed by "(oriName)", or just cnName when oriName is empty.
                activity.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(WebViewActivity.createIntentWithChannel(MerchantActivity.this, favoured.get(j).getFavId(),
                                3, favoured.get(j).getTargetUrl(), favoured.get(j).getIsFav(),
                                String.format("%1$s%2$s", merchant.getCnName(), TextUtils.isEmpty(merchant.getOriName()) ? "" : String.format("(%s)", merchant.getOriName()))
                                , "", favoured.get(j).getContent(), favoured.get(j).getFavId(), "", merchant.getMerChannel()));
                    }
                });
                proLayout.addView(rowLayout);
            }
        }
        return proLayout;
    }

    /**
     * 查看评论
     */
    public void goToComment(View view) {
        startActivity(CommentListActivity.createIntent(this, merId, "M"));
    }

    /**
     * 今日是否签到过此地
     */
    private boolean hasSignedToday() {
        int day = PrefsUtil.getInt(this, "footprint", merId);
        return day > 0 && day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }


}
