/*
 * Parcelable wrapper that writes an Address into an Android Parcel and rebuilds it, serving as
 * Parceler's ParcelWrapper for that type. Each address is written as an identity number; only on
 * its first appearance in a pass do its six strings and two nullable doubles follow. An
 * IdentityCollection shared across one write or read lets repeated references to the same instance
 * be written once and restored as one shared object. read must consume the fields in exactly the
 * order write emits them.
 */
package com.galtatix.wabi.wad.network.wabi.model.pojo;

import android.os.Parcel;

public class Address$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.galtatix.wabi.wad.network.wabi.model.pojo.Address> {

    /**
     * Android rebuilds the wrapper through CREATOR, and each top-level read starts a fresh
     * IdentityCollection.
     */
    public static final Creator<Address$$Parcelable> CREATOR = new Creator<Address$$Parcelable>() {
        @Override
        public Address$$Parcelable createFromParcel(Parcel source) {
            return new Address$$Parcelable(Address$$Parcelable.read(source, new org.parceler.IdentityCollection()));
        }

        @Override
        public Address$$Parcelable[] newArray(int size) {
            return new Address$$Parcelable[size];
        }
    };


    private com.galtatix.wabi.wad.network.wabi.model.pojo.Address address;

    public Address$$Parcelable(com.galtatix.wabi.wad.network.wabi.model.pojo.Address address) {
        this.address = address;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(address, parcel, flags, new org.parceler.IdentityCollection());
    }


    public static void write(com.galtatix.wabi.wad.network.wabi.model.pojo.Address address, Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // -1 means this instance has not yet been written in this pass; otherwise only its
        // existing identity number is written.
        int existingIdentity = identityCollection.getKey(address);
        if (existingIdentity != -1) {
            parcel.writeInt(existingIdentity);
        } else {
            // put assigns the next identity, which is written first so read can register the
            // object under it.
            parcel.writeInt(identityCollection.put(address));
            parcel.writeString(address.city);
            parcel.writeString(address.street);
            parcel.writeString(address.streetNum);
            parcel.writeString(address.region);
            parcel.writeString(address.postalCode);
            parcel.writeString(address.isoCountry);

            // Nullable doubles use a marker int: -1 for null, or 1 followed by the value. Latitude
            // 48.1 writes 1 then 48.1; null writes just -1.
            if (address.lat == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(address.lat);
            }

            if (address.lng == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(address.lng);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.galtatix.wabi.wad.network.wabi.model.pojo.Address getParcel() {
        return address;
    }

    public static com.galtatix.wabi.wad.network.wabi.model.pojo.Address read(Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known identity returns the object already built, so shared references stay shared
        // after reading.
        if (identityCollection.containsKey(identity)) {
            // An identity that is reserved but not yet filled means the object refers back to
            // itself while still being built, which cannot be resolved.
            if (identityCollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.galtatix.wabi.wad.network.wabi.model.pojo.Address) identityCollection.get(identity);
        }
        // Reserves a slot before reading the fields, so a nested reference back to this object is
        // detected as a loop.
        int reservedIdentity = identityCollection.reserve();
        com.galtatix.wabi.wad.network.wabi.model.pojo.Address address;
        String city = parcel.readString();
        String street = parcel.readString();
        String streetNum = parcel.readString();
        String region = parcel.readString();
        String postalCode = parcel.readString();
        String isoCountry = parcel.readString();
        // Any negative marker means null; the double is read only when the marker is not negative,
        // matching write.
        Double lat = parcel.readInt() < 0
                ? null : Double.valueOf(parcel.readDouble());
        Double lng = parcel.readInt() < 0
                ? null : Double.valueOf(parcel.readDouble());
        address = new com.galtatix.wabi.wad.network.wabi.model.pojo.Address(city, street, streetNum, region, postalCode, isoCountry, lat, lng);
        // Fills both the reserved slot and the identity read from the parcel, so later lookups of
        // either find this address.
        identityCollection.put(reservedIdentity, address);
        identityCollection.put(identity, address);
        return address;
    }
}
