/*
 * onCreate shows the loading dialog and requests appQueryOpenConturyAndCity.action with an empty
 * body; the reply arrives on the main thread. On status 1 showCities flattens countries and cities
 * into one list, stores the city names, and binds a plain ListView; any other status shows the
 * server's message. Only city rows end the screen, and a back press returns without a result.
 */
package cn.tordedor.gopanda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.model.City;
import cn.tordedor.gopanda.model.Country;
import cn.tordedor.gopanda.model.Header;
import cn.tordedor.gopanda.net.GoPandaService;
import cn.tordedor.gopanda.net.NetConstant;
import cn.tordedor.gopanda.net.Request;
import cn.tordedor.gopanda.net.RequestBody;
import cn.tordedor.gopanda.net.Result;
import cn.tordedor.gopanda.util.PrefsUtil;
import cn.tordedor.gopanda.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * City picker: the opened countries, each followed by its cities. The names of all listed cities
 * are stored comma-joined in prefs "openedCity"/"cityName", which MainActivity and NearbyActivity
 * check a city against. A tapped city is returned in extra "name" with RESULT_OK.
 */
public class CityActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, CityActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        showLoading(getString(R.string.loading));
        Request request = new Request();
        request.setHeader(new Header(NetConstant.getSubmitTime(),
                NetConstant.genSign("appQueryOpenConturyAndCity.action")));
        request.setBody(new RequestBody());
        NetConstant.getRestAdapter().create(GoPandaService.class)
                .getOpenedCountryAndCityList(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure closes the dialog and toasts but leaves the list empty; the
                        // screen stays open.
                        dismissLoading();
                        ToastUtil.showToastRes(CityActivity.this, true, R.string.network_error);
                    }

                    @Override
                    public void onNext(Result result) {
                        dismissLoading();
                        if (result.getHeader().getStatus() == 1) {
                            showCities(result.getBody().getCountries());
                        } else {
                            ToastUtil.showToast(CityActivity.this, true, result.getHeader().getMessage());
                        }
                    }
                });
    }

    private void showCities(List<Country> countries) {
        // rows and rowCities grow in step, so a ListView position indexes both: countries A with
        // x,y and B with z give rows A, x, y, B, z and rowCities null, x, y, null, z.
        List<String> rows = new ArrayList<String>();
        // The city name of each row; null for a country row, which picks nothing.
        final List<String> rowCities = new ArrayList<String>();
        List<String> cityNames = new ArrayList<String>();
        for (Country country : countries) {
            rows.add(country.getCnName());
            rowCities.add(null);
            for (City city : country.getCity()) {
                // Four spaces indent cities under their country in the plain list item.
                rows.add("    " + city.getName());
                rowCities.add(city.getName());
                cityNames.add(city.getName());
            }
        }
        // Overwritten on every successful load; for the example above it becomes "x,y,z".
        PrefsUtil.putString(this, "openedCity", "cityName", TextUtils.join(",", cityNames));

        ListView cityList = (ListView) findViewById(R.id.city_list);
        // simple_list_item_1 shows each string as a single line; country and city rows differ only
        // by the indent.
        cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = rowCities.get(position);
                // Country rows are ignored, so the screen stays open until a city is tapped.
                if (name != null) {
                    // The name is the bare city name, without the display indent.
                    setResult(RESULT_OK, new Intent().putExtra("name", name));
                    finish();
                }
            }
        });
    }
}
