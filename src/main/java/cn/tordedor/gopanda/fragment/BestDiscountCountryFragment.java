/*
 * Shows a grid of eighteen destination icons and routes taps on them. onCreateView looks up each
 * icon by id, registers this fragment as the click listener on the first ten, and gives all
 * eighteen a decoded bitmap. onClick then picks the action from the tapped view's id. Six ids pass
 * a fixed place name to the host MainActivity's selectCity, and four open BestDiscountCityActivity
 * with an intent built for a fixed name.
 */
package cn.tordedor.gopanda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.tordedor.gopanda.R;
import cn.tordedor.gopanda.activity.BestDiscountCityActivity;
import cn.tordedor.gopanda.activity.MainActivity;
import cn.tordedor.gopanda.util.DensityUtil;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class BestDiscountCountryFragment extends Fragment implements View.OnClickListener {

    /**
     * Icon views held from onCreateView onward; they are found by id here rather than through the
     * ButterKnife binder, which sets only mRecyclerView.
     */
    ImageView cityIcon01;
    ImageView cityIcon02;
    ImageView cityIcon03;
    ImageView cityIcon04;
    ImageView cityIcon05;
    ImageView cityIcon06;
    ImageView cityIcon07;
    ImageView cityIcon08;
    ImageView cityIcon09;
    ImageView cityIcon10;
    ImageView cityIcon11;
    ImageView cityIcon12;
    ImageView cityIcon13;
    ImageView cityIcon14;
    ImageView cityIcon15;
    ImageView cityIcon16;
    ImageView cityIcon17;
    ImageView cityIcon18;

    /**
     * Written only by the matching ViewBinder's bind and cleared by its unbind.
     */
    @Bind(R.id.best_discount_recycler)
    UltimateRecyclerView mRecyclerView;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated against the container with attach set to false, so it gets the container's
        // layout params while the fragment manager does the attaching.
        final View contentView = inflater.inflate(R.layout.view_best_discount_country, container, false);
        // Each id must exist in view_best_discount_country; a missing one gives null here, and the
        // setOnClickListener or setImageBitmap call below then throws.
        cityIcon01 = (ImageView) contentView.findViewById(R.id.img_city_01);
        cityIcon02 = (ImageView) contentView.findViewById(R.id.img_city_02);
        cityIcon03 = (ImageView) contentView.findViewById(R.id.img_city_03);
        cityIcon04 = (ImageView) contentView.findViewById(R.id.img_city_04);
        cityIcon05 = (ImageView) contentView.findViewById(R.id.img_city_05);
        cityIcon06 = (ImageView) contentView.findViewById(R.id.img_city_06);
        cityIcon07 = (ImageView) contentView.findViewById(R.id.img_city_07);
        cityIcon08 = (ImageView) contentView.findViewById(R.id.img_city_08);
        cityIcon09 = (ImageView) contentView.findViewById(R.id.img_city_09);
        cityIcon10 = (ImageView) contentView.findViewById(R.id.img_city_10);
        cityIcon11 = (ImageView) contentView.findViewById(R.id.img_city_11);
        cityIcon12 = (ImageView) contentView.findViewById(R.id.img_city_12);
        cityIcon13 = (ImageView) contentView.findViewById(R.id.img_city_13);
        cityIcon14 = (ImageView) contentView.findViewById(R.id.img_city_14);
        cityIcon15 = (ImageView) contentView.findViewById(R.id.img_city_15);
        cityIcon16 = (ImageView) contentView.findViewById(R.id.img_city_16);
        cityIcon17 = (ImageView) contentView.findViewById(R.id.img_city_17);
        cityIcon18 = (ImageView) contentView.findViewById(R.id.img_city_18);
        // One listener object serves every registered icon, so onClick tells them apart by view
        // id.
        cityIcon01.setOnClickListener(this);
        cityIcon02.setOnClickListener(this);
        cityIcon03.setOnClickListener(this);
        cityIcon04.setOnClickListener(this);
        cityIcon05.setOnClickListener(this);
        cityIcon06.setOnClickListener(this);
        cityIcon07.setOnClickListener(this);
        cityIcon08.setOnClickListener(this);
        cityIcon09.setOnClickListener(this);
        cityIcon10.setOnClickListener(this);
        // Each icon is decoded from its mipmap resource through DensityUtil.decodeRawBitmap and set as
        // a bitmap.
        cityIcon01.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_tokyo));
        cityIcon02.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_seoul));
        cityIcon03.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_bangkok));
        cityIcon04.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_taipei));
        cityIcon05.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_hongkong));
        cityIcon06.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_osaka));
        cityIcon07.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_japan));
        cityIcon08.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_korean));
        cityIcon09.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_thai));
        cityIcon10.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_haita));
        cityIcon11.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_europe));
        cityIcon12.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_amerca));
        cityIcon13.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_aus));
        cityIcon14.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_sing));
        cityIcon15.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_malaysia));
        cityIcon16.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_maldives));
        cityIcon17.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_sanya));
        cityIcon18.setImageBitmap(DensityUtil.decodeRawBitmap(getActivity(), R.mipmap.bedo_icon_macau));
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Any id not matched below is ignored.
        switch (v.getId()) {
            // The cast throws ClassCastException if the host activity is not a MainActivity.
            case R.id.img_city_01:
                ((MainActivity) getActivity()).selectCity("东京");
                break;
            case R.id.img_city_02:
                ((MainActivity) getActivity()).selectCity("首尔");
                break;
            case R.id.img_city_03:
                ((MainActivity) getActivity()).selectCity("曼谷");
                break;
            case R.id.img_city_04:
                ((MainActivity) getActivity()).selectCity("台湾");
                break;
            case R.id.img_city_05:
                ((MainActivity) getActivity()).selectCity("香港");
                break;
            case R.id.img_city_06:
                ((MainActivity) getActivity()).selectCity("大阪");
                break;
            // From here on, each case starts a new activity instead of calling back into the host.
            case R.id.img_city_07:
                // newIntent builds the launch intent from the activity context and the name, and
                // the fragment's startActivity launches it.
                startActivity(BestDiscountCityActivity.newIntent(getActivity(), "日本"));
                break;
            case R.id.img_city_08:
                startActivity(BestDiscountCityActivity.newIntent(getActivity(), "韩国"));
                break;
            case R.id.img_city_09:
                startActivity(BestDiscountCityActivity.newIntent(getActivity(), "泰国"));
                break;
            case R.id.img_city_10:
                startActivity(BestDiscountCityActivity.newIntent(getActivity(), "港澳台地区"));
                break;

        }
    }
}
