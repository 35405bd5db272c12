/*
 * Holds one parsed deep link (type letter, target id, query parameters kept as a JSON object
 * string, and an int of flags) and carries it between Android components as a Parcelable. Callers
 * fill it through the setters, and setParams turns a string map into JSON with Gson. Readers get
 * the map back through getParams, which decodes that JSON again. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.cybenex.deeplinking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.cybenex.util.Utilities;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

public class DeepLinkData implements Parcelable
{
    public String targetId;
    public String type;
    public String jsonData;

    public int flags;

    /**
     * Maps the type letter to a numeric content code, ignoring case: e gives Event, k gives
     * RECOGNITION, p gives PRODUCT, and any other letter falls back to Post. type must not be null
     * here.
     */
    public int getTypeCode()
    {
        int typecode = DeepLinkHandler.ContentType.Post.getValue();

        if(type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Event.getValue()))
        {
            typecode = DeepLinkHandler.ContentType.Event.getValue();
        }
        else if(type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Recognition.getValue()))
        {
            typecode = DeepLinkHandler.ContentType.RECOGNITION.getValue();
        }
        else if(type.equalsIgnoreCase(DeepLinkHandler.LinkSegment.Product.getValue()))
        {
            typecode = DeepLinkHandler.ContentType.PRODUCT.getValue();
        }
        return  typecode;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Decodes the stored JSON on every call, so each call builds a new map, and the map is empty
     * rather than null when the JSON is missing or unreadable.
     */
    public Map<String, String> getParams()
    {
        String json = getJsonData();
        Map<String, String> map = fromJson(json);
        return map;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Falls back to an empty string when serialization throws, and the error is only logged.
     */
    public final String toJson(HashMap<String, String> map)
    {
        String json = "";
        try
        {
            json = new Gson().toJson(map) ;
        }
        catch (Exception e)
        {
            Utilities.Log(e);
        }

        return json;
    }

    public final HashMap<String, String> fromJson(String json)
    {
        HashMap<String, String> map = new HashMap<>();
        try
        {
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            map = (HashMap<String, String>) new Gson().fromJson(json, type);
            // Gson yields null for null or empty input, so this replacement keeps getParams from
            // returning null.
            if (map == null)
                map = new HashMap<>();
        }
        catch (Exception e)
        {
            Utilities.Log(e);
        }

        return map;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setParams(HashMap<String, String> params)
    {
        // A null map is stored as the JSON of an empty map, so jsonData then holds an empty object
        // instead of null.
        if(params == null)
            params = new HashMap<>();

        String json = toJson(params);
        setJsonData(json);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Parcel values carry no names, so this order must match the reading constructor exactly.
        parcel.writeString(targetId);
        parcel.writeString(type);
        parcel.writeString(jsonData);
        parcel.writeInt(flags);
    }

    public static final Parcelable.Creator<DeepLinkData> CREATOR = new Creator<DeepLinkData>() {
        @Override
        public DeepLinkData createFromParcel(Parcel parcel) {
            return new DeepLinkData(parcel);
        }

        @Override
        public DeepLinkData[] newArray(int i) {
            return new DeepLinkData[i];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them, and CREATOR calls it.
     */
    public DeepLinkData(Parcel parcel)
    {
        targetId = parcel.readString();
        type = parcel.readString();
        jsonData = parcel.readString();
        flags = parcel.readInt();
    }

    /**
     * Used when the fields are filled afterwards through the setters.
     */
    public DeepLinkData() {
    }
}
