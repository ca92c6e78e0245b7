/*
 * Callback interface that hands over one City through onCitySelected.
 */
package cn.tordedor.gopanda.adapter;

import cn.tordedor.gopanda.model.City;

public interface CitySelectListener {
    void onCitySelected(City city);
}
