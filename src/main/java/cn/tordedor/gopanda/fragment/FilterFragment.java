/*
 * Base fragment for screens with drop-down filter menus. On creation it asks the server for a
 * city's areas, categories and offer types and turns each list into a string array with an "all"
 * entry at index 0. A subclass calls toggleMenu with a menu index from 0 to 3. showMenu inflates
 * one popup on first use and reuses it, binds the array for that index (area, category, sort,
 * offer) and, on a tap, dismisses the popup, logs the choice and hands it to onFilterSelected.
 * menuOpen tracks the single open menu and is cleared on every dismissal.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.adapter.FilterMenuAdapter;
import cn.tordedor.gopanda.adapter.StringArrayAdapter;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.Body;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;

public abstract class FilterFragment extends Fragment {

    /**
     * Array behind the popup's list; showMenu points it at one of the four item arrays, and the
     * item click reads the chosen label from it by position.
     */
    String[] menuItems;
    String[] secondaryItems;

    TranslateAnimation slideInAnimation;
    /**
     * Created by the first showMenu call and reused afterwards, so the popup view and its two
     * lists are inflated only once.
     */
    public PopupWindow popupWindow;
    private ViewGroup menuContainer;
    View popupView = null;

    ListView menuListView = null;
    ListView secondaryListView = null;
    FilterMenuAdapter menuAdapter = null;
    StringArrayAdapter secondaryAdapter = null;
    /**
     * One flag per menu index 0 to 3; after toggleMenu at most one is true, and the dismiss
     * listener resets all of them.
     */
    boolean[] menuOpen = new boolean[4];

    /**
     * Fallback until loadDynamicMenu's response replaces it; a menu opened before the response
     * shows only this single entry.
     */
    String[] areaItems = new String[]{"全部"};

    String[] categoryItems = {"全部分类"};

    /**
     * Fixed sort choices; unlike the area, category and offer arrays, loadDynamicMenu never
     * replaces this one.
     */
    String[] sortItems = {"智能排序",
            "离我最近", "人气最高"};

    String[] favorableItems = {
            "全部 类型"
    };

    private final WeakHandler handler = new WeakHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the main screen the menu is the one of the screen's city.
        String city = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).city
                : PrefsUtil.getString(getActivity(), "location", "opened_city");
        // An empty or missing city falls back to a fixed default name, so the menu request always
        // carries a city.
        city = TextUtils.isEmpty(city) ? "首尔" : city;
        // Started before any view exists; the response only swaps the item arrays, which the next
        // showMenu picks up.
        loadDynamicMenu(city);
    }

    /**
     * Sends a signed request for the city's areas and types and rebuilds areaItems, favorableItems
     * and categoryItems from the reply; a list absent from the body leaves its array as it was,
     * and a failed request keeps all current arrays.
     */
    public void loadDynamicMenu(String cityName) {
        Request request = new Request();
        // Header pairs the submit time with a signature over the action name, the same scheme the
        // other requests in this package use.
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appMerchantAreaAndType.action"));
        request.setHeader(header);
        RequestBody requestBody = new RequestBody();
        requestBody.setCnName(cityName);
        request.setBody(requestBody);

        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getDynamicMenu(request).subscribe(new Observer<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result result) {
                Header header = result.getHeader();
                Body body = result.getBody();
                if (body != null) {
                    List<Body.Area> areas = body.getAreaList();
                    List<Body.Favorable> favorables = body.getFavorableList();

                    List<Body.Type> types = body.getTypeList();


                    List<String> areaStrings = new ArrayList<>();
                    List<String> favorableStrings = new ArrayList<>();
                    List<String> typeStrings = new ArrayList<>();

                    if (areas != null) {
                        // A new Body is needed only as the outer instance for the inner Area
                        // class; the lists were already read from the response, so reassigning
                        // body does not touch them.
                        body = new Body();
                        // The "all" entry goes into the server list itself at position 0, so menu
                        // position 0 always means no area filter; e.g. areas [A, B] become items
                        // ["全部", A, B].
                        areas.add(0, body.new Area("全部"));
                        for (Body.Area area : areas) {
                            areaStrings.add(area.getName());
                        }
                        areaItems = areaStrings.toArray(new String[areaStrings.size()]);
                    }

                    if (favorables != null) {
                        body = new Body();
                        // The "all" label for offer types comes from the string resource quanbu,
                        // not from a literal as in the other two lists.
                        favorables.add(0, body.new Favorable(getString(R.string.quanbu)));
                        for (Body.Favorable favorable : favorables) {
                            favorableStrings.add(favorable.getName());

                        }
                        favorableItems = favorableStrings.toArray(new String[favorableStrings.size()]);
                    }
                    if (types != null) {
                        body = new Body();
                        // Uses the same "all" label as the default categoryItems, so subclasses
                        // can test for one value whether or not the response has arrived.
                        types.add(0, body.new Type("全部分类"));
                        for (Body.Type type : types) {
                            typeStrings.add(type.getName());

                        }
                        categoryItems = typeStrings.toArray(new String[typeStrings.size()]);
                    }
                }
                // The arrays are already updated above, before the status is checked.
                switch (header.getStatus()) {
                    case 0:

                        break;
                    case 1:


                        break;

                }


            }
        });
    }


    /**
     * Wraps the view in a full-screen, focusable PopupWindow with a transparent background and the
     * popup animation style; it only configures the window, and showMenu shows it later with
     * showAsDropDown.
     */
    public void showPopup(View view) {

        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.setTouchable(true);
        view.setFocusableInTouchMode(true);

    }

    /**
     * 切换menu时，只保持当前menu处于打开状态
     *
     * @param menu  当前menu index
     */
    public void toggleMenu(String title, int menu, View anchorView, boolean isSort) {

        // Flips the tapped menu's flag: tapping the open menu's title again closes it, tapping a
        // closed one opens it.
        menuOpen[menu] = !menuOpen[menu];

        // 只有menu处于打开状态时才进行页面更新
        if (menuOpen[menu]) {
            // E.g. with menu 0 open, tapping menu 1 sets menuOpen[1], shows menu 1's items in the
            // same popup, and the loop below then clears menuOpen[0].
            showMenu(title, anchorView, menu, isSort);
        } else {
            // Dismissing fires the listener set in showMenu, which clears every flag.
            dismissPopup();
        }

        // close all menus that is opened but not current one
        for (int key = 0; key < menuOpen.length; key++) {
            if (key != menu) {
                menuOpen[key] = false;
            }
        }

    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /**
     * Inflation and list lookup happen only while popupWindow is null; every call then re-binds
     * the listeners and a fresh adapter for the chosen menu before anchoring the popup below
     * anchorView.
     */
    private void showMenu(String title, View anchorView, final int menuType, boolean isSort) {
        if (null == popupWindow) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popup, null);
            menuContainer = (ViewGroup) popupView.findViewById(R.id.menuLl);
            showPopup(popupView);
            menuListView = (ListView) popupView.findViewById(R.id.menuLv);
            secondaryListView = (ListView) popupView.findViewById(R.id.secondLv);
        }

        // Tapping the area around the lists closes the popup.
        menuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        secondaryListView.setVisibility(View.GONE);

        // Any dismissal, whether by the surrounding area, an item choice or toggleMenu, resets all
        // four flags, so the next tap on any title opens its menu.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuOpen = new boolean[4];
            }
        });

        // An index outside 0 to 3 leaves menuItems as set by the previous call.
        switch (menuType) {
            case 0:
                this.menuItems = areaItems;
                break;
            case 1:
                this.menuItems = categoryItems;
                break;
            case 2:
                this.menuItems = sortItems;
                break;
            case 3:
                this.menuItems = favorableItems;
                break;
        }

        // Built anew on each open over the current array, so arrays replaced by loadDynamicMenu
        // appear the next time a menu opens.
        menuAdapter = new FilterMenuAdapter(getActivity(), menuItems, menuType);
        menuListView.setAdapter(menuAdapter);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Moves from 700 px above to the anchor's on-screen y over 200 ms.
        slideInAnimation = new TranslateAnimation(0f, 0f, -700f, location[1]);
        slideInAnimation.setDuration(200);

        menuListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {


                        // The popup closes before the callback, so the subclass reloads with no
                        // menu showing; menuItems is unchanged by dismissal and is still read
                        // below.
                        popupWindow.dismiss();


                        // Each choice is reported to the server's operation log before the
                        // subclass sees it.
                        sendOperationLog("商户筛选", menuItems[position]);
                        onFilterSelected(menuType, menuItems[position], position);
                    }
                });
        // Drops below the anchor, shifted 5 px to the left.
        popupWindow.showAsDropDown(anchorView, -5, 0);
    }

    /**
     * Posts the action type and object label to the operation-log action; the success hook and
     * failure handler do nothing, so the outcome never reaches the UI.
     */
    final void sendOperationLog(String action, String obj) {
        Request request = new Request();
        RequestBody requestBody = new RequestBody();
        Header header = new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appOperationLog.action"));
        request.setHeader(header);
        requestBody.setObj(obj);
        requestBody.setType(action);
        request.setBody(requestBody);

        NetConstant.getRestAdapter().create(GoPandaService.class)
                .opreationLog(request, new Callback() {
                    @Override
                    public void success(Object result, Response response) {
                        onLogSent((Result) result, response);
                    }

                    public void onLogSent(Result result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
    }


    /**
     * Call back when user selected a menu item
     *
     * @param index menu index
     * @param item  selected item
     * @param pos   item position
     */
    public abstract void onFilterSelected(int index, String item, int pos);

}
