/*
 * Wraps the top-level results list of a geocoding answer; a missing results key leaves it null.
 */
package cn.tordedor.gopanda.net;

import java.util.List;
import cn.tordedor.gopanda.model.GeoResult;

/**
 * Geocoding answer: results[].address_components[].
 */
public class GeoLocationResult {
	private List<GeoResult> results;
	public List<GeoResult> getResults() {
		return results;
	}
}
