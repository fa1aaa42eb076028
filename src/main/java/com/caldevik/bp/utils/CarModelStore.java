/*
 * Keeps a most-recent-first list of CarInfo entries as one JSON string in a SharedPreferences
 * file. init must run once with a Context before any read or write, because both helpers throw
 * while the static prefs is unset. The single-item save moves or inserts an entry at the front,
 * and the list save replaces the stored list outright.
 */
package com.caldevik.bp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.caldevik.bp.api_model.index.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarModelStore {
    final static String prefsName = "CarModelJson";
    final static String carModelKey = "KEY_CARMODEL_JSON";
    static SharedPreferences prefs;
    private static final CarModelStore instance = new CarModelStore();

    public static CarModelStore getInstance() {
        return instance;
    }

    public ArrayList<CarInfo> getSaveCarModels() {
         String val = readValue(carModelKey, "");
        return (ArrayList<CarInfo>)JsonUtils.jsonToList(val, CarInfo.class);
    }

    /**
     * Matching relies on CarInfo.equals. The match is removed before the add, so a re-saved entry
     * moves to the front instead of appearing twice. The loop breaks at once because continuing
     * after the removal would fail on the iterator. Example: ten stored plus one new entry makes
     * eleven, so the oldest is dropped.
     */
    public void saveCarModels(CarInfo saveCarModel) {
        ArrayList<CarInfo> saveCarModels = getSaveCarModels();
        if(saveCarModels == null){
            saveCarModels = new ArrayList<>();
        }
        if (saveCarModel != null) {
            for (CarInfo carInfo : saveCarModels) {
                if (saveCarModel.equals(carInfo)) {
                    saveCarModels.remove(carInfo);
                    break;
                }
            }
            saveCarModels.add(0, saveCarModel);
        }

        if(saveCarModels.size() > 10){
        saveCarModels.remove(saveCarModels.size()-1);
    }
        writeValue(carModelKey, JsonUtils.toJson(saveCarModels));
    }

@SuppressLint({"InlinedApi", "WorldWriteableFiles", "WorldReadableFiles"})
public static void init(Context context){
    if (context == null)
        throw new NullPointerException("Context is null");
    // A second call throws, so init belongs in one place that runs once.
    if (prefs != null) {
        throw new RuntimeException("SharedPreferences already inited");
    }

    if (Build.VERSION.SDK_INT < 11) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_WORLD_READABLE
                | Context.MODE_WORLD_WRITEABLE);
    } else {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
@SuppressLint("NewApi")
private void writeValue(String key, String value) {
    if (prefs == null)
        throw new NullPointerException("Context is null");

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);

    // commit writes synchronously, while apply, available from API 9, writes in the background.
    if (Build.VERSION.SDK_INT < 9) {
        editor.commit();
    } else {
        editor.apply();
    }
}

    private String readValue(String key, String defaultValue) {
        if (prefs == null)
            throw new NullPointerException("SharedPreferences is null");
        return prefs.getString(key, defaultValue);
    }

    public void saveCarModels(List<CarInfo> saveCarModels) {
        // A null or empty list is stored as an empty string rather than as a JSON array.
        if (saveCarModels != null && !saveCarModels.isEmpty())
            writeValue(carModelKey, JsonUtils.toJson(saveCarModels));
        else
            writeValue(carModelKey, "");
    }
}
