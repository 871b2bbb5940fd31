/*
 * Lets greenDAO keep a whole List of DeviceModel in one text column by turning it into a JSON
 * string with Gson on write and parsing that string back on read.
 */
package com.valdemex.nursing.model.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdemex.nursing.model.db.bean.DeviceModel;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：greendao数据库转换器<p>
 */
public class DeviceListConverter implements PropertyConverter<List<DeviceModel>, String> {
    private final Gson gson = new Gson();

    @Override
    public List<DeviceModel> convertToEntityProperty(final String databaseValue) {
        // The anonymous TypeToken subclass keeps the element type that erasure would drop; with a
        // raw List type Gson would build maps instead of DeviceModel objects.
        final Type listType = new TypeToken<ArrayList<DeviceModel>>() {
        }.getType();
        // Gson returns null for a null column value, so the entity property can come back null
        // rather than empty.
        return gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<DeviceModel> entityProperty) {
        return gson.toJson(entityProperty);
    }
}
