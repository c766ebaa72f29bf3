package unnamed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Room converter: stores a goods' picture list (gallery, detail pictures) as one JSON text column.
 */
public class GoodsListConverter {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String toJson(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> fromJson(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
