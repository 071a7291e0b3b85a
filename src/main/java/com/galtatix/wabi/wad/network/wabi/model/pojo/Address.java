/*
 * Address record that Gson maps using the snake_case JSON names in the annotations, and that
 * Parceler can parcel through its @Parcel annotation. The fields are package-private, so the
 * parcel wrapper in this package reads them directly. The constructor takes city, street, number,
 * region, postal code, country, lat and lng in that order, which is the order the wrapper passes
 * them.
 */
package com.galtatix.wabi.wad.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Address {

    @SerializedName("street_num") String streetNum;
    @SerializedName("iso_country") String isoCountry;
    @SerializedName("city") String city;
    @SerializedName("street") String street;
    @SerializedName("region") String region;
    @SerializedName("postal_code") String postalCode;
    @SerializedName("lat") Double lat;
    @SerializedName("lng") Double lng;

    public Address(String city, String street, String streetNum, String region, String postalCode, String isoCountry, Double lat, Double lng) {
        this.streetNum = streetNum;
        this.isoCountry = isoCountry;
        this.city = city;
        this.street = street;
        this.region = region;
        this.postalCode = postalCode;
        this.lat = lat;
        this.lng = lng;
    }

    public String getIsoCountry() {
        return isoCountry;
    }

    public String getCity() {
        return city;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getStreet() {
        return street;
    }

    public String getRegion() {
        return region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    @Override
    public String toString() {
        // Leaves out lat and lng, which also have no getters here.
        return "Address{" + "isoCountry='" + isoCountry + '\'' + ", city='" + city + '\'' + ", streetNum='" + streetNum + '\'' + ", street='" + street + '\'' + ", region='" + region + '\'' + ", postalCode='" + postalCode + '\'' + '}';
    }
}
