/*
 * Holds one country's ISO code, dialing prefix and display name, and lets Android pass it between
 * components as a Parcelable. The public constructor normalizes the ISO code. The Parcel
 * constructor must read the three strings in the same order that writeToParcel writes them, or the
 * values land in the wrong fields.
 */
package com.galtatix.wabi.countrycodes.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class CountryCode
    implements Parcelable
{

    String countryIso;
    String countryPrefixCode;
    String countryName;

    /**
     * countryIso must not be null, because toUpperCase is called on it. Locale.US gives the same
     * result on every device locale, so "us" always becomes "US".
     */
    public CountryCode(String countryIso, String countryPrefixCode, String countryName)
    {
        this.countryIso = countryIso.toUpperCase(Locale.US);
        this.countryPrefixCode = countryPrefixCode;
        this.countryName = countryName;
    }

    /**
     * The prefix is stored without the plus sign, so a prefix of "44" yields "+44".
     */
    public String getDialCode()
    {
        return "+"+countryPrefixCode;
    }

    public String getCountryPrefixCode()
    {
        return countryPrefixCode;
    }

    public String getCountryName()
    {
        return countryName;
    }

    public String getCountryIso()
    {
        return countryIso;
    }

    public String toString()
    {
        return "CountryCode{countryIso='" + countryIso + '\'' + ", countryPrefixCode='" + countryPrefixCode + '\'' + ", countryName='" + countryName + "'}";
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(countryIso);
        parcel.writeString(countryPrefixCode);
        parcel.writeString(countryName);
    }

    public static final android.os.Parcelable.Creator<CountryCode> CREATOR = new android.os.Parcelable.Creator() {

        public CountryCode createFromParcel(Parcel parcel)
        {
            return new CountryCode(parcel);
        }

        public CountryCode[] newArray(int i)
        {
            return new CountryCode[i];
        }

    }
;

    /**
     * No uppercasing happens here; the string read back is whatever writeToParcel wrote, which
     * came from the public constructor.
     */
    protected CountryCode(Parcel parcel)
    {
        countryIso = parcel.readString();
        countryPrefixCode = parcel.readString();
        countryName = parcel.readString();
    }

}
