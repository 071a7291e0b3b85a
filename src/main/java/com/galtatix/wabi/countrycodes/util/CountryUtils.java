/*
 * Reads the generated R.string and R.drawable classes by reflection to build the country list and
 * to map each country's ISO code to a flag drawable. getCountryCodes scans the string field names
 * for country_<key>_code, keeps the keys that also have _name and _number strings, reads the three
 * values, and records each flag id as a side effect. getFlagResId only answers from that cached
 * map, so it returns 0 until getCountryCodes has run. The flag lookup tries flag_<key> first and
 * then the alias key.
 */
package com.galtatix.wabi.countrycodes.util;

import android.content.Context;

import com.galtatix.wabi.countrycodes.R;
import com.galtatix.wabi.countrycodes.model.CountryCode;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Builds the country list from the country_&lt;key&gt;_code/_name/_number strings and finds each
 * country's flag_&lt;key&gt; drawable.
 */
public class CountryUtils {

    private static final String PREFIX = "country_";

    /**
     * Flag drawables whose key differs from the country's string key.
     */
    private static final Map<String, String> FLAG_ALIASES = new HashMap<>();

    static {
        // Consulted only when flag_<key> itself is missing; several keys can share one flag, e.g.
        // mayotte and reunion both fall back to flag_france.
        FLAG_ALIASES.put("bosnia_and_herzegovina", "bosnia");
        FLAG_ALIASES.put("brunei_darussalam", "brunei");
        FLAG_ALIASES.put("cocos_keeling_islands", "cocos");
        FLAG_ALIASES.put("congo", "republic_of_the_congo");
        FLAG_ALIASES.put("cote_d_ivoire", "cote_divoire");
        FLAG_ALIASES.put("falkland_islands_malvinas", "falkland_islands");
        FLAG_ALIASES.put("french_guyana", "guyane");
        FLAG_ALIASES.put("holy_see_vatican_city_state", "vatican_city");
        FLAG_ALIASES.put("isle_of_man", "isleof_man");
        FLAG_ALIASES.put("lao_peoples_democratic_republic", "laos");
        FLAG_ALIASES.put("mayotte", "france");
        FLAG_ALIASES.put("montenegro", "of_montenegro");
        FLAG_ALIASES.put("pitcairn", "pitcairn_islands");
        FLAG_ALIASES.put("reunion", "france");
        FLAG_ALIASES.put("saint_pierre_and_miquelon", "saint_pierre");
        FLAG_ALIASES.put("saint_vincent_the_grenadines", "saint_vicent_and_the_grenadines");
        FLAG_ALIASES.put("sint_maarten", "netherlands_antilles");
        FLAG_ALIASES.put("solomon_islands", "soloman_islands");
        FLAG_ALIASES.put("syrian_arab_republic", "syria");
        FLAG_ALIASES.put("the_democratic_republic_of_congo", "democratic_republic_of_the_congo");
        FLAG_ALIASES.put("trinidad_tobago", "trinidad_and_tobago");
        FLAG_ALIASES.put("united_arab_emirates", "uae");
        FLAG_ALIASES.put("united_states", "united_states_of_america");
        FLAG_ALIASES.put("viet_nam", "vietnam");
    }

    /**
     * ISO code (upper case) to flag drawable id, filled by getCountryCodes.
     */
    private static final Map<String, Integer> flagsByIso = new HashMap<>();

    /**
     * Every country that has a code, a name and a number string, sorted by name.
     */
    public static List<CountryCode> getCountryCodes(Context context) {
        // The first pass collects all string names, so the pair check below is a set lookup rather
        // than a reflection call per key.
        Set<String> stringNames = new HashSet<>();
        for (Field field : R.string.class.getFields()) {
            stringNames.add(field.getName());
        }

        List<CountryCode> countryCodes = new ArrayList<>();
        for (Field field : R.string.class.getFields()) {
            String fieldName = field.getName();
            if (!fieldName.startsWith(PREFIX) || !fieldName.endsWith("_code")) {
                continue;
            }
            // E.g. "country_viet_nam_code" gives the key "viet_nam".
            String key = fieldName.substring(PREFIX.length(), fieldName.length() - "_code".length());
            // Strings such as country_code_and_phone_code have no _name/_number pair.
            if (key.isEmpty()
                    || !stringNames.contains(PREFIX + key + "_name")
                    || !stringNames.contains(PREFIX + key + "_number")) {
                continue;
            }
            // The _code string holds the ISO value; the dial code comes from the _number string.
            String iso = context.getString(getStringId(fieldName));
            String name = context.getString(getStringId(PREFIX + key + "_name"));
            // Every "+" and the surrounding spaces are removed, e.g. "+84 " becomes "84".
            String number = context.getString(getStringId(PREFIX + key + "_number")).replace("+", "").trim();
            CountryCode countryCode = new CountryCode(iso, number, name);
            countryCodes.add(countryCode);
            // A later country with the same ISO overwrites the earlier flag, and a country with no
            // flag is stored as 0.
            flagsByIso.put(countryCode.getCountryIso(), getFlagId(key));
        }

        // Locale-aware collation sorts accented names among their base letters instead of by raw
        // character code as String.compareTo would.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(countryCodes, (o1, o2) -> collator.compare(o1.getCountryName(), o2.getCountryName()));
        return countryCodes;
    }

    /**
     * The flag drawable of the country, or 0 when it has none (or the list was never loaded).
     */
    public static int getFlagResId(CountryCode countryCode) {
        // A missing entry becomes 0, the same value stored for a country without a flag.
        Integer id = flagsByIso.get(countryCode.getCountryIso());
        return id == null ? 0 : id;
    }

    private static int getStringId(String name) {
        return getId(R.string.class, name);
    }

    private static int getFlagId(String key) {
        // E.g. if flag_viet_nam does not exist, the alias makes flag_vietnam the next try.
        int id = getId(R.drawable.class, "flag_" + key);
        if (id == 0 && FLAG_ALIASES.containsKey(key)) {
            id = getId(R.drawable.class, "flag_" + FLAG_ALIASES.get(key));
        }
        return id;
    }

    private static int getId(Class<?> resClass, String name) {
        try {
            // Static resource fields are read with a null receiver; a missing name gives 0, which
            // Android never uses as a resource id.
            return resClass.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
