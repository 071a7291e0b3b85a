/*
 * Converts a Places details result into the app's Address by scanning its address components for
 * known type names and reading the coordinates from its geometry. Any field with no matching
 * component stays null, as do the coordinates when there is no geometry or location.
 */
package com.galtatix.wabi.wad.modules.location;

import com.galtatix.wabi.wad.modules.location.api.data.AddressComponent;
import com.galtatix.wabi.wad.modules.location.api.data.Geometry;
import com.galtatix.wabi.wad.modules.location.api.data.Location;
import com.galtatix.wabi.wad.modules.location.api.data.Result;
import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.util.CollectionUtils;

import java.util.List;

public class PlacesUtil {

	public static Address toAddress(Result result) {
		String locality = null;
		String route = null;
		String streetNumber = null;
		String adminArea = null;
		String postalCode = null;
		String country = null;

		List<AddressComponent> components = result.getAddressComponents();
		// The component list must not be null. Each component fills at most one field, chosen by
		// the first matching check in the else-if chain, and a later component of the same type
		// overwrites an earlier one.
		for (AddressComponent component : components) {
			List<String> types = component.getTypes();
			if(CollectionUtils.isEmpty(types)) {
				continue;
			}
			// Street number and country take the short name; every other field takes the long
			// name.
			if(types.contains("street_number")) {
				streetNumber = component.getShortName();
			} else if(types.contains("route")) {
				route = component.getLongName();
			} else if(types.contains("locality") || types.contains("postal_town")) {
				locality = component.getLongName();
			} else if(types.contains("administrative_area_level_1")) {
				adminArea = component.getLongName();
			} else if(types.contains("country")) {
				country = component.getShortName();
			} else if(types.contains("postal_code")) {
				postalCode = component.getLongName();
			}
		}
		Double lat = null;
		Double lng = null;
		Geometry geometry = result.getGeometry();
		if (geometry != null) {
			Location location = geometry.getLocation();
			if(location != null) {
				lat = location.getLat();
				lng = location.getLng();
			}
		}
		return new Address(locality, route, streetNumber, adminArea, postalCode, country, lat, lng);
	}

}
