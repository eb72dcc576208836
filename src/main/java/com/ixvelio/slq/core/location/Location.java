package com.ixvelio.slq.core.location;

import java.util.List;

// Field names match the keys of the location JSON data.
public class Location {
	/**
	 * Nesting runs City list, then District list, then Town list, then strings.
	 */
	public List<City> citylist;

	class City {
		public String p;
		public List<District> c;

	}

	class District {
		public String n;
		public List<Town> a;
	}

	class Town {
		public List<String> s;
	}
}
