/*
 * Converts Gson JSON trees into plain Java values for Map<String, Object> deserialization. read
 * recurses through arrays into ArrayLists and objects into HashMaps, and turns booleans into
 * Boolean and strings into String. Numbers become Long when they hold a whole value and Double
 * otherwise. deserialize casts what read returns for the top-level element to a Map.
 */
package com.callalin.datasdk.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NPAMapDeserializer implements JsonDeserializer<Map<String, Object>> {

  public Object read(JsonElement in) {

    if(in.isJsonArray()){
      List<Object> list = new ArrayList<>();
      JsonArray arr = in.getAsJsonArray();
      for (JsonElement anArr : arr) {
        list.add(read(anArr));
      }
      return list;
    }else if(in.isJsonObject()) {
      Map<String, Object> map = new HashMap<>();
      JsonObject obj = in.getAsJsonObject();
      Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
      for(Map.Entry<String, JsonElement> entry: entitySet){
        // Each key maps to its recursively converted value; HashMap does not keep the JSON key
        // order.
        map.put(entry.getKey(), read(entry.getValue()));
      }
      return map;
    }else if( in.isJsonPrimitive()){
      JsonPrimitive prim = in.getAsJsonPrimitive();
      if(prim.isBoolean()){
        return prim.getAsBoolean();
      }else if(prim.isString()){
        return prim.getAsString();
      }else if(prim.isNumber()){
        Number num = prim.getAsNumber();
        // here you can handle double int/long values
        // and return any type you want
        // this solution will transform 3.0 float to long values
        try {
          // Whole numbers come back as Long; a number with a fractional part stays a Double.
          if (num.longValue() == num.doubleValue()) {
            return num.longValue();
          }
          return num.doubleValue();
        } catch (NumberFormatException nfe) {
          return num.doubleValue();
        }

      }
    }
    // JSON null, and any primitive that is none of the three handled kinds, falls through to null.
    return null;
  }

  @Override
  public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // A top-level array or primitive makes this cast throw ClassCastException; a top-level JSON
    // null returns null.
    return (Map<String, Object>) read(json);
  }

}
