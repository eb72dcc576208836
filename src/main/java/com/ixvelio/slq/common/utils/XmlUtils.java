/*
 * Builds a province, city and district tree from a plist XML asset using a pull parser. It tracks
 * how deeply dict elements are nested: a key at depth 1 starts a new province, any deeper key
 * starts a city under the latest province, and each string adds a district to the latest city. For
 * example, dict/key P/dict/key C/array/string D gives province P with city C and district D. Parse
 * errors are printed, and whatever was built so far is returned.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;
import android.util.Xml;

import com.ixvelio.slq.common.permanent.City;
import com.ixvelio.slq.common.permanent.District;
import com.ixvelio.slq.common.permanent.Province;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets 中的地区 plist：
 * 根 dict 的 key 为省，其 dict 的 key 为市，市的 array 中的 string 为区县（直辖市为一个市，下挂各区）
 */
public class XmlUtils {

    public static List<Province> parsePList(Context context, String fileName) {
        List<Province> provinces = new ArrayList<Province>();
        List<City> citys = null;
        List<District> districts = null;
        try {
            InputStream in = context.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // The root dict is depth 1 and a province's dict is depth 2.
            int dictDepth = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // This check runs before the START_TAG filter so that closing dict tags still
                // lower the depth.
                if (event == XmlPullParser.END_TAG && "dict".equals(parser.getName())) {
                    dictDepth--;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dict".equals(parser.getName())) {
                    dictDepth++;
                } else if ("key".equals(parser.getName()) && dictDepth == 1) {
                    Province province = new Province();
                    // nextText consumes the key's text and its end tag, so the loop resumes after
                    // the key.
                    province.setProvinceName(parser.nextText());
                    // Later city keys append to this list, which ties each city to the most
                    // recently read province.
                    citys = new ArrayList<City>();
                    province.setCitys(citys);
                    provinces.add(province);
                } else if ("key".equals(parser.getName())) {
                    City city = new City();
                    city.setCityName(parser.nextText());
                    // Later string elements append to this list, which ties each district to the
                    // most recent city.
                    districts = new ArrayList<District>();
                    city.setDistricts(districts);
                    citys.add(city);
                } else if ("string".equals(parser.getName())) {
                    District district = new District();
                    district.setDistrictName(parser.nextText());
                    districts.add(district);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }
}
