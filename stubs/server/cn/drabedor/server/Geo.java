/*
 * Where a mainland mobile number is: its province, city and carrier, in Chinese, from
 * libphonenumber's geocoder and carrier data.
 */
package cn.drabedor.server;

import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

public class Geo {
    /** province, city and carrier of the number; null for a number that is not a valid one. */
    public static String[] lookup(String mobile) {
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number = util.parse(mobile, "CN");
            if (!util.isValidNumber(number)) {
                return null;
            }
            String place = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, Locale.SIMPLIFIED_CHINESE);
            String carrier = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, Locale.SIMPLIFIED_CHINESE);
            String province = place;
            String city = place;
            for (String end : new String[] {"省", "自治区"}) {
                int i = place.indexOf(end);
                if (i >= 0 && i + end.length() < place.length()) {
                    province = place.substring(0, i + end.length());
                    city = place.substring(i + end.length());
                    break;
                }
            }
            return new String[] {province, city, carrier};
        } catch (Exception e) {
            return null;
        }
    }
}
